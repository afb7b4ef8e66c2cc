/*
 * Opens the system wireless settings screen through the fragment. No dialog is closed here and no
 * result is awaited.
 */
package com.syrovan.home;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class NetworkSettingListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	NetworkSettingListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// 打开系统的网络设置
	@Override
	public final void onClick(View view)
	{
		fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
