/*
 * Background thread that refreshes the status of every non-null group item, each followed by its
 * non-null child items. It then posts message 1009 to the view handler so the UI update happens on
 * that handler's thread. It requires a child list in childItems for every group index.
 */
package com.syrovan.playback;

import com.syrovan.utility.DeviceListItem;

final class RemoteListLoader extends Thread {

	private final RemotePlaybackList remoteList;
	
	RemoteListLoader(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public void run() {
		super.run();

		for (int i = 0; i < remoteList.groupItems.size(); ++i) {

			DeviceListItem groupItem = remoteList.groupItems.get(i);
			if (groupItem != null) {
				RemotePlaybackList.refreshNodeStatus(groupItem);
			}

			for (int j = 0; j < remoteList.childItems.get(i).size(); ++j) {

				DeviceListItem childItem = remoteList.childItems.get(i).get(j);
				if (childItem != null) {
					RemotePlaybackList.refreshNodeStatus(childItem);
				}
			}
		}

		remoteList.handlers.viewHandler.sendEmptyMessage(1009);
	}
}
