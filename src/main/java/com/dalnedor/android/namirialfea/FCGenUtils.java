package com.dalnedor.android.namirialfea;

import com.dalnedor.android.utils.Files;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File and date helpers of the FC classes.
 */
class FCGenUtils {

	// Date form of the signature data handed over by the signing engine
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private FCGenUtils() {
	}

	static byte[] getByteArrayFromFile(File file) throws IOException {
		return Files.getByteArrayFromFile(file);
	}

	/**
	 * Null for a null or unreadable text.
	 */
	static Date stringToDate(String date) {
		if (date == null)
			return null;
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
