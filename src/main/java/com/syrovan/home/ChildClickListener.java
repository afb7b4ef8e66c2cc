/*
 * Handles taps on child rows of the device tree. A folder or DVS opens as a new level, and the
 * level being left is pushed on backStack so Back can return to it. Any other item is played
 * through play, which GroupClickListener also uses.
 */
package com.syrovan.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrovan.device.DeviceManager;
import com.syrovan.utility.DeviceListItem;

import java.util.List;

final class ChildClickListener implements ExpandableListView.OnChildClickListener
{
	final DeviceListFragment fragment;

	ChildClickListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * A camera is its own device, channel 0. A DVS channel plays as channel (its index in the DVS)
	 * of the DVS.
	 */
	static void play(DeviceListFragment fragment, DeviceListItem item)
	{
		DeviceManager manager = DeviceManager.getInstance();
		// The device is selected before the session's selectedChannel and streamType are read and
		// passed on for playback.
		manager.selectDevice(item.id);
		DeviceListFragment.playChannel(fragment, manager.getParentDevice(item.id), item.id,
				manager.getSession().selectedChannel, manager.getSession().streamType);
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		// childLists holds one list per group, in the same order as devices, so groupPosition and
		// childPosition index it directly.
		DeviceListItem item = (DeviceListItem)((List)fragment.childLists.get(groupPosition))
				.get(childPosition);

		// 进入文件夹或DVS，返回键回到当前这一层
		if (item.type == 2 || item.type == 3) {
			// The current level is pushed before showNode is asked for the new one, so a later
			// Back can pop back to it.
			fragment.backStack.add(Integer.valueOf(fragment.currentGroupId));
			DeviceListFragment.showNode(fragment, item.id);
		} else {
			play(fragment, item);
		}
		return true;
	}
}
