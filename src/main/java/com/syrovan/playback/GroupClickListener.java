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

		/* Camera */
		case 1:
			if (groupItem.online) {
				remoteList.selectNode(groupItem.id);
			}
			break;

		/* DVS channel */
		case 4:
			// The owning device node is looked up before the channel is selected. The channel is
			// selected even when disabled, but the device node only when enabled.
			int deviceNodeId = DeviceManager.getInstance().getParentDevice( groupItem.id);
			DeviceManager.getInstance().selectDevice( groupItem.id);
			if (groupItem.online) {
				remoteList.selectNode(deviceNodeId);
			}
			break;
		}

		// Returning false keeps the list's default expand and collapse.
		return false;
	}
}
