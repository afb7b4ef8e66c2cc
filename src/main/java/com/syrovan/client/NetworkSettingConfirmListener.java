/*
 * Opens the system wireless settings from the network dialog's confirm button; this listener does
 * not close the dialog itself.
 */
package com.syrovan.client;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class NetworkSettingConfirmListener implements View.OnClickListener {

	final LoginActivity activity;

	NetworkSettingConfirmListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 打开系统的网络设置
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
