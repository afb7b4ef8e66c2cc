/*
 * Handles taps on child rows of the remote playback device tree according to each item's type. An
 * online type 1 item is selected as a node. A type 2 or 3 item with a positive totalCount has its
 * subtree loaded. A type 4 item is selected through DeviceManager.
 */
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

		DeviceListItem childItem = remoteList.childItems.get(groupPosition).get(
				childPosition);

		switch (childItem.type) {

		/* Camera */
		case 1:
			if (childItem.online) {
				remoteList.selectNode(childItem.id);
			}
			break;

		/* DVS, folder */
		case 2:
		case 3:
			if (childItem.totalCount > 0) {
				remoteList.loadTree(childItem.id);
			}
			break;

		/* DVS channel */
		case 4:

			// The channel is always selected, but its device node is selected only when the item
			// is enabled.
			int deviceNodeId = DeviceManager.getInstance().getParentDevice( childItem.id);
			DeviceManager.getInstance().selectDevice( childItem.id);
			if (childItem.online) {
				remoteList.selectNode(deviceNodeId);
			}
			break;
		}

		// Returning false leaves the tap unconsumed, so the ExpandableListView still applies its
		// default handling.
		return false;
	}
}
