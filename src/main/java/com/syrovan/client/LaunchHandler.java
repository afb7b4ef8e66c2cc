/*
 * Handles the launch screen's messages: code 1000 moves on to the guide or the login screen, and
 * every other code is ignored.
 */
package com.syrovan.client;

import android.os.Handler;
import android.os.Message;

final class LaunchHandler extends Handler {

	final LauchActivity activity;

	LaunchHandler(LauchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				// 启动画面结束
				activity.showGuideOrLogin();
				break;
			default:
				break;
		}
	}
}
