package com.belsaro.android.lib.util;

/**
 * Numbers read from text; a text that holds no number gives the default (0 when none is given).
 */
public class NumberUtils {

	private NumberUtils() {
	}

	public static int convertStringToInteger(String s) {
		return convertStringToInteger(s, 0);
	}

	public static int convertStringToInteger(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long convertStringToLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double convertStringToDouble(String s) {
		return convertStringToDouble(s, 0);
	}

	// The decimal separator may be a comma or a point
	public static double convertStringToDouble(String s, double defaultValue) {
		try {
			return Double.parseDouble(s.trim().replace(',', '.'));
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
