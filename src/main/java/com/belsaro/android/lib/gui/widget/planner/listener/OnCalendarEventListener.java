package com.belsaro.android.lib.gui.widget.planner.listener;

import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;

/**
 * Told by PlannerView what the user does with events; creating, changing and removing them is up to
 * the listener, which stores them.
 */
public interface OnCalendarEventListener {
	void onEventCreate(CalendarViewEvent calendarViewEvent, boolean modify);

	void onEventRemove(CalendarViewEvent calendarViewEvent);

	void onEventSelect(CalendarViewEvent calendarViewEvent);

	void onEventClick(CalendarViewEvent calendarViewEvent);

	void onRequestTabGenDetail(String tabName, String recKey);
}
