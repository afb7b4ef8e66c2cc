package com.syrovan.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrovan.device.DeviceManager;
import com.syrovan.utility.DeviceListItem;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {

	private final RemotePlaybackList remoteList;
	
	ChildClickListener(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// childItems is indexed first by group, then by child, matching the list's positions.
		DeviceListItem childItem = remoteList.childItems.get(groupPosition).get(
				childPosition);

		switch (childItem.type) {

		/* User */
		case 1:
			if (childItem.online == true) {
				remoteList.selectUser(childItem.id);
			}
			break;

		/* Group */
		case 2:
		case 3:
			// Groups are loaded only when they report children; empty groups do nothing.
			if (childItem.totalCount > 0) {
				remoteList.loadTree(childItem.id);
			}
			break;

		/* Device */
		case 4:

			// The device is always selected, but its user is selected only when the item is
			// enabled.
			int userId = DeviceManager.getInstance().getParentDevice( childItem.id);
			DeviceManager.getInstance().selectDevice( childItem.id);
			if (childItem.online == true) {
				remoteList.selectUser(userId);
			}
			break;
		}

		// Returning false leaves the click to the list's default handling.
		return false;
	}
}
