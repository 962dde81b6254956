package com.belsaro.android.lib.gui.widget.planner.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Vector;

public class CalendarViewEventTest {

	private static long at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void itemsAreFoundThroughAnEqualDefinitionBuiltAgain() {
		// The planner asks its adapter for new ItemDef objects each time
		CalendarViewEvent e = new CalendarViewEvent("k1");
		e.setSelectedItem(new ItemDef("CUSTOMERS", "Customers", true, true, false, true, ItemDef.Type.TABLE_DATA), new ItemDetail("C7", "Rossi"));
		ItemDef again = new ItemDef("CUSTOMERS", "Customers", true, true, false, true, ItemDef.Type.TABLE_DATA);

		assertEquals("C7", e.getItemsDetails(again).get(0).getKey());
		assertTrue(e.containsDefType(ItemDef.Type.TABLE_DATA));
		assertTrue(e.hasDetail());
		assertEquals(0, e.getItemsDetails(new ItemDef("CUSTOMERS", "", true, false, false, false, ItemDef.Type.FREE_DATA)).size());

		Vector<ItemDetail> selected = new Vector<>();
		selected.add(new ItemDetail("C7", "other text"));
		assertTrue(selected.contains(e.getItemsDetails(again).get(0)));
	}

	@Test
	public void anEventBelongsToEveryDayItSpans() {
		CalendarViewEvent e = new CalendarViewEvent("k2", at(2026, Calendar.MARCH, 9, 22), at(2026, Calendar.MARCH, 11, 1));
		assertFalse(e.isInDay("20260308"));
		assertTrue(e.isInDay("20260309"));
		assertTrue(e.isInDay("20260310"));
		assertTrue(e.isInDay("20260311"));
		assertFalse(e.isInDay("20260312"));
	}
}
