package com.syrovan.utility;

/**
 * The app's display settings.
 */
public final class AppSettings {

	private static final AppSettings instance = new AppSettings();

	/**
	 * Lists of devices are shown sorted by name.
	 */
	public boolean sortByName = true;

	public static AppSettings getInstance() {
		return instance;
	}
}
