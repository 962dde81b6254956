/*
 * Downloads an APK from the URL passed in the launching intent into the app's private files while
 * showing a non-cancelable progress dialog, then hands the file to the system installer. onCreate
 * reads the URL, shows the dialog and starts a DownloadApp thread. That thread posts progress,
 * done or error messages to a Handler built in the constructor, which updates the bar, dismisses
 * the dialog and finishes the activity. Only the done message leads to installUpdateAppApk.
 */
package com.belsaro.mdc.android.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/* ******************************************************
 *
 * FRMAPPUPDATE
 *
 ****************************************************** */
public class FrmAppUpdate extends FrmModel {

	/**
	 * MIME type the installer matches for an ACTION_VIEW intent.
	 */
	private final static String ANDROID_PACKAGE = "application/vnd.android.package-archive";
	/**
	 * Used both by openFileOutput and by the path built in installUpdateAppApk, so both refer to
	 * the same file.
	 */
	private final static String APK_FILE_NAME = "mdc.apk";
	
	private final static int HANDLE_MSG_PROGRESS = 1;
	private final static int HANDLE_MSG_DONE = 2;
	private final static int HANDLE_MSG_ERROR = 3;
	
	public static final String KEY_EXTRA_APP_DOWNOAD_URL = "appdownloadurl";
	
	private String apkUrl;
	
	private CustomDialog progressDialog;
	private ProgressBar prg = null;
	private TextView lbl = null;
	private Handler handler = null;
	private FrmAppUpdate me = this;
	
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	public FrmAppUpdate() {
		Log.println("Created FrmAppUpdate");
		
		// The no-argument Handler binds to the looper of the constructing thread, so these
		// messages are handled on that thread rather than on the download thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLE_MSG_PROGRESS:
					// The worker boxes the percentage as an Integer in msg.obj.
					int progress = (Integer)msg.obj;
					if (prg!=null)
						prg.setProgress(progress);
					
					break;
				case HANDLE_MSG_DONE:
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					// finish does not stop this method; the install intent that follows carries
					// FLAG_ACTIVITY_NEW_TASK so it starts in its own task.
					if (me!=null)
						me.finish();
					installUpdateAppApk();
					break;
				case HANDLE_MSG_ERROR:
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					if (me!=null)
						me.finish();
					break;
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		// The download URL comes from the extra named by KEY_EXTRA_APP_DOWNOAD_URL.
		this.apkUrl = (String)extras.get(KEY_EXTRA_APP_DOWNOAD_URL);

		showProgressDialog();
		
		// The network transfer runs off the main thread, where Android forbids network calls.
		DownloadApp da = new DownloadApp();
        da.start();
	}

	private void showProgressDialog() {
		LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View progressEntryView = dialogInflater.inflate(R.layout.dialog_progress_appupdate, null);

		lbl = (TextView) progressEntryView.findViewById(R.id.lblValue);
		lbl.setText(getString(R.string.downloadAppUpd) + " \"" + APK_FILE_NAME + "\"");
		
		prg = (ProgressBar) progressEntryView.findViewById(R.id.progressValue);
		prg.setProgress(0);
		
		try {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(getString(R.string.appName));
			builder.setView(progressEntryView);
			// The dialog closes only through the done or error handler messages.
			builder.setCancelable(false);
			progressDialog = builder.show();
			
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	private void installUpdateAppApk() {
		// getFilesDir is the directory that openFileOutput writes to, so this is the downloaded
		// file.
		String fileName = getFilesDir().getAbsolutePath() + "/" + APK_FILE_NAME;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer reads the app's private file through the file provider
		intent.setDataAndType(FileProvider.getUriForFile(this, "com.belsaro.mdc.android.gui.econocom.provider", new File(fileName)), ANDROID_PACKAGE);
		// Grants the installer read access to the content URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
	
	
	/* ******************************************************
	 *
	 * THREAD DOWNLOAD
	 *
	 ****************************************************** */
	@SuppressLint({ "WorldReadableFiles" })
	private class DownloadApp extends Thread {
		
		public DownloadApp() {
		}
		
		@Override
		public void run() {
			long start = System.currentTimeMillis();
			
			try {
				
				URL url = new URL(apkUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// Kept as a double so the percentage below is computed in floating point.
				double fileSize = urlConnection.getContentLength();
				
				FileOutputStream fos = null;
				InputStream in = null;
				try {
					double downloaded = 0;
					fos = openFileOutput(APK_FILE_NAME, MODE_PRIVATE);
					in = new BufferedInputStream(urlConnection.getInputStream());
				    
					byte[] buffer = new byte[1024];
					int len1 = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((len1 = in.read(buffer)) > 0) {
						fos.write(buffer, 0, len1);
						downloaded += len1;
						
						// For example, 512 of 2048 bytes gives (512/2048)*100 = 25.
						int percDownloaded = (int)((downloaded/(float)fileSize)*100);
						
						// One progress message is posted per chunk of up to 1024 bytes.
						Message messageProgress = handler.obtainMessage(HANDLE_MSG_PROGRESS, Integer.valueOf(percDownloaded));
						handler.sendMessage(messageProgress);
					}
					
					// Closed before the done message so the file is complete when the installer
					// reads it; the second close in finally has its exception ignored.
					fos.close();

					Message messageDone = handler.obtainMessage(HANDLE_MSG_DONE);
					handler.sendMessage(messageDone);
					
				} catch (Exception e) {
					Log.printException(this, e);

					// close the non-cancelable progress dialog on a failed download
					Message messageError = handler.obtainMessage(HANDLE_MSG_ERROR);
					handler.sendMessage(messageError);
				} finally {
					try { if (in != null) in.close(); } catch (Exception ex) { }
					try { if (fos != null) fos.close(); } catch (Exception ex) { }
					urlConnection.disconnect();
				}				
				
			} catch (Exception E) {
				Log.printException(this, E);
				
				// Reached when the URL or the connection cannot be created, so the dialog still
				// closes.
				Message messageError = handler.obtainMessage(HANDLE_MSG_ERROR);
				handler.sendMessage(messageError);
				
			} finally {
				// Logged on every path, success or failure.
				long elapsed = System.currentTimeMillis() - start;
				Log.println("update check finished in " +  elapsed + "ms");
			}
		}
	}
}
