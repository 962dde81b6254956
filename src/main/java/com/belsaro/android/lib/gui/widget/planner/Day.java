package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;

import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;

import java.util.Calendar;
import java.util.Vector;

/**
 * One cell of the month grid. Day 0 is a blank cell. Its events are asked of the adapter the first
 * time they are needed; the adapter builds new days when the calendar is refreshed.
 */
public class Day {

	private Context mContext;
	private int mDay;
	private int mYear;
	private int mMonth;
	private int mStartDay;
	private CalendarAdapter mAdapter;
	private Vector<CalendarViewEvent> mEvents = null;

	/**
	 * @param month 0-based, as in Calendar
	 */
	public Day(Context context, int day, int year, int month) {
		mContext = context;
		mDay = day;
		mYear = year;
		mMonth = month;
	}

	public int getDay() {
		return mDay;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}

	public void setAdapter(CalendarAdapter adapter) {
		mAdapter = adapter;
		mEvents = null;
	}

	/** Julian day number of this day. */
	public int getStartDay() {
		return mStartDay;
	}

	public void setStartDay(int startDay) {
		mStartDay = startDay;
	}

	/** The day key, yyyyMMdd. */
	public String getKey() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mYear, mMonth, mDay);
		return PlannerConstants.FORMATTER_YYYYMMDD.format(cal.getTime());
	}

	public Vector<CalendarViewEvent> getCalendarViewEvents() {
		if (mEvents == null) {
			Vector<CalendarViewEvent> v = null;
			if (mAdapter != null && mDay > 0) v = mAdapter.getEventsOfDay(getKey());
			mEvents = (v == null) ? new Vector<CalendarViewEvent>() : v;
		}
		return mEvents;
	}

	public int getNumOfEvenets() {
		return getCalendarViewEvents().size();
	}
}
