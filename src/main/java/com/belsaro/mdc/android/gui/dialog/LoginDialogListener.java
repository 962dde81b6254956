package com.belsaro.mdc.android.gui.dialog;

/**
 * Outcome of the LoginDialog.
 */
public interface LoginDialogListener {

	public void onLoggedIn();

	public void onCancel();

}
