package com.belsaro.android.lib.gui.helper.keyboard;

/**
 * Told by SoftKeyboard when the soft keyboard opens or closes.
 */
public interface SoftKeyboardListener {
	void onSoftKeyboardShow();

	void onSoftKeyboardHide();
}
