package com.belsaro.mdc.android.sync;

import java.util.Vector;

/**
 * Progress of OutputWriter: each record written (1-based per table), then the ids sent.
 */
interface OutputWriterListener {
	public void onProcessOutRecord(String tableName, int recNum);
	public void onEndProcessOutRecord(Vector<Integer> vOfIdqSended, Vector<Integer> vOfIdgrSended);
}
