/*
 * Handles LoginActivity's own messages: code 1003 asks the device controller for the app upgrade
 * information, and every other code is ignored.
 */
package com.syrovan.client;

import android.os.Handler;
import android.os.Message;

import com.syrovan.device.DeviceManager;

final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1003:
				// 检查新版本 (the answer, 13, goes to LoginCallback)
				DeviceManager.getInstance().getController().getApkUpgradeInfo();
				break;
			default:
				break;
		}
	}
}
