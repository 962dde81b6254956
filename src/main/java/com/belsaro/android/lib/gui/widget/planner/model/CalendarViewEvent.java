package com.belsaro.android.lib.gui.widget.planner.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An event shown on the planner: key, start and end time, title, note, colour, flags, the items
 * chosen for each item definition and a free tag for the owner.
 */
public class CalendarViewEvent {

	public static final int DEFAULT_COLOR = 0xFF0099CC;

	private String mEventKey;
	private long mStartInMillis;
	private long mEndInMillis;
	private String mTitle = "";
	private String mDescription = "";
	private int mColor = DEFAULT_COLOR;
	private boolean mSelectable = true;
	private boolean mReadonly = false;
	private boolean mDeleted = false;
	private Object mTag = null;
	private LinkedHashMap<ItemDef, Vector<ItemDetail>> mItems = new LinkedHashMap<ItemDef, Vector<ItemDetail>>();

	/**
	 * An event without times (start and end 0).
	 */
	public CalendarViewEvent(String eventKey) {
		this(eventKey, 0, 0);
	}

	public CalendarViewEvent(String eventKey, long startInMillis, long endInMillis) {
		mEventKey = eventKey;
		mStartInMillis = startInMillis;
		mEndInMillis = endInMillis;
	}

	/**
	 * Orders events by start time, then by title.
	 */
	public static Comparator<? super CalendarViewEvent> getComparator() {
		return new Comparator<CalendarViewEvent>() {
			@Override
			public int compare(CalendarViewEvent a, CalendarViewEvent b) {
				int c = Long.compare(a.mStartInMillis, b.mStartInMillis);
				return c != 0 ? c : a.mTitle.compareTo(b.mTitle);
			}
		};
	}

	public String getEventKey() {
		return mEventKey;
	}

	public long getStartInMillis() {
		return mStartInMillis;
	}

	public void setStartInMillis(long startInMillis) {
		mStartInMillis = startInMillis;
	}

	public long getEndInMillis() {
		return mEndInMillis;
	}

	public void setEndInMillis(long endInMillis) {
		mEndInMillis = endInMillis;
	}

	public String getStartDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(mStartInMillis));
	}

	public String getEndDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(mEndInMillis));
	}

	/**
	 * True when the event's time span touches the day yyyyMMdd; false for an unreadable day.
	 */
	public boolean isInDay(String yyyyMMdd) {
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd));
			long dayStart = day.getTimeInMillis();
			day.add(Calendar.DATE, 1);
			long dayEnd = day.getTimeInMillis();
			return mStartInMillis < dayEnd && Math.max(mEndInMillis, mStartInMillis) >= dayStart;
		} catch (Exception e) {
			return false;
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = (title == null) ? "" : title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = (description == null) ? "" : description;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public boolean isSelectable() {
		return mSelectable;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	public boolean isReadonly() {
		return mReadonly;
	}

	public void setReadonly(boolean readonly) {
		mReadonly = readonly;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public void setDeleted(boolean deleted) {
		mDeleted = deleted;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	// --- Chosen items

	public void setSelectedItem(ItemDef itemDef, ItemDetail itemDetail) {
		Vector<ItemDetail> v = new Vector<ItemDetail>();
		if (itemDetail != null) v.add(itemDetail);
		setSelectedItems(itemDef, v);
	}

	/**
	 * Replaces the items chosen for the definition; an empty or null list removes it.
	 */
	public void setSelectedItems(ItemDef itemDef, Vector<ItemDetail> itemDetails) {
		mItems.remove(itemDef);
		if (itemDetails != null && itemDetails.size() > 0)
			mItems.put(itemDef, new Vector<ItemDetail>(itemDetails));
	}

	/**
	 * The items chosen for the definition; empty when none.
	 */
	public Vector<ItemDetail> getItemsDetails(ItemDef itemDef) {
		Vector<ItemDetail> v = (itemDef == null) ? null : mItems.get(itemDef);
		return (v == null) ? new Vector<ItemDetail>() : v;
	}

	public Vector<ItemDef> getItemDefByType(ItemDef.Type type) {
		Vector<ItemDef> v = new Vector<ItemDef>();
		for (ItemDef d : mItems.keySet())
			if (d.getDefType() == type) v.add(d);
		return v;
	}

	public boolean containsDefType(ItemDef.Type type) {
		return getItemDefByType(type).size() > 0;
	}

	/**
	 * True when a chosen item has a detail view to open.
	 */
	public boolean hasDetail() {
		for (Map.Entry<ItemDef, Vector<ItemDetail>> e : mItems.entrySet())
			if (e.getKey().hasDetail() && e.getValue().size() > 0) return true;
		return false;
	}
}
