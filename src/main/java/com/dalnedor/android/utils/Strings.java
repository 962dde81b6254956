package com.dalnedor.android.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class Strings {

	private Strings() {
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String getStringFromFile(File file) throws IOException {
		return new String(Files.getByteArrayFromFile(file), StandardCharsets.UTF_8);
	}

	/**
	 * True when every value is neither null nor empty.
	 */
	public static boolean isNotNullOrEmptyAND(String... values) {
		for (String v : values) {
			if (v == null || v.isEmpty())
				return false;
		}
		return true;
	}

	/**
	 * True when at least one value is neither null nor empty.
	 */
	public static boolean isNotNullOrEmptyOR(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty())
				return true;
		}
		return false;
	}
}
