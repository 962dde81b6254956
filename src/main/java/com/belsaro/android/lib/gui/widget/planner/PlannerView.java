/*
 * A FrameLayout that joins a month calendar, a list of the selected day's events and an add
 * button, all inflated from one layout in the constructor. Passing a non-null adapter to
 * setCalendarAdapter wires the parts together: day clicks rebuild the list through refreshDayList,
 * and the add button opens dialogs that create or edit events. Dialog results go to the host's
 * OnCalendarEventListener, and then the calendar and list are redrawn from the calendar adapter
 * rather than from the dialog result. The selection is held both in selectedCalendarViewEvent and
 * as a key inside the list adapter.
 */
package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.widget.planner.listener.OnCalendarEventListener;
import com.belsaro.android.lib.gui.widget.planner.listener.OnEventAdapterListener;
import com.belsaro.android.lib.gui.widget.planner.listener.OnEventDialogListener;
import com.belsaro.android.lib.gui.widget.planner.listener.OnItemChoiceDialogListener;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;
import com.belsaro.android.lib.gui.widget.planner.model.EventType;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class PlannerView extends FrameLayout{

	/**
	 * Values for setCalendarViewType; any other value leaves both views as they are.
	 */
	public static final int VIEW_TYPE_BOTH = 0;
	public static final int VIEW_TYPE_CALENDAR = 1;
	public static final int VIEW_TYPE_LIST = 2;

	private int mAccentColor;

	/**
	 * Decides whether the add button shows and which dialog createEvent opens; NOTHING also makes
	 * each listed event readonly in refreshDayList.
	 */
	private EventType mCalendarEventType = EventType.LOOKUP_AND_FREE;
	private boolean mIsEventSelectable = true;
	private OnCalendarEventListener mOnCalendarEventListener = null;

	private Context mContext = null;
	private ImageButton imbAddEvent = null;
	private ExtendedCalendarView calendar = null;
	private ListView lsvEvent = null;
	private EventAdapter mAdapter = null;
	private CalendarAdapter mCalendarAdapter = null;

	private Vector<ColorListItem> mAvailableEventsColors;

	/**
	 * Filled from the calendar adapter in init. showEventDialog passes definition 1 and list 1 as
	 * lookup data and definition 2 and list 2 as free data.
	 */
	private ItemDef mItemDef1 = null;
	private ItemDef mItemDef2 = null;
	private Vector<ItemDetail> mItemList1 = null;
	private Vector<ItemDetail> mItemList2 = null;

	/**
	 * Set by list selection and by setSelectedCalendarViewEvent, and read back through
	 * getSelectedCalendarViewEvent.
	 */
	private CalendarViewEvent selectedCalendarViewEvent = null;

	public PlannerView(Context context) {
		this(context, null);
	}

	public PlannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below can find them.
		mInflater.inflate(R.layout.planner_layout, this);

		calendar = (ExtendedCalendarView) findViewById(R.id.calendar);
		imbAddEvent = (ImageButton) findViewById(R.id.imb_add_event);
		lsvEvent = (ListView) findViewById(R.id.eventList);
	}
	
	// Sizes the list to the height of its first three rows at most
	public void setListViewHeightBasedOnChildren(){
		 if (mAdapter != null){
			 // The list's current width is used, which is 0 until the list has been laid out; the
			 // measure mode is UNSPECIFIED.
			 int width = View.MeasureSpec.makeMeasureSpec(lsvEvent.getWidth(), View.MeasureSpec.UNSPECIFIED);
			 
			 int totalHeight = 0;
			 View view = null;

			 for (int i = 0; i < mAdapter.getCount(); i++) {
	                // The previous row is passed back as convertView, so its height is read
	                // straight after measure and before the next call can reuse it.
	                view = mAdapter.getView(i, view, lsvEvent);
	                if (i == 0){
	                    // Layout params are set only on the first row view; rows count as later
	                    // rows only when the adapter returns a different view.
	                    view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)); 
	                }
	                view.measure(width, View.MeasureSpec.UNSPECIFIED);
	                totalHeight += view.getMeasuredHeight();
	                // Stops after index 2, so five events sum rows 0, 1 and 2 only; with no events
	                // the total stays 0 and the list shrinks to zero height.
	                if(i >= 2) break;
	            }

	            ViewGroup.LayoutParams myParam = lsvEvent.getLayoutParams();
	            myParam.height = totalHeight;
	            lsvEvent.setLayoutParams(myParam);
	            lsvEvent.requestLayout();
		 }
	}

	public void setCalendarAdapter(CalendarAdapter calendarAdapter){
		mCalendarAdapter = calendarAdapter;
		// init runs only for a non-null adapter. refreshDayList, setSelectedCalendarViewEvent and
		// event creation all use mAdapter and mCalendarAdapter, so they need this to have run first.
		if (mCalendarAdapter != null) init();
	}

	/**
	 * Only the button changes at once; readonly flags on listed events follow at the next
	 * refreshDayList.
	 */
	public void setCalendarCreateEventType(EventType type){
		mCalendarEventType = type;
		if (mCalendarEventType == EventType.NOTHING)
			imbAddEvent.setVisibility(View.GONE);
		else
			imbAddEvent.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The color reaches the calendar only in init, so a color set after setCalendarAdapter affects
	 * only dialogs opened later.
	 */
	public void setAccentColor(int color){
		mAccentColor = color;
	}
	
	public void lockMonth(boolean lock){
		calendar.lockMonth(lock);
	}
	
	/**
	 * Requires mCalendarAdapter to be non-null. Each call builds a new list adapter and new
	 * listeners that replace the earlier ones.
	 */
	private void init() {
		mCalendarAdapter.setAccentColor(mAccentColor);
		calendar.setAccentColor(mAccentColor);
		calendar.setCalendarAdapter(mCalendarAdapter);

		calendar.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
			public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
				adapter.setSelection(position);
				// refreshDayList reads calendar.getSelectedDate() to pick which day's events to
				// list.
				refreshDayList();
			}
		});
		
		imbAddEvent.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				createEvent();
			}
		});

		// The list event adapter
		Vector<CalendarViewEvent> calendarViewEvents = new Vector<CalendarViewEvent>();

		mAdapter = new EventAdapter(mContext, calendarViewEvents, new OnEventAdapterListener(){

			@Override
			public void OnEventClick(CalendarViewEvent e) {
					if (mOnCalendarEventListener != null) mOnCalendarEventListener.onEventClick(e);
			}

			@Override
			public void OnEventSelected(CalendarViewEvent e) {
				selectEvent(e);
			}

			@Override
			public void OnEventLongClick(CalendarViewEvent e) {
			}

			@Override
			public void OnEventDetailClick(CalendarViewEvent e) {
				if (mOnCalendarEventListener != null){					
					// Only the first item of definition 1 is sent; an event with no such items
					// sends no request.
					Vector<ItemDetail> vItems = e.getItemsDetails(mItemDef1);
					if (vItems.size() > 0)
						mOnCalendarEventListener.onRequestTabGenDetail(mItemDef1.getType(), vItems.get(0).getKey());
				}
			}

			@Override
			public void OnEventEditClick(CalendarViewEvent e) {
				// The edit dialog opens only when a host listener is set, and its type comes from
				// the event's content regardless of mCalendarEventType.
				if (mOnCalendarEventListener != null){
					Calendar selectedCal = Calendar.getInstance();
					selectedCal.setTime(calendar.getSelectedDate());

					// Detect the correct event type based on the content of CalendarViewEvent
					if (e.containsDefType(ItemDef.Type.TABLE_DATA))
						showEventDialog(EventType.LOOKUP_ONLY, selectedCal, e);
					else
						showEventDialog(EventType.FREE_ONLY, selectedCal, e);
				}
			}

		});
		
		lsvEvent.setAdapter(mAdapter);

		// Read once per init; the dialogs use these fields rather than asking the adapter again.
		mItemDef1 = mCalendarAdapter.getItemDef1();
		mItemList1 = mCalendarAdapter.getItemList1();
		mItemDef2 = mCalendarAdapter.getItemDef2();
		mItemList2 = mCalendarAdapter.getItemList2();
		mAvailableEventsColors = mCalendarAdapter.getCalendarEventColors();

		if (mCalendarEventType == EventType.NOTHING)
			imbAddEvent.setVisibility(View.GONE);
		else
			imbAddEvent.setVisibility(View.VISIBLE);
	}
	
	public void setCalendarEventListener(OnCalendarEventListener l){
		mOnCalendarEventListener = l;
	}


	public void setEventSelectable(boolean s){
		mIsEventSelectable = s;
		// Before setCalendarAdapter the flag is only kept: the next refresh applies it
		if (mAdapter != null) refreshDayList();
	}

	/**
	 * Unknown type values are ignored; both views keep their current visibility.
	 */
	public void setCalendarViewType(int type){
		switch (type) {
		case VIEW_TYPE_BOTH:
			lsvEvent.setVisibility(View.VISIBLE);
			calendar.setVisibility(View.VISIBLE);
			break;
		case VIEW_TYPE_CALENDAR:
			lsvEvent.setVisibility(View.GONE);
			calendar.setVisibility(View.VISIBLE);
			break;
		case VIEW_TYPE_LIST:
			lsvEvent.setVisibility(View.VISIBLE);
			calendar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Wraps one event so both paths share the notify-and-refresh logic; a null event is ignored,
	 * with no refresh.
	 */
	private void addEvents(CalendarViewEvent calendarViewEvent, boolean modify){
		if (calendarViewEvent != null) {
			Vector<CalendarViewEvent> vEvents = new Vector<CalendarViewEvent>();
			vEvents.add(calendarViewEvent);
			addEvents(vEvents, modify);
		}
	}

	private void addEvents(Vector<CalendarViewEvent> calendarViewEvents, boolean modify){
		if (calendarViewEvents != null){
			// Add this event on calendar
			if (mOnCalendarEventListener != null)
				for (int i=0; i<calendarViewEvents.size(); i++)
					mOnCalendarEventListener.onEventCreate(calendarViewEvents.get(i), modify);

			calendar.refreshCalendar();
			// Show event
			refreshDayList();
		}
	}

	/**
	 * The event is handed on without a null check, followed by the same redraw as addEvents.
	 */
	private void removeEvent(CalendarViewEvent calendarViewEvent){
		if (mOnCalendarEventListener != null)
			mOnCalendarEventListener.onEventRemove(calendarViewEvent);

		calendar.refreshCalendar();
		refreshDayList();
	}

	public void setDate(String yyyyMMdd){
		// Expects a string in the same yyyyMMdd pattern that refreshDayList uses to look up a
		// day's events.
		if (calendar != null) calendar.setDate(yyyyMMdd);		
	}

	public Date getDate(){
		// Returns a new Date built from the selected time, so changing it does not change the
		// calendar's own selected date.
		return (calendar != null) ? new Date(calendar.getSelectedDate().getTime()) : null;
	}
	
	/**
	 * Needs setCalendarAdapter to have run first, since both adapters are used. An unknown key
	 * changes nothing, and unlike list selection the host's onEventSelect is not called.
	 */
	public void setSelectedCalendarViewEvent(String eventKey){
		CalendarViewEvent e = mCalendarAdapter.getEvent(eventKey);
		if (e != null) {
			this.selectedCalendarViewEvent = e;

			mAdapter.setSelectedEvent(selectedCalendarViewEvent.getEventKey());
			mAdapter.sort(CalendarViewEvent.getComparator());
			mAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren();
		}
	}

	private void refreshDayList() {
		// The key format has to match what getEventsOfDay expects, so this pattern and setDate's
		// pattern must agree.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String yyyyMMdd = sdf.format(calendar.getSelectedDate());

		// Save the selection
		String selectedKey = mAdapter.getSelectedEventKey();
		// The day's events are fetched again on every refresh, so changes the host made to the
		// calendar adapter appear here.
		Vector<CalendarViewEvent> calendarViewEvents = mCalendarAdapter.getEventsOfDay(yyyyMMdd);

		// Set the event SELECTABLE
		for (int i = 0; i < calendarViewEvents.size(); i++) {
			if (mCalendarEventType == EventType.NOTHING)
				calendarViewEvents.get(i).setReadonly(true);

			// This only ever sets selectable to false; re-enabling the flag does not reset events
			// that were already marked.
			if(!mIsEventSelectable)
				calendarViewEvents.get(i).setSelectable(false);
		}

		// Restore the selection
		mAdapter.setSelectedEvent(selectedKey);
		// The list event adapter
		mAdapter.clear();
		// Rows are replaced one by one after clear, so the key restored above applies to the new
		// rows.
		for (int i = 0; i < calendarViewEvents.size(); i++) {
			mAdapter.add(calendarViewEvents.get(i));
		}
		// Uses the same comparator as setSelectedCalendarViewEvent, so both paths keep one row
		// order.
		mAdapter.sort(CalendarViewEvent.getComparator());
		mAdapter.notifyDataSetChanged();
		// The calendar adapter is notified too, so day cells redraw along with the list.
		mCalendarAdapter.notifyDataSetChanged();

		// Height is recomputed after the contents change, so the list fits at most its first three
		// rows.
		setListViewHeightBasedOnChildren();
	}

	/**
	 * A null event clears the selection without notifying the host.
	 */
	private void selectEvent(CalendarViewEvent e) {
		selectedCalendarViewEvent = e;
		if (e != null) {
			if (mOnCalendarEventListener != null)
				mOnCalendarEventListener.onEventSelect(e);
		}
	}

	public CalendarViewEvent getSelectedCalendarViewEvent() {
		return selectedCalendarViewEvent;
	}

	private void createEvent(){
		// Request the event data to the user
		Calendar selectedCal = Calendar.getInstance();
		selectedCal.setTime(calendar.getSelectedDate());
		
		// With NOTHING none of the branches match and no dialog opens; that type also hides the
		// button.
		if (mCalendarEventType == EventType.LOOKUP_AND_FREE)
			showSelectEventTypeDialog();
		else if (mCalendarEventType == EventType.FREE_ONLY)
			showEventDialog(EventType.FREE_ONLY, selectedCal, null);
		else if (mCalendarEventType == EventType.LOOKUP_ONLY)
			showEventDialog(EventType.LOOKUP_ONLY, selectedCal, null);
	}
	
	/**
	 * Offers two choices: key "0" for free data and key "1" for lookup data, labelled with
	 * definition 1's description. Free is preselected.
	 */
	private void showSelectEventTypeDialog(){
		ItemDef itemDef =  new ItemDef(
				"EvenType", 
				mContext.getString(R.string.dlg_planner_add_eventtype_title), 
				true, 
				false, 
				false, 
				false,
				ItemDef.Type.FREE_DATA
		);

		Vector<ItemDetail> vEventTypes = new Vector<ItemDetail>();
		vEventTypes.add(new ItemDetail("0", mContext.getString(R.string.dlg_planner_add_eventtype_type_free)));
		vEventTypes.add(new ItemDetail("1", mContext.getString(R.string.dlg_planner_add_eventtype_type_lookup) + " " + mItemDef1.getDescription()));

		Vector<ItemDetail> vEventTypesSelected = new Vector<ItemDetail>();
		vEventTypesSelected.add(new ItemDetail("0", mContext.getString(R.string.dlg_planner_add_eventtype_type_free)));

		DialogItemsChoice itemsChoiceDialog = new DialogItemsChoice(mContext, itemDef);
		itemsChoiceDialog.setAccentColor(mAccentColor);
		itemsChoiceDialog.setObjectsList(vEventTypes, vEventTypesSelected);
		itemsChoiceDialog.setOnItemChoiceDialogListener(new OnItemChoiceDialogListener(){

			@Override
			public void onSelectedItems(ItemDef itemDef, Vector<ItemDetail> selectedItems) {

				// Only the first selected item counts; an empty or null selection opens no dialog,
				// and any key other than "0" opens the lookup dialog.
				if (selectedItems != null && selectedItems.size() > 0){
					ItemDetail selectedItem = selectedItems.get(0);
					String itemKey = selectedItem.getKey();

					Calendar selectedCal = Calendar.getInstance();
					// The date is read again when the choice is made, so the dialog starts on the
					// day selected at that moment.
					selectedCal.setTime(calendar.getSelectedDate());

					if (itemKey.equals("0"))
						showEventDialog(EventType.FREE_ONLY, selectedCal, null);
					else
						showEventDialog(EventType.LOOKUP_ONLY, selectedCal, null);
				}

			}

			@Override
			public void onButtonDetailClicked(ItemDef itemDef, ItemDetail itemDetail) {

			}

		});
		itemsChoiceDialog.show();
	}

	/**
	 * LOOKUP_ONLY passes both definitions, FREE_ONLY passes only definition 2, and any other type
	 * passes all nulls. A null editCalendarEvent means a new event is being created.
	 */
	private void showEventDialog(EventType eventType, Calendar startCalendar, CalendarViewEvent editCalendarEvent){
		// The lookup data
		ItemDef itemDef1 = null;
		Vector<ItemDetail> itemList1 = null;
		// The free data
		ItemDef itemDef2 = null;
		Vector<ItemDetail> itemList2 = null;

		// Set the lookup data parameter
		if (eventType == EventType.LOOKUP_ONLY){
			itemDef1 = mItemDef1;
			itemList1 = mItemList1;
			itemDef2 = mItemDef2;
			itemList2 = mItemList2;

		}
		// Set the free data parameters
		else if (eventType == EventType.FREE_ONLY){
			itemDef2 = mItemDef2;
			itemList2 = mItemList2;
		}

		// Create the dialog
		DialogEvent eventDialog = new DialogEvent(
				mContext, 
				/*Type of event*/		eventType, 
				/*The start calendar*/	startCalendar, 
				/*The lookup data*/		itemDef1, 
										itemList1, 
				/*The free data*/		itemDef2, 
										itemList2,
				/*The selected event*/	editCalendarEvent, 
				/*The event color*/		mAvailableEventsColors
		);

		eventDialog.setAccentColor(mAccentColor);
		// Delete goes to removeEvent, update to addEvents with modify true, and create to
		// addEvents with modify false; the detail button passes the item's definition type and key
		// to the host.
		eventDialog.setOnEventDialogListener(new OnEventDialogListener(){

			@Override
			public void onDeleteEditEvent(CalendarViewEvent calendarViewEvent) {
				// Remove the event
				removeEvent(calendarViewEvent);
			}

			@Override
			public void onUpdateEditEvent(CalendarViewEvent calendarViewEvent) {
				// Add the event
				addEvents(calendarViewEvent, true);
			}

			@Override
			public void onCreateNewEvent(CalendarViewEvent calendarViewEvent) {
				// Add the event
				addEvents(calendarViewEvent, false);
			}

			@Override
			public void onButtonDetailClicked(ItemDef itemDef, ItemDetail itemDetail) {
				if (mOnCalendarEventListener != null)
					mOnCalendarEventListener.onRequestTabGenDetail(itemDef.getType(), itemDetail.getKey());
			}
			
		});
		eventDialog.show();
	}

}
