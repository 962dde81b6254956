/*
 * Callbacks for a data sync run, with start and error hooks per step plus per-record progress for
 * data sent and received.
 */
package com.belsaro.mdc.android.sync;

import java.util.Vector;

interface SyncClientSyncDataListener {
	public void onSCLStartSync();
	public void onSCLStartConnect();
	public void onSCLStartUpload();
	public void onSCLStartDownload();
	public void onSCLStartUnloadData();
	public void onSCLStartLoadData();
	/**
	 * Per-record progress carries the table name and the running record count for that table.
	 */
	public void onSCLUnloadData(String tableName, int recordNumber);
	public void onSCLLoadData(String tableName, int recordNumber);
	public void onSCLUnloadDataError();
	public void onSCLLoadDataError();
	/**
	 * The end callback carries the overall result, update and alarm flags, the tables received,
	 * the idq and idgr values sent, and the number of files sent.
	 */
	public void onSCLEndSync(boolean doneOk, boolean playAlarm, boolean isRequestedToUpdateApp, String appDownloadUrl, boolean syncAllData, Vector<String> vOfTableReceived, Vector<Integer> vOfIdqSended, Vector<Integer> vOfIdgrSended, int sentFileCount);
	public void onSCLServerUnloadDataError();
	public void onSCLServerLoadDataError();
	public void onSCLConnectError();
	public void onSCLLoginError();
	public void onSCLUploadError();
	public void onSCLDownloadError();
	public void onSCLExceptionMessage(java.lang.Throwable thr, java.lang.String Msg);
	public void onSCLUploadFile(String filename);
}
