package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file into the public download folder behind a waiting dialog, then tells the
 * listener on the UI thread. The file is a URL, or with isResource a path in the sync server's
 * resources folder. A failed download keeps the copy that was there before.
 */
public class FileDownloadDialog {

	private static final int TIMEOUT_MS = 15000;

	private final Context mContext;
	private final String mRemoteUrl;
	private final File mLocalFile;
	private FileDownloadDialogListener mListener = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public FileDownloadDialog(Context context, String file, boolean isResource) {
		mContext = context;
		String downloadFolder = AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME;
		if (isResource) {
			String serverUrl = AppParams.getInstance().getStringValue("serverurl");
			String path = file.replace('\\', '/');
			if (path.startsWith("/")) path = path.substring(1);
			mRemoteUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/') + 1) + AppGlobalConstant.REMOTE_RESOURCE_BASE_FOLDER + "/" + path;
			mLocalFile = new File(downloadFolder + "/" + path);
		} else {
			mRemoteUrl = file;
			String name = file;
			int q = name.indexOf('?');
			if (q >= 0) name = name.substring(0, q);
			name = name.substring(name.lastIndexOf('/') + 1);
			mLocalFile = new File(downloadFolder + "/" + name);
		}
	}

	public void setFileDownloadDialogListener(FileDownloadDialogListener listener) {
		mListener = listener;
	}

	/**
	 * @param force download even when the local file is already there
	 */
	public void startDownload(boolean force) {
		File folder = mLocalFile.getParentFile();
		if (!folder.exists() && !folder.mkdirs()) {
			if (mListener != null) mListener.onFileDownloadCreateFolderError(folder);
			return;
		}
		if (!force && mLocalFile.exists() && mListener != null && mListener.onFileDownloadAlreadyExist(mLocalFile)) {
			return;
		}

		final ProgressDialog progress = new ProgressDialog(mContext);
		progress.show();
		new Thread() {
			@Override
			public void run() {
				final boolean done = download();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						if (mListener == null) return;
						if (done) {
							mListener.onFileDownloadCompleted(mLocalFile);
						} else {
							mListener.onFileDownloadError(mRemoteUrl, mLocalFile);
						}
					}
				});
			}
		}.start();
	}

	private boolean download() {
		// Into a temporary file first, so a failure leaves the earlier copy untouched
		File tmpFile = new File(mLocalFile.getAbsolutePath() + ".part");
		try {
			URLConnection connection = new URL(mRemoteUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			InputStream input = connection.getInputStream();
			OutputStream output;
			try {
				output = new FileOutputStream(tmpFile);
			} catch (Exception e) {
				input.close();
				throw e;
			}
			try {
				byte[] data = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
			} finally {
				output.close();
				input.close();
			}
			mLocalFile.delete();
			return tmpFile.renameTo(mLocalFile);
		} catch (Exception e) {
			Log.println("FileDownloadDialog - download of " + mRemoteUrl + " failed: " + e.getMessage());
			tmpFile.delete();
			return false;
		}
	}

}
