package com.belsaro.android.lib.gui.dialog;

/**
 * Receives the item picked in a single choice CustomDialog.
 */
public interface OnDialogSingleChoice {
	void onSelection(CustomDialog dialog, int which, CharSequence text);
}
