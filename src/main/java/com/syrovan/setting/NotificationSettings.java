/*
 * A lazily created singleton that caches the notification sound from the default shared
 * preferences. The value is read once when the instance is built and stays unchanged until refresh
 * runs again.
 */
package com.syrovan.setting;

import android.preference.PreferenceManager;

import com.syrovan.app.YunApplication;

/**
 * 通知设置：提示音（与推送通知读同一个设置 notification_sounds）
 */
public final class NotificationSettings
{
	private static NotificationSettings instance = null;

	// 提示音URI，空字符串为系统默认
	private String sound = "";

	private NotificationSettings()
	{
		refresh();
	}

	public static NotificationSettings getInstance()
	{
		if (instance == null) {
			instance = new NotificationSettings();
		}
		return instance;
	}

	/**
	 * 重新读取保存的设置
	 */
	public void refresh()
	{
		// The preferences are read through the context held in YunApplication.instance.
		sound = PreferenceManager.getDefaultSharedPreferences(YunApplication.instance)
			.getString("notification_sounds", "");
	}

	public String getSound()
	{
		return sound;
	}
}
