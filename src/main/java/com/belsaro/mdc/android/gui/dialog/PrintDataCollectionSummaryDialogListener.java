package com.belsaro.mdc.android.gui.dialog;

/**
 * Told when the PrintDataCollectionSummaryDialog is confirmed.
 */
public interface PrintDataCollectionSummaryDialogListener {

	public void onBtnOkClick();

}
