/*
 * Keeps push preferences in the user_info shared preferences and registers the device's push
 * token. registerToken restores the token from storage when the session has none, or saves the
 * session's token otherwise. If a token is then available, it configures the PushSettings
 * singleton and asks DeviceManager to register it.
 */
package com.syrovan.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.syrovan.app.YunApplication;
import com.syrovan.device.DeviceManager;

/**
 * 推送
 *
 */
public final class PushManager {

	/**
	 * 保存应答推送状态
	 */
	public static void savePushStatus(boolean checked) {
		Editor editor = YunApplication.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("is_push_enable", checked);
		// commit writes synchronously and reports failure, which here becomes an unchecked
		// exception.
		if (!editor.commit()) {
			throw new RuntimeException("unable to save push status");
		}
	}

	/**
	 * 返回推送是否开启
	 */
	public static boolean isPushEnabled() {
		// Push counts as enabled until a value has been saved.
		return YunApplication.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("is_push_enable", true);
	}

	/**
	 * 保存pushToken
	 */
	public static void registerToken(boolean isLogin) {
			if (TextUtils.isEmpty(DeviceManager.getInstance().getSession().pushToken)) {
				SharedPreferences sharedPreferences = YunApplication.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String pushToken = sharedPreferences.getString("push_token", "");
				DeviceManager.getInstance().getSession().pushToken = pushToken;
			} else {
				Editor editor = YunApplication.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
				editor.putString("push_token", DeviceManager.getInstance().getSession().pushToken);
				editor.commit();
			}

			if (TextUtils.isEmpty(DeviceManager.getInstance().getSession().pushToken)) {
				Log.e("HMPushManager", "save token error ,because token is empty");
			} else {
				PushSettings pushSettings = PushSettings.getInstance();
				pushSettings.resetForAll();
				pushSettings.setSn("");
				// Push is switched on only when the caller is logged in and the stored preference
				// allows it. All settings are set before registerPushToken is called.
				pushSettings.setEnabled(isLogin && isPushEnabled());
				pushSettings.setStartTime("2014-01-01T00:00:00");
				pushSettings.setEndTime("2014-12-31T23:59:59");
				pushSettings.setDeviceToken(DeviceManager.getInstance().getSession().pushToken);

				DeviceManager.getInstance().registerPushToken();
			}
	}
}
