// Working replacement (own code) for SublimePicker's SublimeDatePicker: a header in the accent
// colour showing the chosen date, above an AccessibleDateAnimator that holds Android's own
// DatePicker, which does the picking. Only the members the app calls. Months are 0-11.
package com.appeaser.sublimepickerlibrary.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SublimeDatePicker extends FrameLayout {

	private final TextView mHeader;
	private final AccessibleDateAnimator mAnimator;
	private final DatePicker mPicker;
	private DatePickerFunctions.OnDateChangedListener mListener;

	public SublimeDatePicker(Context context) {
		this(context, null);
	}

	public SublimeDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.WHITE);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		mHeader.setPadding(pad, pad, pad, pad);
		column.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mAnimator = new AccessibleDateAnimator(context, null);
		mPicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		mPicker.setCalendarViewShown(false);
		mAnimator.addView(mPicker);
		column.addView(mAnimator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(column);
		init(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth(), null);
	}

	public void init(int year, int monthOfYear, int dayOfMonth, DatePickerFunctions.OnDateChangedListener listener) {
		mListener = listener;
		mPicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int y, int m, int d) {
				showDate();
				if (mListener != null)
					mListener.onDateChanged(SublimeDatePicker.this, y, m, d);
			}
		});
		showDate();
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mPicker.updateDate(year, monthOfYear, dayOfMonth);
		showDate();
	}

	public int getYear() {
		return mPicker.getYear();
	}

	public int getMonth() {
		return mPicker.getMonth();
	}

	public int getDayOfMonth() {
		return mPicker.getDayOfMonth();
	}

	public void setAccentColor(int color) {
		mHeader.setBackgroundColor(color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPicker.setEnabled(enabled);
	}

	private void showDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(getYear(), getMonth(), getDayOfMonth());
		mAnimator.setDateMillis(cal.getTimeInMillis());
		mHeader.setText(DateUtils.formatDateTime(getContext(), cal.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
	}
}
