package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar: a header with the month and buttons to the previous and next month, over a grid of
 * days drawn by a CalendarAdapter. It keeps the selected day and reports clicks on days.
 */
public class ExtendedCalendarView extends RelativeLayout {

	public interface OnDayClickListener {
		void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
	}

	private CalendarAdapter mAdapter;
	private OnDayClickListener mOnDayClickListener;
	private final Calendar mSelected = Calendar.getInstance();
	private final GridView mGrid;
	private final TextView mMonthTitle;
	private final TextView mPrev;
	private final TextView mNext;

	public ExtendedCalendarView(Context context) {
		this(context, null);
	}

	public ExtendedCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout header = new LinearLayout(context);
		header.setId(View.generateViewId());
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		mPrev = headerText(context, "\u2039");
		mMonthTitle = headerText(context, "");
		mNext = headerText(context, "\u203A");
		header.addView(mPrev, new LinearLayout.LayoutParams(dp(48), dp(48)));
		header.addView(mMonthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		header.addView(mNext, new LinearLayout.LayoutParams(dp(48), dp(48)));
		addView(header, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		mNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});

		// A grid as tall as all its rows, so that it can sit in scrolling parents
		mGrid = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		mGrid.setNumColumns(7);
		mGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Day day = (Day) mAdapter.getItem(position);
				// Header and blank cells are not days
				if (day.getDay() > 0) {
					mSelected.set(day.getYear(), day.getMonth(), day.getDay());
					mAdapter.setSelectedDay(day.getKey());
					mAdapter.notifyDataSetChanged();
					if (mOnDayClickListener != null)
						mOnDayClickListener.onDayClicked(parent, view, position, id, day);
				}
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, header.getId());
		addView(mGrid, lp);
	}

	private TextView headerText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() == 1 ? 28 : 18);
		return tv;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setCalendarAdapter(CalendarAdapter adapter) {
		mAdapter = adapter;
		mAdapter.setSelectedDay(PlannerConstants.FORMATTER_YYYYMMDD.format(mSelected.getTime()));
		mGrid.setAdapter(new EvenCellsAdapter(adapter));
		refreshCalendar();
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		mOnDayClickListener = listener;
	}

	public void setAccentColor(int color) {
		mPrev.setTextColor(color);
		mNext.setTextColor(color);
		mMonthTitle.setTextColor(color);
	}

	/**
	 * Hides the month buttons, so the shown month stays.
	 */
	public void lockMonth(boolean lock) {
		mPrev.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
		mNext.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
	}

	public Date getSelectedDate() {
		return mSelected.getTime();
	}

	/**
	 * Selects the day yyyyMMdd, shows its month and reports it as a click on that day. An unreadable
	 * day changes nothing.
	 */
	public void setDate(String yyyyMMdd) {
		Date d;
		try {
			d = PlannerConstants.FORMATTER_YYYYMMDD.parse(yyyyMMdd);
		} catch (Exception e) {
			return;
		}
		mSelected.setTime(d);
		if (mAdapter == null) return;
		mAdapter.setSelectedDay(yyyyMMdd);
		refreshCalendar();
		int position = mAdapter.getDayPosition(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), mSelected.get(Calendar.DAY_OF_MONTH));
		if (position >= 0 && mOnDayClickListener != null)
			mOnDayClickListener.onDayClicked(mGrid, null, position, 0, (Day) mAdapter.getItem(position));
	}

	/**
	 * Builds the days of the shown month again, with their events.
	 */
	public void refreshCalendar() {
		if (mAdapter == null) return;
		mAdapter.refreshDays();
		mAdapter.notifyDataSetChanged();
		mMonthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(mAdapter.getCalendar().getTime()));
	}

	/**
	 * Hands on the calendar adapter's cells at one height: a GridView neither evens out the cells
	 * of a row nor measures more than its first cell to size itself.
	 */
	private class EvenCellsAdapter extends BaseAdapter {

		private final CalendarAdapter mCells;

		EvenCellsAdapter(CalendarAdapter cells) {
			mCells = cells;
			mCells.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mCells.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mCells.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mCells.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = mCells.getView(position, convertView, parent);
			v.setMinimumHeight(dp(44));
			return v;
		}
	}

	private void moveMonth(int months) {
		if (mAdapter == null) return;
		Calendar cal = mAdapter.getCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, months);
		refreshCalendar();
	}
}
