package com.belsaro.android.lib.http;

/**
 * Told by HttpSplitMultipartRequest before each segment goes out: bytes sent so far of the total.
 */
public interface HttpSplitMultipartRequestListener {
	void onSendProgress(String name, int sentBytes, int totalBytes);
}
