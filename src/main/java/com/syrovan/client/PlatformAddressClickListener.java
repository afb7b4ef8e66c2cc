/*
 * Shows LoginActivity's setting dialog through showSettingDialog each time the view it is attached
 * to is clicked.
 */
package com.syrovan.client;

import android.view.View;

final class PlatformAddressClickListener implements View.OnClickListener {

	final LoginActivity activity;

	PlatformAddressClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LoginActivity.showSettingDialog(activity);
	}
}
