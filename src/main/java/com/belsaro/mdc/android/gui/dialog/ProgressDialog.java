package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;

/**
 * This class manages a dialog showed when the application does long operations
 */
public class ProgressDialog {
	
	private CustomDialog 	mDialog		= null;
	private Context        	mContext 	= null;
	
	/**
	 * Class constructor
	 * @param context
	 */
	public ProgressDialog(Context context) {
		// Retrieve context
		mContext = context;
	}
	
	/**
	 * Show the dialog with the passed message
	 * @param message
	 */
	public synchronized void show(String message) {
		// If the dialog is not showed yet, create it and show it
		if (mDialog == null) {
			try {
				
				// Eliminate blank spaces at the end and the start of the string
				String s = StringUtils.trim(message);
				
				// If the message is empty set the default message
				if(s.isEmpty()) s = mContext.getResources().getString(R.string.msgWaiting);
				
				// Create dialog builder
				CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
				builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
				builder.setProgress(true, 0);
				builder.setContent(s);
				builder.setCancelable(false);
				mDialog = builder.show();

			} catch (Exception E) { 
				Log.printException(this,E);
			}	
		}
	}
	
	/**
	 * Show dialog with default message
	 */
	public void show() {
		show("");
	}

	/**
	 * Close dialog
	 */
	public void dismiss() {
		// The reference is cleared only when the dialog was showing, so that is what allows a
		// later show() to create a new one.
		if (mDialog!=null && isShowing()) {
			try { mDialog.dismiss(); } catch (Exception E) { }
			mDialog = null;
		}
	}
	
	public boolean isShowing() {
		return mDialog!=null ? mDialog.isShowing() : false;
	}
}
