// Working replacement (own code) for SublimePicker's SublimeTimePicker: a header in the accent
// colour showing the chosen time, above Android's own TimePicker, which does the picking.
// Only the members the app calls.
package com.appeaser.sublimepickerlibrary.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

public class SublimeTimePicker extends FrameLayout {

	private final TextView mHeader;
	private final TimePicker mPicker;

	public SublimeTimePicker(Context context) {
		this(context, null);
	}

	public SublimeTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.WHITE);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		mHeader.setPadding(pad, pad, pad, pad);
		column.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mPicker = new TimePicker(context);
		mPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				showTime();
			}
		});
		column.addView(mPicker, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(column);
		showTime();
	}

	public int getCurrentHour() {
		return mPicker.getHour();
	}

	public int getCurrentMinute() {
		return mPicker.getMinute();
	}

	public void setCurrentHour(int hourOfDay) {
		mPicker.setHour(hourOfDay);
		showTime();
	}

	public void setCurrentMinute(int minute) {
		mPicker.setMinute(minute);
		showTime();
	}

	public void setIs24HourView(boolean is24HourView) {
		mPicker.setIs24HourView(is24HourView);
		showTime();
	}

	public void setAccentColor(int color) {
		mHeader.setBackgroundColor(color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPicker.setEnabled(enabled);
	}

	private void showTime() {
		int hour = getCurrentHour();
		if (mPicker.is24HourView())
			mHeader.setText(String.format(Locale.US, "%02d:%02d", hour, getCurrentMinute()));
		else
			mHeader.setText(String.format(Locale.US, "%d:%02d %s", (hour + 11) % 12 + 1, getCurrentMinute(), hour < 12 ? "AM" : "PM"));
	}
}
