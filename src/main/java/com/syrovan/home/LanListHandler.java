/*
 * Reacts on the main thread when a LAN search ends. It hides the progress view and stops the
 * refresh spinner, and it ignores every other message code.
 */
package com.syrovan.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.client.ToastHelper;
import com.lsqqy.client.R;

/**
 * 150: the LAN search ended; stops the progress views, also when nothing was found.
 */
final class LanListHandler extends Handler
{
	final LanListActivity activity;

	LanListHandler(LanListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 150) {
			activity.findViewById(R.id.list_progress).setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
			// If lanDevices is still empty when the search ends, no camera was found, and the user
			// is told so.
			if (LanListActivity.lanDevices.isEmpty()) {
				new ToastHelper().showMessage(activity, R.string.lan_no_device);
			}
		}
	}
}
