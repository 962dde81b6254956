package com.belsaro.mdc.android.sync;

/**
 * Callbacks for a Cloud Messaging id registration run; the end callback reports success.
 */
interface SyncClientCmRegisterListener {
	public void onSCLRStartSync();
	public void onSCLRStartConnect();
	public void onSCLRStartUpload();
	public void onSCLRStartDownload();
	public void onSCLREndSync(boolean registered);
	public void onSCLRConnectError();
	public void onSCLRRegisterError();
	public void onSCLRUploadError();
	public void onSCLRDownloadError();
	public void onSCLRExceptionMessage(java.lang.Exception exc, java.lang.String Msg);
}
