/*
 * Starts the bind screen when the add button in the device list is tapped. It starts through the
 * fragment, so the fragment's activity hosts the new screen.
 */
package com.syrovan.home;

import android.content.Intent;
import android.view.View;

import com.syrovan.bind.BindActivity;

final class AddDeviceClickListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	AddDeviceClickListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// 添加设备（只有管理员看得到这个按钮）
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), BindActivity.class);
		fragment.startActivity(intent);
	}
}
