/*
 * Handles LoginActivity's login results. Code 201 passes the result text to handleLoginResult, and
 * codes 204, 203 and 207 each show their own failure text. Code 107 completes the login and opens
 * the main screen. Code 13 can offer an app upgrade.
 */
package com.syrovan.client;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.device.DeviceManager;
import com.syrovan.home.MainActivity;
import com.syrovan.push.PushManager;
import com.syrovan.upgrade.DownloadService;
import com.lsqqy.client.R;

// 登录结果: 101 -> 104 -> 103 -> 107 (then 13), or one failure
final class LoginCallback extends Handler {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the hidden failure text and closes the loading dialog, so the user stays on the login
	 * screen and can try again.
	 */
	private void showFailure(int textRes) {
		activity.loginFailText.setText(textRes);
		activity.loginFailText.setVisibility(View.VISIBLE);
		activity.loadingDialog.dismiss();
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 201:
				LoginActivity.handleLoginResult(activity, (String) msg.obj);
				break;
			case 204:
				showFailure(R.string.login_fail_user_info);
				break;
			case 203:
				showFailure(R.string.login_fail_device_list);
				break;
			case 207:
				showFailure(R.string.login_fail_tree);
				break;
			case 107:
				// 登录成功
				if (activity.rememberCheck.isChecked()) {
					activity.addAccount(DeviceManager.getInstance().getSession().userName,
							DeviceManager.getInstance().getSession().password);
				}
				LoginActivity.saveServerInfo(activity);
				PushManager.registerToken(true);
				activity.startTrafficStat();
				activity.loadingDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				// Finishing here means back from MainActivity does not return to the login screen.
				activity.finish();
				break;
			case 13:
				// 平台上的版本较新时提示升级
				DownloadService.offerUpgrade(DeviceManager.getInstance().getSession().apkUpgradeInfo,
						activity.getAppVersionName());
				break;
			default:
				break;
		}
	}
}
