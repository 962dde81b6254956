// Working replacement (own code) for SublimePicker's DatePickerFunctions: the date-change
// listener of SublimeDatePicker.
package com.appeaser.sublimepickerlibrary.datepicker;

public class DatePickerFunctions {

	public interface OnDateChangedListener {
		void onDateChanged(SublimeDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
