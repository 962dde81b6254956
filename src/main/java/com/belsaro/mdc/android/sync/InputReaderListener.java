package com.belsaro.mdc.android.sync;

import java.util.Vector;

/**
 * Progress of InputReader while it loads the server's reply, and the requests the reply carried.
 */
interface InputReaderListener {
	public void onStartProcessInputData();
	public void onProcessInputRecord(String tableName, int recNum);
	public void onDeleteAllCommand();
	// appDownloadUrl is "" when the server asked no update
	public void onEndProcessInputData(boolean playAlarm, boolean isRequestedToUpdateApp, String appDownloadUrl, Vector<String> vOfTableReceived);
}
