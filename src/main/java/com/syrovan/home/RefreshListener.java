/*
 * Runs when the device list is pulled down. It stamps the last-update label with the current date
 * and time, then asks DeviceManager to fetch the tree again.
 */
package com.syrovan.home;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final DeviceListFragment fragment;

	RefreshListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// 下拉刷新：重新获取设备树，倒计时从15秒重新开始
	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{
		String time = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(fragment.getString(R.string.pull_to_refresh_last_update_time) + time);
		// Resetting countdown keeps RefreshTimerTask from firing a second fetch right after this
		// one.
		fragment.countdown = 15;
		DeviceManager.getInstance().reloadTree();
	}
}
