/*
 * Supplies the cells of a month grid: seven weekday headers from Monday to Sunday, blank cells up
 * to the weekday of the 1st, then one cell per day of the month held in mCal. refreshDays rebuilds
 * the Day list from mCal, and getView styles each cell for today, days with events and the
 * selected day. Subclasses provide the events, item definitions and colors, and each real Day is
 * handed this adapter in refreshDays. setSelectedDay moves mCal, but the list changes only when
 * refreshDays runs again.
 */
package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.helper.color.ColorGenerator;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public abstract class CalendarAdapter extends BaseAdapter {

	/**
	 * Monday in the numbering refreshDays uses, where Sunday is 0; the count of blank cells is
	 * computed against this value.
	 */
	public final static int FIRST_DAY_OF_WEEK = 1;

	private Context mContext;
	private Calendar mCal;
	/**
	 * Held in PlannerConstants.FORMATTER_YYYYMMDD form, because getView compares each cell's
	 * formatted date with it.
	 */
	private String mSelectedDay = null;
	/**
	 * Set during getView to the last rendered cell that matches either today or the selected day.
	 * It stays null until such a cell is drawn.
	 */
	private Day mDayToday = null;
	/**
	 * Indexes 0-6 are placeholder Days behind the header cells, followed by blank placeholders and
	 * then the real days. Placeholders have day, month and year all 0.
	 */
	private ArrayList<Day> mDayList = new ArrayList<Day>();
	private int mAccentColor = Color.BLACK;

	public CalendarAdapter(Context c, Calendar cal) {
		this.mCal = cal;
		this.mContext = c;
		// Fills the list before the adapter is used, so getCount is valid right away.
		this.refreshDays();
	}

	public Day getToday() {
		return this.mDayToday;
	}

	@Override
	public int getCount() {
		return mDayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public abstract Vector<CalendarViewEvent> getEventsOfDay(String dayKey);

	public abstract CalendarViewEvent   getEvent(String eventKey);

	public abstract boolean             isReadOnly();

	public abstract ItemDef             getItemDef1();

	public abstract ItemDef             getItemDef2();

	public abstract Vector<ItemDetail>  getItemList1();

	public abstract Vector<ItemDetail>  getItemList2();

	public abstract Vector<ColorListItem> getCalendarEventColors();

	public Calendar getCalendar() {
		return mCal;
	}

	public int getDayOfMonth() {
		return mCal.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth() {
		return mCal.get(Calendar.MONTH);
	}

	public int getYear() {
		return mCal.get(Calendar.YEAR);
	}

	public void setAccentColor(int mAccentColor) {
		this.mAccentColor = mAccentColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		// Header row: position 0 is Monday and 6 is Sunday, matching the Monday-first layout built
		// in refreshDays.
		if (position >= 0 && position < 7) {
			v = vi.inflate(R.layout.planner_day_of_week, null);
			TextView day = (TextView) v.findViewById(R.id.txtDay);
			if (position == 6) {
				day.setText(R.string.sunday);
			} else if (position == 0) {
				day.setText(R.string.monday);
			} else if (position == 1) {
				day.setText(R.string.tuesday);
			} else if (position == 2) {
				day.setText(R.string.wednesday);
			} else if (position == 3) {
				day.setText(R.string.thursday);
			} else if (position == 4) {
				day.setText(R.string.friday);
			} else if (position == 5) {
				day.setText(R.string.saturday);
			}

		} else {
			v = vi.inflate(R.layout.planner_day_view, null);
			LinearLayout dayLayout = (LinearLayout) v.findViewById(R.id.dayLayout);
			CircularIndicatorTextView selectedCircularIndicator = (CircularIndicatorTextView) v.findViewById(R.id.selected_circular_indicator);
			TextView dayTV = (TextView) v.findViewById(R.id.txtDay);

			Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			Day d = mDayList.get(position);
			Calendar dayCal = Calendar.getInstance();
			dayCal.set(Calendar.DAY_OF_MONTH, d.getDay());
			dayCal.set(Calendar.MONTH, d.getMonth());
			dayCal.set(Calendar.YEAR, d.getYear());
			// Formats the cell's own date for comparison with mSelectedDay. The month is 0-based,
			// as Calendar expects.
			String yyyyMMdd = PlannerConstants.FORMATTER_YYYYMMDD.format(dayCal.getTime());

			Day day = mDayList.get(position);
			int dayOfMonth = day.getDay();

			// Hidden first so placeholder cells with day 0 stay empty. It is shown again at the
			// end only for real days.
			dayLayout.setVisibility(View.GONE);

			if (dayOfMonth > 0) {
				String dayOfMonthLabel = String.valueOf(dayOfMonth);
				dayTV.setText(dayOfMonthLabel);
				dayTV.setVisibility(View.VISIBLE); //Show this only when no event exists on the day
				// Clear the selected indicator
				selectedCircularIndicator.setText(dayOfMonthLabel);
				selectedCircularIndicator.setDrawIndicator(true);
				selectedCircularIndicator.setVisibility(View.GONE);

				// Current day in the planner
				if (d.getYear() == cal.get(Calendar.YEAR) && d.getMonth() == cal.get(Calendar.MONTH) && d.getDay() == cal.get(Calendar.DAY_OF_MONTH)) {
					// Today's cell gets a darker shade of the accent color and is remembered as
					// mDayToday.
					mDayToday = d;
					dayTV.setTextColor(ColorHelper.getDarkerColor(mAccentColor, 2));
				}
				// Other days in the planners
				else {
					dayTV.setTextColor(mContext.getResources().getColor(R.color.plannerview_day_text));
				}

				// Is there any event in the day?
				if (day.getNumOfEvenets() > 0) {
					// Falls back to an empty key if the first event cannot be read, so a circle
					// color is still derived for the ring.
					String key ="";
					try {
						key = day.getCalendarViewEvents().get(0).getEventKey();
					} catch (Exception e) {}

					ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
					int color = colorGenerator.getColor(key);
					
					dayTV.setVisibility(View.GONE);
					selectedCircularIndicator.setVisibility(View.VISIBLE);
					selectedCircularIndicator.setTextColor(ColorHelper.getDarkerColor(color, 2));
					selectedCircularIndicator.setCircleStyle(CircularIndicatorTextView.CircleStyle.BOLD_BORDER);
					selectedCircularIndicator.setCircleColor(color);

				}

				// User Selection
				if (mSelectedDay != null) {
					// The selection overrides both the today text color and the event ring: the
					// cell becomes a filled accent circle and also replaces mDayToday.
					if(yyyyMMdd.equals(mSelectedDay)) {
						mDayToday = d;
						dayTV.setVisibility(View.GONE);
						selectedCircularIndicator.setTextColor(ColorHelper.getDarkerColor(mAccentColor, 2));
						selectedCircularIndicator.setCircleColor(mAccentColor);
						selectedCircularIndicator.setCircleStyle(CircularIndicatorTextView.CircleStyle.FILL);
						selectedCircularIndicator.setVisibility(View.VISIBLE);
					}
					// Show day text
					else {
						// Unselected days without events fall back to plain text, while days with
						// events keep the ring set above.
						if (day.getNumOfEvenets() <= 0) {
							dayTV.setVisibility(View.VISIBLE);
							selectedCircularIndicator.setVisibility(View.GONE); 
						}
					}
				}

				dayLayout.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}

	/**
	 * Resetta e inserisce i gg del mese in un vettore
	 */
	public void refreshDays() {
		// clear items
		TimeZone tz = TimeZone.getDefault();
		java.util.Calendar myCal = java.util.Calendar.getInstance();
		// Works on a copy moved to the 1st, so mCal keeps its own day of month.
		myCal.setTime(mCal.getTime());
		myCal.set(java.util.Calendar.DAY_OF_MONTH, 1);
		mDayList.clear();
		// Maps Calendar's 1 = Sunday through 7 = Saturday onto 0-6, with Sunday as 0.
		int firstDay = (myCal.get(java.util.Calendar.DAY_OF_WEEK) - 1) % 7;
		int numDay = 0;
		// Count the blank cells before the first day of the month (weeks start on Monday)
		while (firstDay != FIRST_DAY_OF_WEEK % 7) {
			// Steps back one weekday per blank cell until reaching Monday. For a month starting on
			// Thursday, firstDay goes 4, 3, 2, 1, so numDay is 3. For one starting on Sunday, 0
			// wraps to 6 and six blanks are needed.
			numDay++;
			firstDay--;
			firstDay = (firstDay < 0) ? 6 : firstDay;
		}
		// Seven extra placeholders sit under the header positions, so list indexes line up with
		// grid positions.
		for (int i = 0; i < numDay + 7; i++) {
			Day d = new Day(mContext, 0, 0, 0);
			mDayList.add(d);
		}
		int month = myCal.get(java.util.Calendar.MONTH);
		// Adds one Day per date until adding a day rolls into the next month, giving 28 to 31
		// entries.
		while (month == myCal.get(java.util.Calendar.MONTH)) {
			Day d = new Day(mContext, myCal.get(java.util.Calendar.DAY_OF_MONTH), myCal.get(java.util.Calendar.YEAR), myCal.get(java.util.Calendar.MONTH));

			java.util.Calendar cTemp = java.util.Calendar.getInstance();
			cTemp.set(myCal.get(java.util.Calendar.YEAR), myCal.get(java.util.Calendar.MONTH), myCal.get(java.util.Calendar.DAY_OF_MONTH));
			// Gets the Julian day number of the local date. The zone offset arrives in
			// milliseconds and is converted to the seconds that getJulianDay takes as its GMT
			// offset.
			int startDay = Time.getJulianDay(cTemp.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cTemp.getTimeInMillis())));
			d.setAdapter(this);
			d.setStartDay(startDay);

			mDayList.add(d);
			myCal.add(java.util.Calendar.DATE, 1);
		}
	}

	/**
	 * Restituisce un oggetto Day cercandolo nel vettore "dayList"
	 * 
	 * @param year
	 *            anno
	 * @param month
	 *            mese
	 * @param day
	 *            giorno
	 * @return un oggetto DAY per anno, mese e giorno specificati, oppure null
	 */
	public Day getDay(int year, int month, int day) {
		// Linear search that returns the first match. Placeholders carry 0 for year, month and
		// day.
		if (mDayList != null) {
			for (int i = 0; i < mDayList.size(); i++) {
				Day d = mDayList.get(i);
				if (d.getYear() == year && d.getMonth() == month && d.getDay() == day)
					return d;
			}
		}
		return null;
	}

	/**
	 * The returned index is a grid position that counts the seven header cells; it is -1 when the
	 * date is not in the month.
	 */
	public int getDayPosition(int year, int month, int day) {
		if (mDayList != null) {
			for (int i = 0; i < mDayList.size(); i++) {
				Day mDay = mDayList.get(i);
				if (mDay.getYear() == year && mDay.getMonth() == month && mDay.getDay() == day)
					return i;
			}
		}
		return -1;
	}


	public String getSelectedDay() {
		return mSelectedDay;
	}

	public void setSelectedDay(String selectedDay) {
		try {
			// Moves mCal to the parsed date. If parsing fails, mCal is left unchanged but the
			// string is still stored as the selection.
			mCal.setTimeInMillis(PlannerConstants.FORMATTER_YYYYMMDD.parse(selectedDay).getTime());
		} catch (Exception e){/**NO OP**/}
		mSelectedDay = selectedDay;
	}

	
}
