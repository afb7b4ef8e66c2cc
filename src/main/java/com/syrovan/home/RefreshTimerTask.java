package com.syrovan.home;

import com.syrovan.device.DeviceManager;

import java.util.TimerTask;

/**
 * Ticks every second on the fragment's timer (while it is shown); when the countdown reaches 0 the
 * device list and tree are fetched again (then view 1009 updates the states shown) and the
 * countdown starts over from 15.
 */
final class RefreshTimerTask extends TimerTask
{
	final DeviceListFragment fragment;

	RefreshTimerTask(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.countdown--;
		if (fragment.countdown <= 0) {
			fragment.countdown = 15;
			DeviceManager.getInstance().getController().stateRefresh();
		}
	}
}
