/*
 * The new checked value is not passed on, because VcaActivity.refreshChart is given only the
 * activity. The listener keeps no state of its own.
 */
package com.syrovan.home;

import android.widget.CompoundButton;

/**
 * 勾选/取消“进”后重画统计图
 */
final class InCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private final VcaActivity activity;

	InCheckListener(VcaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		VcaActivity.refreshChart(activity);
	}
}
