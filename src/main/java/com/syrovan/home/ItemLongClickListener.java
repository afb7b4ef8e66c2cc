/*
 * Takes the long-pressed tree row, whether a top row or a child, as the fragment's selectedNode.
 * It then asks the fragment to confirm deleting it.
 */
package com.syrovan.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.syrovan.utility.DeviceListItem;

import java.util.List;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final DeviceListFragment fragment;

	ItemLongClickListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// 长按设备(组)，确认后删除
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id)
	{
		// position counts flat visible rows, headers included. For example, with group 0 expanded
		// to two children and no header views, rows 0 to 3 are group 0, child 0, child 1 and group
		// 1, so position 3 gives group 1.
		long packed = ((ExpandableListView)parent).getExpandableListPosition(position);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			fragment.selectedNode = (DeviceListItem)((List)fragment.childLists.get(group))
					.get(ExpandableListView.getPackedPositionChild(packed));
		} else {
			fragment.selectedNode = (DeviceListItem)fragment.devices.get(group);
		}
		DeviceListFragment.confirmDelete(fragment);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
