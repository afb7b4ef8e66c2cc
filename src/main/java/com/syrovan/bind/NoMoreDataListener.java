/*
 * When the pull-to-refresh list scrolls to its last item, shows a short toast saying there is no
 * more data to load.
 */
package com.syrovan.bind;

import android.widget.Toast;

import com.lsqqy.client.R;

final class NoMoreDataListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	final BindByNetActivity activity;

	NoMoreDataListener(BindByNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLastItemVisible() {
		Toast.makeText(activity, R.string.pull_to_refresh_no_more_data, Toast.LENGTH_SHORT).show();
	}

}
