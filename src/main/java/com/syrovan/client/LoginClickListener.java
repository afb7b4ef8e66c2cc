/*
 * Starts a platform login from the login button once the user name, the password and the network
 * pass their checks.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Refreshed first, so the networkType read below matches the current connection.
		ActivityTracker.refreshNetworkState(activity);
		// Checks run in order: user, password, network; only the first failure is shown.
		if (activity.userInput.getText().toString().trim().equals("")) {
			activity.loginFailText.setText(R.string.login_no_user);
			activity.loginFailText.setVisibility(View.VISIBLE);
		} else if (activity.passwordInput.getText().toString().trim().equals("")) {
			activity.loginFailText.setText(R.string.login_no_password);
			activity.loginFailText.setVisibility(View.VISIBLE);
		} else if (DeviceManager.getInstance().getSession().networkType == 0) {
			LoginActivity.showNetworkSettingDialog(activity);
		} else {
			// Hides any earlier failure text, stores the entered login info before DeviceManager
			// starts the login, and shows the loading dialog.
			activity.loginFailText.setVisibility(View.INVISIBLE);
			activity.storeLoginInfo();
			DeviceManager.getInstance().login();
			activity.loadingDialog.show();
		}
	}
}
