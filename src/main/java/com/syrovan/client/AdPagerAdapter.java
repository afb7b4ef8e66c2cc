/*
 * Pages through a fixed list of ready-made views. A page is added to the container when the pager
 * asks for it and removed when the pager drops it, and the view itself serves as the page key.
 */
package com.syrovan.client;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 广告页适配器
class AdPagerAdapter extends PagerAdapter {

	final Activity activity;
	final List pages;

	AdPagerAdapter(Activity activity, List pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
