package com.belsaro.mdc.android.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;

/**
 * This class manages a dialog showed when the application
 * does long operations
 */
public class ProgressDialogTransparent {
	
	private Dialog  mDialog  		   = null;
	private Context mContext           = null;
	private Handler mDelayedCloseHandle= null;
	
	/**
	 * Class constructor
	 * @param context
	 */
	public ProgressDialogTransparent(Context context) {
		// Retrieve context
		mContext = context;
		// Initialize handler
		mDelayedCloseHandle = new Handler() {
			public void handleMessage(Message message) {
				dismiss();
			}
		};
	}
	
	/**
	 * Show dialog
	 */
	public synchronized void show() {
		// If the dialog is not showed yet, create it and show it
		if (mDialog == null) {
			try {
				// Create dialog
				mDialog = new Dialog(mContext);
				int progressColor = AppGuiCustomization.getInstance().getAccentColor();
				
				// The window feature must be requested before setContentView, or the dialog
				// throws.
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    // The transparent background and cleared dim flag leave only the spinner visible
			    // over the current screen.
			    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			    mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				mDialog.setContentView(R.layout.dialog_progress_transparent);
				ProgressBar progressBar = (ProgressBar) mDialog.findViewById(R.id.progressBar);
				progressBar.setVisibility(View.VISIBLE);
				MDTintHelper.setTint(progressBar, progressColor);
				// Neither the back key nor outside touches close it; only dismiss() does.
				mDialog.setCancelable(false);
				mDialog.setCanceledOnTouchOutside(false);
				// Show
				mDialog.show();
			} catch (Exception E) { 
				Log.printException(this,E);
				mDialog = null;
			}	
		}
	}
	
	/**
	 * Close dialog
	 */
	public void dismiss() {
		if (mDialog!=null && isShowing()) {
			try { mDialog.dismiss(); } catch (Exception E) { }
			mDialog = null;
		}
	}
	
	/**
	 * Close the dialog after the passed millis from now
	 * @param millis
	 */
	public void dismiss(int millis) {
		// The handler dismisses on any message, so the message code 0 carries no meaning. Each
		// call queues its own dismissal.
		mDelayedCloseHandle.sendEmptyMessageDelayed(0, millis);
	}
	
	public boolean isShowing() {
		return mDialog!=null ? mDialog.isShowing() : false;
	}
}
