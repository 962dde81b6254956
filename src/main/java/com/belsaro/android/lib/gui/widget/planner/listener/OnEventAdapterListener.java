package com.belsaro.android.lib.gui.widget.planner.listener;

import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;

/**
 * Clicks on the rows of the planner's event list.
 */
public interface OnEventAdapterListener {
	void OnEventClick(CalendarViewEvent e);

	void OnEventSelected(CalendarViewEvent e);

	void OnEventLongClick(CalendarViewEvent e);

	void OnEventDetailClick(CalendarViewEvent e);

	void OnEventEditClick(CalendarViewEvent e);
}
