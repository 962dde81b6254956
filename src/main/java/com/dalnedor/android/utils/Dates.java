package com.dalnedor.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class Dates {

	private Dates() {
	}

	/**
	 * The time in milliseconds in the given SimpleDateFormat pattern.
	 */
	public static String getStringFromDate(long millis, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}
}
