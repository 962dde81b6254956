/*
 * Callbacks for a login run: start of each step (sync, connect, upload, download), an error per
 * step or on login, an exception with message, and the end with a success flag and server user.
 */
package com.belsaro.mdc.android.sync;

import com.belsaro.mdc.android.sync.model.ServerSyncUser;

interface SyncClientLoginListener {
	public void onSCLLStartSync();
	public void onSCLLStartConnect();
	public void onSCLLStartUpload();
	public void onSCLLStartDownload();
	public void onSCLLEndSync(boolean success, ServerSyncUser serverSyncUser);
	public void onSCLLConnectError();
	public void onSCLLLoginError();
	public void onSCLLUploadError();
	public void onSCLLDownloadError();
	public void onSCLLExceptionMessage(java.lang.Exception exc, java.lang.String Msg);
}
