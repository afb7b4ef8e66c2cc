/*
 * Confirms the camera name. The dialog is dismissed first, and a blank trimmed name only shows a
 * toast. A non-empty name is stored, mode is set to 1, and the Wi-Fi password dialog opens for the
 * activity's network.
 */
package com.syrovan.bind;

import android.view.View;
import android.widget.Toast;

import com.lsqqy.client.R;

final class DeviceNameConfirmListener implements View.OnClickListener {

	final BindByNetActivity activity;

	DeviceNameConfirmListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.nameDialog.dismiss();
		String deviceName = activity.nameInput.getText().toString().trim();
		if (deviceName.equals("")) {
			Toast.makeText(activity, R.string.sn_cam_no_device_name, Toast.LENGTH_SHORT).show();
		} else {
			activity.cameraName = deviceName;
			activity.mode = 1;
			activity.showWifiPwdDialog(activity.wifiSsid, activity.wifiCapabilities);
		}
	}

}
