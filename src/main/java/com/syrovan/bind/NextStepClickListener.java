/*
 * Refreshes the network state first. If the session's network type is not 1, it shows the Wi-Fi
 * settings prompt; otherwise it starts the device scan and then the LAN search.
 */
package com.syrovan.bind;

import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

final class NextStepClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	NextStepClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityTracker.refreshNetworkState(activity);
		if (DeviceManager.getInstance().getSession().networkType != 1) {
			activity.showWifiSettingsPrompt();
		} else {
			activity.startDeviceScan();
			activity.searchLanDevices();
		}
	}

}
