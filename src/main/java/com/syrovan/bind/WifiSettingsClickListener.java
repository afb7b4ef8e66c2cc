/*
 * Opens the system Wi-Fi settings screen. The intent is started first, and the activity's settings
 * dialog is closed after it.
 */
package com.syrovan.bind;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {

	final BindByNetActivity activity;

	WifiSettingsClickListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		activity.settingsDialog.close();
	}

}
