/*
 * Gates the bind step: the camera-name dialog opens only when the session's network type is 1, the
 * entered network text equals the activity's wifiSsid, and at least one device row is checked.
 */
package com.syrovan.bind;

import android.view.View;
import android.widget.Toast;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

import java.util.Map;

final class BindClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	BindClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean isSelected = false;
		// Stops at the first row whose is_checked value parses as true; the network check below
		// still takes priority over this result.
		for (int i = 0; i < activity.devices.size(); i++) {
			if (Boolean.parseBoolean(((Map) activity.devices.get(i)).get("is_checked").toString())) {
				isSelected = true;
				break;
			}
		}

		ActivityTracker.refreshNetworkState(activity);
		if (DeviceManager.getInstance().getSession().networkType != 1 || !activity.wifiSpecifyText.getText().toString().equals(activity.wifiSsid)) {
			activity.showWifiSettingsPrompt();
		} else {
			if (!isSelected) {
				Toast.makeText(activity, R.string.bind_select_camera, Toast.LENGTH_SHORT).show();
			} else {
				activity.showCameraNameDialog();
			}
		}
	}

}
