package com.belsaro.android.lib.gui.dialog;

/**
 * Receives the text entered in an input CustomDialog.
 */
public interface OnDialogInput {
	void onInput(CustomDialog dialog, CharSequence input);
}
