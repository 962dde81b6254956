/*
 * Shows a 24-hour time picker inside a CustomDialog with Cancel and OK buttons, and reports the
 * chosen time to an OnTimeDialogListener. The constructor inflates the layout and sets the
 * starting hour and minute once. show builds a new dialog around the same view, detaching it from
 * any earlier parent first. getHour, getMinute and the reported Calendar each read the picker
 * afresh.
 */
package com.belsaro.android.lib.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.timepicker.SublimeTimePicker;
import com.belsaro.android.lib.R;

import java.util.Calendar;

public class TimeDialog {
	
	// --- Properties
	private OnTimeDialogListener mOnTimeDialogListener = null;
	private CustomDialog mDialog = null;
	
	private Context mContext;
	private LayoutInflater inflater;
		
	private View mainView;
	private SublimeTimePicker mTimePicker;
		
	/**
	 * Zero until setAccentColor is called; show passes it to the builder unchanged.
	 */
	private int mAccentColor;
	
	public TimeDialog(Context context, int hourOfDay, int minute) {
		
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.dialog_time, null);
		mTimePicker = (SublimeTimePicker) mainView.findViewById(R.id.tmInput);
		// In 24-hour view the picker hours 0 to 23 line up directly with Calendar.HOUR_OF_DAY.
		mTimePicker.setIs24HourView(true);
		mTimePicker.setVisibility(View.VISIBLE);

		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
	}
	
	// --- Show the dialog
	public void show() {
		CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
		builder.setAccentColor(mAccentColor);
		// Detaches the view from its last dialog so it can be added again on a repeat show.
		if (mainView.getParent() != null) {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		// Uses the overload that is never scrollable and still tints with the accent color.
		builder.setView(mainView);		
		builder.setCancelable(false);
		builder.setNegativeButton(mContext.getString(R.string.btn_dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int idOnClick) {
				mDialog.dismiss();				
			}
		});
		builder.setPositiveButton(mContext.getString(R.string.btn_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int idOnClick) {
				if (mOnTimeDialogListener != null) {
					// Hour, minute and Calendar are read separately, each from the picker's
					// current state.
					mOnTimeDialogListener.onTimeChanged(getHour(), getMinute(), getSelectedCalendarTime());
					mDialog.dismiss();
				}
			}
		});
		mDialog = builder.show();
	}
	
	public void setAccentColor(int color) {
		mAccentColor = color;
		mTimePicker.setAccentColor(color);
	}
	
	public void setOnTimeDialogListener(OnTimeDialogListener listener) {
		mOnTimeDialogListener = listener;
	}
	
	public int getHour() {
		// Going through the Calendar returns the picker hour unchanged, for example 17 stays 17.
		return getSelectedCalendarTime().get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinute() {
		return getSelectedCalendarTime().get(Calendar.MINUTE);
	}

	private Calendar getSelectedCalendarTime() {
		// Today's date and the current seconds and milliseconds are kept; only the hour and minute
		// come from the picker.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
		cal.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
		return cal;
	}
	
}
