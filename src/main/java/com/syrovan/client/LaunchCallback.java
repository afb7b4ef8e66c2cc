package com.syrovan.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

// The launch screen starts no device work: a device result that still arrives is only logged.
final class LaunchCallback extends Handler {

	final LauchActivity activity;

	LaunchCallback(LauchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.d("see1000", "Launch: device message " + msg.what + " ignored.");
	}
}
