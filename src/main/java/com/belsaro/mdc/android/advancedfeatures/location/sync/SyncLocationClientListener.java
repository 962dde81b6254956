package com.belsaro.mdc.android.advancedfeatures.location.sync;

/**
 * Callbacks of one location upload run; the end callback reports success.
 */
public interface SyncLocationClientListener {
	public void onSCLStartSync();
	public void onSCLStartUnloadData();
	public void onSCLUnloadData(String tableName, int recNum);
	public void onSCLUnloadDataError();
	public void onSCLStartConnect();
	public void onSCLConnectError();
	public void onSCLStartUpload();
	public void onSCLUploadError();
	public void onSCLStartDownload();
	public void onSCLDownloadError();
	public void onSCLLoginError();
	public void onSCLServerLoadDataError();
	public void onSCLExceptionMessage(Exception exc, String msg);
	public void onSCLEndSync(boolean doneOk);
}
