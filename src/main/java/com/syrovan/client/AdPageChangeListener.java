/*
 * Passes the position of each newly selected ad page to LoginActivity.showAdIndicator, on every
 * page change.
 */
package com.syrovan.client;

import android.support.v4.view.ViewPager;

final class AdPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final LoginActivity activity;

	AdPageChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		LoginActivity.showAdIndicator(activity, position);
	}
}
