package com.syrovan.client;

import android.view.ViewGroup;

import java.util.List;

// 引导页适配器: the page in front is told to the launch screen
final class LaunchPagerAdapter extends AdPagerAdapter {

	LaunchPagerAdapter(LauchActivity activity, List pages) {
		super(activity, pages);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((LauchActivity) activity).showGuidePage(position);
	}
}
