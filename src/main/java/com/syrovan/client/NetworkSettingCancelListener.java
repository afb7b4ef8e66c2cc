/*
 * Closes LoginActivity's network settings dialog when its cancel button is clicked, and nothing
 * else happens.
 */
package com.syrovan.client;

import android.view.View;

final class NetworkSettingCancelListener implements View.OnClickListener {

	final LoginActivity activity;

	NetworkSettingCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.networkDialog.close();
	}
}
