package com.syrovan.home;

import android.view.View;

import com.syrovan.device.DeviceManager;

final class DeleteConfirmListener implements View.OnClickListener
{
	final DeviceListFragment fragment;

	DeleteConfirmListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// The platform answers 139 (then the tree reloads) or 239; CallbackHandler handles both.
	@Override
	public final void onClick(View view)
	{
		fragment.loadingDialog.show();
		DeviceManager.getInstance().deleteDevice(fragment.selectedNode.id);
	}
}
