package com.belsaro.android.lib.util;

public class StringUtils {

	private StringUtils() {
	}

	// null becomes ""
	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	public static String trimAndRemoveNewLine(String s) {
		return trim(s).replace("\r", "").replace("\n", "");
	}

	// Replaces every occurrence of the literal text, with no regular expression
	public static String replace(String s, String find, String replaceWith) {
		if (s == null || find == null || find.length() == 0)
			return s;
		return s.replace(find, replaceWith == null ? "" : replaceWith);
	}

	public static int countOccurrences(String s, String find) {
		if (s == null || find == null || find.length() == 0)
			return 0;
		int count = 0;
		int idx = s.indexOf(find);
		while (idx >= 0) {
			count++;
			idx = s.indexOf(find, idx + find.length());
		}
		return count;
	}

	public static boolean isNumber(String s) {
		if (s == null)
			return false;
		try {
			Double.parseDouble(s.trim().replace(',', '.'));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
