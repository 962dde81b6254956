package com.belsaro.android.lib.util;

import android.util.Base64;

public class Base64Utils {

	private Base64Utils() {
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
