/*
 * Opens the platform's registration page in a browser, building the link from the register_url
 * string filled with SettingDialog's server address.
 */
package com.syrovan.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrovan.setting.SettingDialog;
import com.lsqqy.client.R;

final class RegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 在浏览器中打开平台的注册页面
		String url = activity.getString(R.string.register_url, SettingDialog.getServerAddress(activity));
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
