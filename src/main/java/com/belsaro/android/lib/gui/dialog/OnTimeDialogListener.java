package com.belsaro.android.lib.gui.dialog;

import java.util.Calendar;

/**
 * Receives the time confirmed in a TimeDialog: hour of day, minute and today's date at that time.
 */
public interface OnTimeDialogListener {
	void onTimeChanged(int hourOfDay, int minute, Calendar calendar);
}
