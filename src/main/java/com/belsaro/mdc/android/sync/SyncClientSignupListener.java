/*
 * Callbacks for a signup run: start of each step, an error per step or on signup, an exception
 * with message, and the end with a done flag.
 */
package com.belsaro.mdc.android.sync;

interface SyncClientSignupListener {
	public void onSCLSStartSync();
	public void onSCLSStartConnect();
	public void onSCLSStartUpload();
	public void onSCLSStartDownload();
	public void onSCLSEndSync(boolean done);
	public void onSCLSConnectError();
	public void onSCLSSignupError();
	public void onSCLSUploadError();
	public void onSCLSDownloadError();
	public void onSCLSExceptionMessage(java.lang.Exception e, java.lang.String Msg);
}
