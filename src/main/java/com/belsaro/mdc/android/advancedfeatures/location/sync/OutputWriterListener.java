package com.belsaro.mdc.android.advancedfeatures.location.sync;

/**
 * Progress of the location OutputWriter: each record written, 1-based.
 */
interface OutputWriterListener {
	public void onProcessOutRecord(String tableName, int recNum);
}
