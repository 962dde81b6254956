/*
 * Callbacks for a profile update run: start of each step, errors per step, an exception with
 * message, and the end with done and updated flags and the server user.
 */
package com.belsaro.mdc.android.sync;

import com.belsaro.mdc.android.sync.model.ServerSyncUser;

interface SyncClientUpdateUserProfileListener {
	public void onSCLUUPStartSync();
	public void onSCLUUPStartConnect();
	public void onSCLUUPStartUpload();
	public void onSCLUUPStartDownload();
	public void onSCLUUPEndSync(boolean done, boolean updated, ServerSyncUser serverSyncUser);
	public void onSCLUUPConnectError();
	public void onSCLUUPUpdateUserProfileError(boolean loggedIn, boolean updated);
	public void onSCLUUPUploadError();
	public void onSCLUUPDownloadError();
	public void onSCLUUPExceptionMessage(java.lang.Exception e, java.lang.String Msg);
}
