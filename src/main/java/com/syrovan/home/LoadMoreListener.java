package com.syrovan.home;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsqqy.client.R;

final class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final DeviceListFragment fragment;

	LoadMoreListener(DeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	// The whole level is shown at once: there is nothing more to load.
	@Override
	public final void onLastItemVisible()
	{
		Toast.makeText(fragment.getActivity(), R.string.tree_no_more_device, Toast.LENGTH_SHORT).show();
	}
}
