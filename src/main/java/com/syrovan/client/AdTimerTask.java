package com.syrovan.client;

import java.util.TimerTask;

// 每3秒翻到下一个广告页 (runs on the timer's thread, the page is turned on the UI thread)
final class AdTimerTask extends TimerTask {

	final LoginActivity activity;
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int count = activity.adPager.getAdapter().getCount();
			activity.adPager.setCurrentItem((activity.adPager.getCurrentItem() + 1) % count);
		}
	};

	AdTimerTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(nextPage);
	}
}
