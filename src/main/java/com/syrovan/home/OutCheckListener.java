/*
 * Passes each checked-state change to VcaActivity.refreshChart for the activity given at
 * construction.
 */
package com.syrovan.home;

import android.widget.CompoundButton;

/**
 * 勾选/取消“出”后重画统计图
 */
final class OutCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private final VcaActivity activity;

	OutCheckListener(VcaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Ticking and clearing take this same path; isChecked is not passed on.
		VcaActivity.refreshChart(activity);
	}
}
