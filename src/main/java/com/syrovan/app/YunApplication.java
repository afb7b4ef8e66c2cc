package com.syrovan.app;

import android.app.Application;

public class YunApplication extends Application {

	/** The running application, for code that has no context of its own. */
	public static YunApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
