package com.belsaro.mdc.android.gui.dialog;

import java.io.File;

/**
 * Outcome of a FileDownloadDialog download. onFileDownloadAlreadyExist is asked when the local
 * file is already there and the download is not forced: true keeps it without downloading.
 */
public interface FileDownloadDialogListener {

	public void onFileDownloadCompleted(File localFile);

	public void onFileDownloadError(String remoteFile, File localFile);

	public void onFileDownloadCreateFolderError(File downloadFolder);

	public boolean onFileDownloadAlreadyExist(File localFile);

}
