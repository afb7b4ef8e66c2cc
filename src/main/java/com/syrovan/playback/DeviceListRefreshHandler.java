/*
 * On message 1009, tells the tree view's adapter that its data changed so the remote device tree
 * redraws; any other message code is ignored.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

final class DeviceListRefreshHandler extends Handler {

	private final RemotePlaybackList remoteList;
	
	DeviceListRefreshHandler(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1009:
			Log.d("see1000", "Refresh device list complete.");

			// The cast requires the tree view's adapter to extend BaseAdapter; any other adapter
			// throws ClassCastException here.
			BaseAdapter adapter = (BaseAdapter) remoteList.treeView
					.getAdapter();
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}
}
