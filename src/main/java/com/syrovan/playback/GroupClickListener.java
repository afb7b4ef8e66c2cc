package com.syrovan.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrovan.device.DeviceManager;
import com.syrovan.utility.DeviceListItem;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final RemotePlaybackList remoteList;
	
	GroupClickListener(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		DeviceListItem groupItem = remoteList.groupItems.get(groupPosition);

		switch (groupItem.type) {

		/* User */
		case 1:
			if (groupItem.online == true) {
				remoteList.selectUser(groupItem.id);
			}
			break;

		/* Device */
		case 4:
			// The owning user is looked up before the device is selected. The device is selected
			// even when disabled, but the user only when enabled.
			int userId = DeviceManager.getInstance().getParentDevice( groupItem.id);
			DeviceManager.getInstance().selectDevice( groupItem.id);
			if (groupItem.online == true) {
				remoteList.selectUser(userId);
			}
			break;
		}

		// Returning false keeps the list's default expand and collapse.
		return false;
	}
}
