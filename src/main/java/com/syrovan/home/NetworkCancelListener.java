/*
 * Closes the fragment's confirmDialog when its cancel button is tapped, and changes no network
 * setting.
 */
package com.syrovan.home;

import android.view.View;

final class NetworkCancelListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	NetworkCancelListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.confirmDialog.close();
	}
}
