/*
 * Keeps at most one transparent progress dialog in a static field. Showing first dismisses the
 * previous one, and exceptions from showing or hiding are swallowed so callers never see them.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;

import com.belsaro.mdc.android.gui.dialog.ProgressDialogTransparent;

/**
 * Shows and hides a single shared waiting dialog
 * 
 */
public class AppWaitingDialog  {

	private static ProgressDialogTransparent mWaitingDialog = null;
	
	
	private AppWaitingDialog() {
		super();
	}
	
	
	public static void showWaitingDialog(Context context) {
		try {
			hideWaitingDialog();
			mWaitingDialog = new ProgressDialogTransparent(context);
			mWaitingDialog.show();
		} catch (Exception e) {
			
		}
	}
	
	public static void hideWaitingDialog() {
		try {
			// Dismisses only a dialog that is currently showing; the field still holds it
			// afterwards.
			if (mWaitingDialog != null && mWaitingDialog.isShowing()) mWaitingDialog.dismiss();
		} catch (Exception e) {
			
		}
	}
}
