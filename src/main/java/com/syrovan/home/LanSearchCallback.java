package com.syrovan.home;

import com.syrovan.api.HMCallback;
import com.syrovan.api.HMDefines;

/**
 * Each camera the LAN search finds is added to the list by LanSearchTask on the UI thread.
 */
public final class LanSearchCallback implements HMCallback.LanSearchCallback
{
	final LanRefreshListener parent;

	LanSearchCallback(LanRefreshListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onLanDeviceFound(int resultCode, HMDefines.LanSearchInfo info)
	{
		parent.activity.runOnUiThread(new LanSearchTask(this, info));
	}
}
