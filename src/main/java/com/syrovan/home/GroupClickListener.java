/*
 * Handles taps on the top rows of the tree. A camera or a channel plays at once through
 * ChildClickListener.play.
 */
package com.syrovan.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrovan.utility.DeviceListItem;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final DeviceListFragment fragment;

	GroupClickListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id)
	{
		DeviceListItem item = (DeviceListItem)fragment.devices.get(groupPosition);

		// 摄像机和通道直接观看；文件夹和DVS展开，显示其下的设备和通道
		if (item.type == 1 || item.type == 4) {
			ChildClickListener.play(fragment, item);
			// Returning true consumes the click, so the group does not expand. Returning false
			// lets the list expand a folder or DVS as usual.
			return true;
		}
		return false;
	}
}
