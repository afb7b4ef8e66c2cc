package com.syrovan.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HmUtil {

	/**
	 * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
	 */
	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
