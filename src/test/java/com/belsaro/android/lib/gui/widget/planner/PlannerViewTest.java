package com.belsaro.android.lib.gui.widget.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.widget.planner.listener.OnCalendarEventListener;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;
import com.belsaro.android.lib.gui.widget.planner.model.EventType;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PlannerViewTest {

	// The events the owner stores, as PanelQuestionAnswerCalendar keeps them in its table
	private final Map<String, CalendarViewEvent> mStore = new LinkedHashMap<>();
	private final List<String> mCalls = new ArrayList<>();

	private static long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, 0);
		return c.getTimeInMillis();
	}

	private class MemoryAdapter extends CalendarAdapter {
		MemoryAdapter(Context c, Calendar cal) {
			super(c, cal);
		}

		@Override
		public Vector<CalendarViewEvent> getEventsOfDay(String dayKey) {
			Vector<CalendarViewEvent> v = new Vector<>();
			for (CalendarViewEvent e : mStore.values())
				if (e.isInDay(dayKey)) v.add(e);
			return v;
		}

		@Override
		public CalendarViewEvent getEvent(String eventKey) {
			return mStore.get(eventKey);
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		@Override
		public ItemDef getItemDef1() {
			return null;
		}

		@Override
		public ItemDef getItemDef2() {
			return null;
		}

		@Override
		public Vector<ItemDetail> getItemList1() {
			return null;
		}

		@Override
		public Vector<ItemDetail> getItemList2() {
			return null;
		}

		@Override
		public Vector<ColorListItem> getCalendarEventColors() {
			Vector<ColorListItem> v = new Vector<>();
			v.add(new ColorListItem("Red", Color.RED));
			return v;
		}
	}

	private CalendarViewEvent event(String key, int day, int hour, String title) {
		CalendarViewEvent e = new CalendarViewEvent(key, at(day, hour), at(day, hour + 1));
		e.setTitle(title);
		return e;
	}

	@Test
	public void showsTheEventsOfADayAndAddsAndRemovesOne() {
		mStore.put("a", event("a", 10, 9, "Visit"));
		mStore.put("b", event("b", 10, 14, "Call"));
		mStore.put("c", event("c", 12, 9, "Other day"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlannerView planner = new PlannerView(activity);
		activity.setContentView(planner);
		Calendar march = Calendar.getInstance();
		march.setTimeInMillis(at(1, 0));
		planner.setCalendarCreateEventType(EventType.FREE_ONLY);
		MemoryAdapter days = new MemoryAdapter(activity, march);
		planner.setCalendarAdapter(days);
		planner.setCalendarEventListener(new OnCalendarEventListener() {
			public void onEventCreate(CalendarViewEvent e, boolean modify) {
				mCalls.add("create");
				mStore.put(e.getEventKey(), e);
			}

			public void onEventRemove(CalendarViewEvent e) {
				mCalls.add("remove " + e.getEventKey());
				mStore.remove(e.getEventKey());
			}

			public void onEventSelect(CalendarViewEvent e) {
				mCalls.add("select " + e.getEventKey());
			}

			public void onEventClick(CalendarViewEvent e) {
				mCalls.add("click " + e.getEventKey());
			}

			public void onRequestTabGenDetail(String tabName, String recKey) {
			}
		});
		planner.setDate("20260310");

		// The month grid marks the days with events
		View day12 = days.getView(days.getDayPosition(2026, Calendar.MARCH, 12), null, null);
		View day11 = days.getView(days.getDayPosition(2026, Calendar.MARCH, 11), null, null);
		assertEquals(View.VISIBLE, day12.findViewById(R.id.selected_circular_indicator).getVisibility());
		assertEquals(View.GONE, day11.findViewById(R.id.selected_circular_indicator).getVisibility());

		ListView list = planner.findViewById(R.id.eventList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a", ((CalendarViewEvent) list.getAdapter().getItem(0)).getEventKey());

		// A click on the first row selects its event
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemValue).performClick();
		assertSame(mStore.get("a"), planner.getSelectedCalendarViewEvent());

		// Add a free event on the selected day through the event dialog
		planner.findViewById(R.id.imb_add_event).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		LinearLayout form = (LinearLayout) ((ScrollView) dialog.getCustomView()).getChildAt(0);
		for (int i = 0; i < form.getChildCount(); i++)
			if (form.getChildAt(i) instanceof EditText) {
				((EditText) form.getChildAt(i)).setText("New visit");
				break;
			}
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(4, mStore.size());

		// Edit the first event and delete it
		String first = ((CalendarViewEvent) list.getAdapter().getItem(0)).getEventKey();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnEditEvent).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("select a", "create", "remove " + first), mCalls);
	}

	@Test
	public void eventsSetUnselectableBeforeTheAdapterAreShownUnselectable() {
		mStore.put("a", event("a", 10, 9, "Visit"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlannerView planner = new PlannerView(activity);
		planner.setEventSelectable(false);
		planner.setCalendarAdapter(new MemoryAdapter(activity, Calendar.getInstance()));
		planner.setDate("20260310");
		assertFalse(mStore.get("a").isSelectable());
	}

	@Test
	public void monthGridStartsOnMondayAfterTheWeekdayRow() {
		Calendar march = Calendar.getInstance();
		march.setTimeInMillis(at(15, 0));
		CalendarAdapter adapter = new MemoryAdapter(Robolectric.buildActivity(Activity.class).get(), march);
		// 1 March 2026 is a Sunday: 7 weekday cells and 6 blanks come first
		assertEquals(13, adapter.getDayPosition(2026, Calendar.MARCH, 1));
		assertEquals(7 + 6 + 31, adapter.getCount());
		assertEquals(0, ((Day) adapter.getItem(12)).getDay());
	}
}
