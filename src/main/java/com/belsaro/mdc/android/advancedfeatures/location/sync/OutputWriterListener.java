package com.belsaro.mdc.android.advancedfeatures.location.sync;

/**
 * Progress of OutputWriter: one call per record written.
 */
interface OutputWriterListener {

	public void onProcessOutRecord(String tableName, int recNum);

}
