package com.belsaro.mdc.android.gui.dialog;

/**
 * Outcome of the ActivationDialog.
 */
public interface ActivationDialogListener {

	public void onActivated();

	public void onCancel();

}
