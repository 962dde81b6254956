package com.belsaro.android.lib.gui.widget.planner.listener;

import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

/**
 * What the event dialog ends with: a new event, a changed one, a removed one, or a request for the
 * detail of a chosen item.
 */
public interface OnEventDialogListener {
	void onCreateNewEvent(CalendarViewEvent calendarViewEvent);

	void onUpdateEditEvent(CalendarViewEvent calendarViewEvent);

	void onDeleteEditEvent(CalendarViewEvent calendarViewEvent);

	void onButtonDetailClicked(ItemDef itemDef, ItemDetail itemDetail);
}
