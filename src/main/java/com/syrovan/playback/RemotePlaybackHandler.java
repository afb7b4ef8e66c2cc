/*
 * On message 103, starts the transfer service when the login server's useTransferService is
 * nonzero, then loads the device tree from the list's root node. Any other message is ignored.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.syrovan.device.DeviceManager;

final class RemotePlaybackHandler extends Handler {

	private final RemotePlaybackList remoteList;
	
	RemotePlaybackHandler(RemotePlaybackList remoteList) {
		this.remoteList = remoteList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 103:
			if (DeviceManager.getInstance().getSession().loginServerInfo.useTransferService != 0) {
				DeviceManager.getInstance().initTransferService();
			}
			remoteList.loadTree(remoteList.rootNodeId);
			break;

		default:
			break;
		}
	}
}
