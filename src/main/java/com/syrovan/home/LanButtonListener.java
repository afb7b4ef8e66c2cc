/*
 * Opens LanListActivity from the device list's LAN button. It starts through the fragment, so the
 * fragment's host activity launches it.
 */
package com.syrovan.home;

import android.content.Intent;
import android.view.View;

final class LanButtonListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	LanButtonListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// 打开局域网设备列表
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), LanListActivity.class);
		fragment.startActivity(intent);
	}
}
