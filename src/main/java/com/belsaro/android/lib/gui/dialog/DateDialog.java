/*
 * Shows a date picker inside a CustomDialog with Cancel and OK buttons, and reports the chosen
 * date to an OnDateDialogListener. The constructor inflates the layout and sets the picker's
 * starting date once. show builds a fresh dialog around that same view each time, so it first
 * detaches the view from any earlier parent. The selection is read from the picker only on demand,
 * by copying year, month and day into a Calendar for the current moment.
 */
package com.belsaro.android.lib.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.datepicker.DatePickerFunctions;
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.belsaro.android.lib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateDialog {
	
	// --- Properties
	private OnDateDialogListener mOnDateDialogListener = null;
	private CustomDialog mDialog = null;
	
	private Context mContext;
	private LayoutInflater inflater;
		
	private SublimeDatePicker mDatePicker;
	private View mainView;
	
	/**
	 * Zero until setAccentColor is called; show passes it to the builder as it stands.
	 */
	private int mAccentColor;
	
	public DateDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
		
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.dialog_date, null);
		mDatePicker = (SublimeDatePicker) mainView.findViewById(R.id.dtInput);
		mDatePicker.setVisibility(View.VISIBLE);

		mDatePicker.init(year, monthOfYear, dayOfMonth, new DatePickerFunctions.OnDateChangedListener() {
			@Override
			public void onDateChanged(SublimeDatePicker view, int year, int month, int dayOfMonth) {
				// The selection is read when the dialog is confirmed
			}
		});
	}
	
	// --- Show the dialog
	public void show() {
		CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
		builder.setAccentColor(mAccentColor);
		// A view can have only one parent, so re-adding mainView on a second show would throw
		// IllegalStateException without this removal.
		if (mainView.getParent() != null) {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		builder.setView(mainView, false);
		// Back press and outside taps are ignored; only the buttons close the dialog.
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
				// The explicit dismiss runs only when a listener is set; the builder's
				// auto-dismiss still applies after the press.
				if (mOnDateDialogListener != null) {
					mOnDateDialogListener.onDateChanged(getSelectedCalendar());
					mDialog.dismiss();
				}
			}
		});
		// The button listeners read mDialog only when clicked, and by then this assignment has
		// run.
		mDialog = builder.show();
	}
	
	
	public void setAccentColor(int color) {
		mAccentColor = color;
		mDatePicker.setAccentColor(color);
	}
	
	public void setOnDateDialogListener(OnDateDialogListener listener) {
		mOnDateDialogListener = listener;
	}
	
	public int getYear() {
		return getSelectedCalendar().get(Calendar.YEAR);
	}
	
	public int getMonth() {
		// Calendar.MONTH is zero-based, so March returns 2.
		int month = getSelectedCalendar().get(Calendar.MONTH);
		return month;
	}
	
	public int getDayOfMonth() {
		return getSelectedCalendar().get(Calendar.DAY_OF_MONTH);
	}

	private Calendar getSelectedCalendar() {
		// The time of day and the zone come from the current moment; only the day, month and year
		// are replaced.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
		cal.set(Calendar.MONTH, mDatePicker.getMonth());
		cal.set(Calendar.YEAR, mDatePicker.getYear());
		return cal;
	}	
	
	private String getSelectedFormattedDate() {
		// Formats as weekday abbreviation, unpadded day, month abbreviation and four-digit year,
		// in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
		return sdf.format(getSelectedCalendar().getTime());
	}
	
}
