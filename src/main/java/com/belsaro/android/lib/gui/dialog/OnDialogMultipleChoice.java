package com.belsaro.android.lib.gui.dialog;

/**
 * Receives the items checked in a multiple choice CustomDialog.
 */
public interface OnDialogMultipleChoice {
	void onSelection(CustomDialog dialog, Integer[] which, CharSequence[] text);
}
