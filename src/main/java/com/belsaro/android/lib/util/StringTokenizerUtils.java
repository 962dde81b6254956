package com.belsaro.android.lib.util;

import java.util.Vector;

/**
 * Splits a text on a literal delimiter of any length, keeping empty and trailing fields.
 */
public class StringTokenizerUtils {

	private final Vector<String> mTokens = new Vector<String>();
	private int mPosition = 0;

	public StringTokenizerUtils(String s, String delimiter) {
		if (s == null)
			return;
		int start = 0;
		int idx;
		while (delimiter.length() > 0 && (idx = s.indexOf(delimiter, start)) >= 0) {
			mTokens.add(s.substring(start, idx));
			start = idx + delimiter.length();
		}
		mTokens.add(s.substring(start));
	}

	public int size() {
		return mTokens.size();
	}

	public boolean hasMoreElements() {
		return mPosition < mTokens.size();
	}

	public String nextString() {
		return mTokens.get(mPosition++);
	}

	// Fields count from 1; "" where there is no such field
	public String getString(int index) {
		if (index < 1 || index > mTokens.size())
			return "";
		return mTokens.get(index - 1);
	}

	// From 1, as getString counts; 0 where the text is no field
	public int getIndex(String s) {
		return mTokens.indexOf(s) + 1;
	}

	@Override
	public String toString() {
		return mTokens.toString();
	}
}
