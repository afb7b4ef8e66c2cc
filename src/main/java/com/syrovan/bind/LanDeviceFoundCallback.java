/*
 * Handles a LAN search hit. It logs the device's address, stops the search, keeps the found info
 * on the activity and logs in to that device as guest with an empty password.
 */
package com.syrovan.bind;

import android.util.Log;

import com.syrovan.api.HMCallback;
import com.syrovan.api.HMDefines;
import com.syrovan.device.DeviceManager;

final class LanDeviceFoundCallback implements HMCallback.LanSearchCallback {

	final BindByNetActivity activity;

	LanDeviceFoundCallback(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLanDeviceFound(int resultCode, HMDefines.LanSearchInfo info) {
		Log.i("see1000", (new StringBuilder("Found lan device, ip:")).append(info.ip).append(", port:").append(info.port).toString());
		DeviceManager.getInstance().stopLanSearch();
		activity.searchInfo = info;
		DeviceManager.getInstance().loginLanDevice(activity.searchInfo.ip, (short) activity.searchInfo.port, activity.searchInfo.sn, "guest", "");
	}

}
