/*
 * Opens the LAN device list from the login screen without finishing it, so back returns to the
 * login screen.
 */
package com.syrovan.client;

import android.content.Intent;
import android.view.View;

import com.syrovan.home.LanListActivity;

final class LanLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LanLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 局域网登录
		Intent intent = new Intent();
		intent.setClass(activity, LanListActivity.class);
		activity.startActivity(intent);
	}
}
