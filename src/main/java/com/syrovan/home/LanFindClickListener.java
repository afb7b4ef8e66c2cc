package com.syrovan.home;

import android.view.View;

/**
 * Shows the cameras that match the keyword.
 */
final class LanFindClickListener implements View.OnClickListener
{
	final LanListActivity activity;

	LanFindClickListener(LanListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
