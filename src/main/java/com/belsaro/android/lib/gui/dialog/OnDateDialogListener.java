package com.belsaro.android.lib.gui.dialog;

import java.util.Calendar;

/**
 * Receives the date confirmed in a DateDialog.
 */
public interface OnDateDialogListener {
	void onDateChanged(Calendar calendar);
}
