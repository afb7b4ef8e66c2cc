package com.syrovan.app;

import android.content.Context;

/**
 * Leaving the app from the login screen.
 */
public final class AppManager {

	/**
	 * Records that the user left the app, so the next start does not log in by itself
	 * (a login stores "isAppExit" false again).
	 */
	public static void exit() {
		YunApplication.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putBoolean("isAppExit", true).commit();
	}
}
