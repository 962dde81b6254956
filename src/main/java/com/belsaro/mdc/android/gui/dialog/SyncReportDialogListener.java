package com.belsaro.mdc.android.gui.dialog;

/**
 * Told when the SyncReportDialog is closed with OK.
 */
public interface SyncReportDialogListener {

	public void onOk();

}
