/*
 * Shows a question as a planner calendar and saves the event the user selects as the answer.
 * onAddComponents does the setup. It loads the lookup records, trying the alternative table when
 * the primary search finds none, and drops keys already used in answers to this question. It can
 * also load events stored in a tabgen table, then configures the PlannerView and restores any
 * previous answer. The inner adapter reads the fields filled there on demand, so onAddComponents
 * must run before the planner asks for data. The listener callbacks write created, changed and
 * removed events through DAOCalendarEvents. Answer, ext and summary values are all derived from
 * the planner's selected event, converted back to a CalendarEvent.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.belsaro.android.lib.gui.widget.planner.CalendarAdapter;
import com.belsaro.android.lib.gui.widget.planner.PlannerView;
import com.belsaro.android.lib.gui.widget.planner.listener.OnCalendarEventListener;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;
import com.belsaro.android.lib.gui.widget.planner.model.EventType;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.dao.AExtDAOAnswersItems;
import com.belsaro.mdc.android.dao.DAOCalendarEvents;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.CalendarEvent;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PanelQuestionAnswerCalendar extends PanelQuestion implements OnCalendarEventListener {

	// SimpleDateFormat
	// ----------------------------------------------------------------------------------------------
	private static SimpleDateFormat mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd");

	// Private variables
	// ----------------------------------------------------------------------------------------------
	private PlannerView mPlannerView = null;
	/**
	 * Lookup records offered as the first item list by getItemList1. It stays null if the search
	 * throws before assignment, and getItemList1 handles that case.
	 */
	private Vector<TabGen> vData = null;
	/**
	 * Definition of the primary lookup table. getItemDef1, the summary, showDetail and both
	 * getCalendarViewEvent conversions read it, including conversions of events that came from the
	 * calendar events table.
	 */
	private TabGenDef tgDef = null;
	/**
	 * Built only when the question has an idri above zero; otherwise it stays null, and
	 * getItemList2 returns that null.
	 */
	private Vector<ItemDetail> mListOfAnswerItems = null;
	/**
	 * Stays null when the question names no calendar events table. When set, it is searched before
	 * the stored events by getCalendarViewEventByEventKey, and it is merged over stored events in
	 * getEventsOfDay.
	 */
	private Vector<CalendarViewEvent> mListOfTabgenCalendarViewEvents = null;
	/**
	 * When true, getEventsOfDay reads every stored event of the day instead of only those of the
	 * current question.
	 */
	private boolean mEventVisibilityAll = false;

	// JSonAnswerValue
	// ----------------------------------------------------------------------------------------------
	private class JSonAnswerValue {
		/**
		 * Gson fills these from a previous answer such as
		 * {"eventkey":"E1","selecteddate":"20240115"}; selecteddate is converted with the yyyyMMdd
		 * date type.
		 */
		public String eventkey;
		public String selecteddate;
	}

	// =====================================================================================================================================
	// Constructor
	// =====================================================================================================================================
	public PanelQuestionAnswerCalendar(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question currentQuestion) {
		super(frmMdcApp, inflater, currentQuestion);
	}

	// =====================================================================================================================================
	// Event's methods
	// =====================================================================================================================================
	@Override
	public PanelQuestionComponent onAddComponents() {
		// Inflated without a parent and handed to the PanelQuestionComponent as fixed content at
		// the end of this method.
		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_closed_planner, null);
		// -----------------------------------------------------
		// Retrieve parameters from this.mCurrentQuestion
		// -----------------------------------------------------
		String lookupTableName = mCurrentQuestion.getLookupTableName();
		String lookupAlternativeTableName = mCurrentQuestion.getLookupAlternativeTableName();
		// A non-empty reference value switches both the primary and the alternative searches to
		// their filtered overload.
		String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
		int searchFieldIndex = mCurrentQuestion.getLookupSearchFieldIndex();
		int orderFieldIndex = mCurrentQuestion.getLookupOrderFieldIndex();
		// Any order type other than ASC maps to DESC.
		DAOTabGen.SearchOrderType orderType = mCurrentQuestion.getLookupOrderType() == Question.LookupOrderType.ASC ? DAOTabGen.SearchOrderType.ASC : DAOTabGen.SearchOrderType.DESC;

		//
		// Cerco dapprima le tabgen per la lista table principale
		//
		// Ritorna al massimo 300 record
		//
		try {
			// Passed as the row cap to every search, and compared again after filtering to decide
			// whether to warn the user.
			int searchLimit = AppGlobalConstant.LIMIT_SEARCH_RECORD;

			// retrive tabgendef
			tgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupTableName);

			if (findRef.length() > 0)
				vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
			else
				vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);

			//
			// Se non ho record provo con la lookup table secondaria
			//
			if (vData.size() == 0 && lookupAlternativeTableName.length() > 0) {
				if (findRef.length() > 0)
					vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);

				// Falls back to the unfiltered alternative search when there is no reference value
				// or when the filtered one returned nothing. Example: reference "A" finds 0 rows
				// in both the primary and the alternative filtered search, so the unfiltered
				// alternative search runs.
				if (findRef.length() == 0 || vData.size() == 0)
					vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
			}

			//
			// Filtro eventuali tabgen già risposte
			//
			if (tgDef != null && tgDef.isNotAcceptMultiAnswerAtSameRecord()) {
				Vector<String> vKeyAnswer = AppDataCollection.getInstance().getTabgenKeyInAnswerOfQuestion(mCurrentQuestion);
				// Removing through the iterator is what allows deletion during the walk; calling
				// vData.remove inside a for-each would throw ConcurrentModificationException.
				Iterator<TabGen> iter = vData.listIterator();
				while (iter.hasNext()) {
					TabGen tg = iter.next();
					if (vKeyAnswer.contains(tg.getKey()))
						iter.remove();
				}
			}

			//
			// Se mi fermo a 300 record
			//
			int countRecordFound = vData.size();
			// Counts after the filtering above, so the warning shows only when exactly the cap
			// remains. With a cap of 300, a search returning 300 rows of which 2 are already
			// answered leaves 298, and no message is shown.
			if (countRecordFound == AppGlobalConstant.LIMIT_SEARCH_RECORD)
				mFrmMdcApp.showMessage(String.format(mFrmMdcApp.getString(R.string.msgFoundMoreThan), countRecordFound));
		} catch (Exception E) {
			// Logs the failure; vData may then still be null, which getItemList1 tolerates.
			Log.printException(this, E);
		}

		// -----------------------------------------------------
		// Retrieve CalendarEvent from lookupCalendarEventsTableName
		// -----------------------------------------------------
		if (!mCurrentQuestion.getCalendarEventsTableName().isEmpty()) {
			// Runs after tgDef is read, because each loaded event's lookup part is built with
			// tgDef.
			loadTabgenEvents();
		}

		// -----------------------------------------------------
		// Retrieve eventVisibility from this.mCurrentQuestion
		// -----------------------------------------------------
		if (mCurrentQuestion.getCalendarEventVisibility() == Question.CalendarEventVisibility.ALL) {
			// Any other visibility keeps the default false, so only the current question's events
			// are shown.
			mEventVisibilityAll = true;
		}

		// -----------------------------------------------------
		// Initialize planner
		// -----------------------------------------------------
		mPlannerView = (PlannerView) panelContent.findViewById(R.id.planner);
		mPlannerView.setCalendarViewType(0);
		mPlannerView.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
		//
		// Setto il tipo di eventi che puo' inserire l'utente (questo condiziona anche gli eventi visibili)
		//
		if (mCurrentQuestion.getCalendarItemDefType() == Question.CalendarItemDefType.LOOKUP_ONLY) {
			// Maps the question's item-def type one to one onto the planner's create type; a value
			// outside these four leaves the planner's own setting.
			mPlannerView.setCalendarCreateEventType(EventType.LOOKUP_ONLY);
		} else if (mCurrentQuestion.getCalendarItemDefType() == Question.CalendarItemDefType.FREE_ONLY) {
			mPlannerView.setCalendarCreateEventType(EventType.FREE_ONLY);
		} else if (mCurrentQuestion.getCalendarItemDefType() == Question.CalendarItemDefType.LOOKUP_AND_FREE) {
			mPlannerView.setCalendarCreateEventType(EventType.LOOKUP_AND_FREE);
		} else if (mCurrentQuestion.getCalendarItemDefType() == Question.CalendarItemDefType.NOTHING) {
			mPlannerView.setCalendarCreateEventType(EventType.NOTHING);
		}
		//
		// Setto gli eventi non selezionabili (se lo sono imposto solo view)
		//
		if (mCurrentQuestion.isCalendarEventsUnselectable()) {
			// Only ever switches selection off; when the flag is false the planner's setting is
			// left as it is.
			mPlannerView.setEventSelectable(false);
		}
		//
		// Setto ReadOnly
		//
		if (mCurrentQuestion.isReadOnly()) {
			// Comes after the mapping above so that read-only wins over any create type chosen
			// there.
			mPlannerView.setCalendarCreateEventType(EventType.NOTHING);
			mPlannerView.setEventSelectable(false);
		}
		//
		// Imposto elenco di idi valorizzabile
		//
		if (mCurrentQuestion.getIdri() > 0) {
			// Lista di AnswerItemsDetails
			mListOfAnswerItems = new Vector<ItemDetail>();

			// Lista di tutti gli answerItems
			Vector<AnswerItem> vAvaillableAnswersItems = mCurrentQuestion.getAvailableAnswerItems();
			// With no available items the list stays empty rather than null.
			if (vAvaillableAnswersItems != null) {
				for (AnswerItem ai : vAvaillableAnswersItems) {
					// Each detail key is the idi as decimal text; getCalendarEvent later joins the
					// selected keys with "|".
					mListOfAnswerItems.add(new ItemDetail(Integer.toString(ai.getIdi()), ai.getDesc()));
				}
			}
		}
		//
		// lockMonth
		//
		mPlannerView.lockMonth(mCurrentQuestion.isCalendarLockMonth());

		// Imposto l'adapter
		MyCalendarAdapter calendarAdapter = new MyCalendarAdapter(mFrmMdcApp, Calendar.getInstance());
		// The adapter only reads the fields filled above when the planner asks for data, so
		// attaching it now sees them set.
		mPlannerView.setCalendarAdapter(calendarAdapter);
		// Imposto listener
		mPlannerView.setCalendarEventListener(this);

		// --------------------------------------------------------------------
		// Check previousAnswerValue if exists
		// --------------------------------------------------------------------
		Calendar cal = Calendar.getInstance();
		// Ho un valore precedente
		if (mCurrentQuestion.getAnswer() != null && mCurrentQuestion.getAnswer().getVal().length() > 0) {
			// A previous value is either a plain event key or a JSON object carrying the key and
			// the date to open.
			String prevAnswerValue = mCurrentQuestion.getAnswer().getVal();

			// Check if is a JSonData
			JSonAnswerValue jSonAnswerValue = null;
			// If parsing throws, the exception is ignored and jSonAnswerValue stays null, so the
			// value is treated as a plain event key.
			try {
				Gson gSon = new Gson();
				jSonAnswerValue = gSon.fromJson(prevAnswerValue, JSonAnswerValue.class);
			} catch (Exception E) {
			}

			//
			// Standard case
			//
			if (jSonAnswerValue == null) {
				//
				// Se ho l'eventkey mi posiziono sulla data e lo seleziono
				//
				mPlannerView.setSelectedCalendarViewEvent(prevAnswerValue);

				//
				// Controllo anche che il numero di record sia maggiore di zero
				// (forse ho una sola risposta non multi)
				//
				// Force value to answerExt
				Vector<AnswerExt> aExt = mCurrentQuestion.getListOfAnswersExt();
				// Stays 0 when there are no ext rows, the first row's progressivo is not 1, or
				// val05 does not parse; cal then keeps the current time.
				long startMillis = 0;
				if (aExt != null && aExt.size() > 0 && aExt.get(0).getProgressivo() == 1) {
					try {
						// mProgressivoExt 1 = startTime
						startMillis = Long.parseLong(aExt.get(0).getVal05());
					} catch (Exception E) {
					}
				}
				if (startMillis != 0) {
					cal.setTimeInMillis(startMillis);
				}

			}
			//
			// JSon case
			//
			else {
				// Selects the saved key and moves cal to the saved date; the current date is
				// passed as the third argument of the conversion.
				mPlannerView.setSelectedCalendarViewEvent(jSonAnswerValue.eventkey);

				// force value to answer
				cal.setTime(AppDateTime.convertStringToDate(jSonAnswerValue.selecteddate, AppDateTime.DATETYPE_YYYYMMDD, new Date()));
				// Replaces the JSON with the bare event key, which is the same form
				// getCurrentAnswerValue returns.
				mCurrentQuestion.getAnswer().setVal(jSonAnswerValue.eventkey);
			}
		}

		// --------------------------------------------------------------------
		// Create if necessary and return
		// --------------------------------------------------------------------
		PanelQuestionComponent pqc = new PanelQuestionComponent(null, false, false);
		// Passes the inflated layout built above as the component's fixed content.
		pqc.setFixedPanelConent(panelContent, false);
		// Force date update
		mPlannerView.setDate(mSdfyyyyMMdd.format(cal.getTime()));

		return pqc;
	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts every activity result without reading it.
		return true;
	}

	@Override
	public boolean onValidate() {
		// Every state passes validation; this panel requires nothing before moving on.
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		// Returns an empty string when no event is selected.
		String sVal = "";
		//
		CalendarViewEvent selectedCalendarViewEvent = mPlannerView.getSelectedCalendarViewEvent();
		//
		if (selectedCalendarViewEvent != null) {
			sVal = selectedCalendarViewEvent.getEventKey();
		}
		return sVal;
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		// Stays empty when no event is selected.
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();
		CalendarViewEvent calendarViewEvent = mPlannerView.getSelectedCalendarViewEvent();

		if (calendarViewEvent != null) {
			// Converts the selected view event so the rows below use the same fields as a stored
			// CalendarEvent. Row 1 always carries the key, source table and key, title,
			// description, start and end millis and color.
			CalendarEvent calendarEvent = getCalendarEvent(calendarViewEvent);
			//
			// Start/End Time
			//
			vRet.add(new AnswerExt(calendarEvent.getIdq(), calendarEvent.getIdd(), 0, 1, calendarEvent.getEventkey(), calendarEvent.getSourcetabname(), calendarEvent.getSourcereckey(),
					calendarEvent.getTitle(), calendarEvent.getDescription(), calendarEvent.getStartmillis(), calendarEvent.getEndmillis(), calendarEvent.getColor(), "", "", ""));
			//
			// TabGen info
			//
			if (!calendarEvent.getTabname().isEmpty() && !calendarEvent.getReckey().isEmpty()) {
				// Row 2 is added only when both table name and key are set, and packs them as
				// "|T1|-|K9|" for table T1 and key K9.
				vRet.add(new AnswerExt(calendarEvent.getIdq(), calendarEvent.getIdd(), 0, 2, calendarEvent.getEventkey(), "|" + calendarEvent.getTabname() + "|-|" + calendarEvent.getReckey()
						+ "|", "", "", "", "", "", "", "", "", ""));
			}
			//
			// Idi info
			//
			if (calendarEvent.getIdri() > 0) {
				// Row 3 holds the "|"-joined idi keys, such as "3|7", followed by the idri as
				// text.
				vRet.add(new AnswerExt(calendarEvent.getIdq(), calendarEvent.getIdd(), 0, 3, calendarEvent.getEventkey(), calendarEvent.getIdisString(), String.valueOf(calendarEvent.getIdri()),
						"", "", "", "", "", "", "", ""));
			}
		}
		return vRet;
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
		// Only the table record, the title, the description and the answer items set this flag.
		// The time row alone never makes the summary appear.
		boolean hasValue = false;
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		// One generator collects every row of this question; the summary returns it as a single
		// SummaryRow.
		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());

		CalendarViewEvent calendarViewEvent = mPlannerView.getSelectedCalendarViewEvent();
		if (calendarViewEvent != null) {
			CalendarEvent calendarEvent = getCalendarEvent(calendarViewEvent);

			//
			// Parse startTime and endTime
			//
			Calendar calendarStart = Calendar.getInstance();
			// The millis are stored as text (Long.toString in getCalendarEvent), so they are
			// parsed back here.
			calendarStart.setTimeInMillis(Long.parseLong(calendarEvent.getStartmillis()));
			Calendar calendarEnd = Calendar.getInstance();
			calendarEnd.setTimeInMillis(Long.parseLong(calendarEvent.getEndmillis()));
			String pattern = "HH:mm";
			// The year and day of year are compared. When the end falls on another date, the end
			// time also shows its date.
			if (calendarStart.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR) || calendarStart.get(Calendar.DAY_OF_YEAR) != calendarEnd.get(Calendar.DAY_OF_YEAR))
				pattern = "dd MMM HH:mm";
			// Same day: "10 Mar 09:00 - 11:00". End on another day: "10 Mar 22:00 - 11 Mar 01:00".
			// Month names follow the default locale.
			SimpleDateFormat sDF = new SimpleDateFormat(pattern);
			//
			// TabGen info
			//
			if (!calendarEvent.getTabname().isEmpty() && !calendarEvent.getReckey().isEmpty()) {
				try {
					// The record is read from the event's lookup table and key; a lookup failure
					// is ignored and adds no row.
					TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(calendarEvent.getTabname(), calendarEvent.getReckey());
					if (tg != null) {
						hasValue = true;
						if (tgDef != null) {
							// Table values are set only when the primary definition is known; the
							// record's first value is still added either way.
							summaryRowGenerator.setValTable(tgDef, tg);
						}
						summaryRowGenerator.setVal1(tg.getVal01());
						summaryRowGenerator.addRow();
					}
				} catch (Exception E) {
				}
			}
			//
			// Title info
			//
			if (!calendarEvent.getTitle().isEmpty()) {
				summaryRowGenerator.setVal1(calendarEvent.getTitle());
				summaryRowGenerator.addRow();
				hasValue = true;
			}
			//
			// Description info
			//
			if (!calendarEvent.getDescription().isEmpty()) {
				summaryRowGenerator.setVal1(calendarEvent.getDescription());
				summaryRowGenerator.addRow();
				hasValue = true;
			}
			//
			// Idi info
			//
			if (calendarEvent.getIdri() > 0) {
				// Elenco di idis stringhe
				Vector<Integer> vIdis = calendarEvent.getIdisList();
				try {
					// Oggetto dao
					AExtDAOAnswersItems daoAnswersItems = AppDb.getInstance().getDAOFactory().getDAOAnswersItems();

					// Each idi is looked up together with the event's idri; ids with no matching
					// item add no row.
					for (int idi : vIdis) {
						AnswerItem ai = daoAnswersItems.getRecord(idi, calendarEvent.getIdri());
						if (ai != null) {
							summaryRowGenerator.setVal1(ai.getDesc());
							summaryRowGenerator.addRow();
							hasValue = true;
						}
					}
				} catch (Exception E) {
				}
			}
			//
			// calendarTimeStamp info
			//
			summaryRowGenerator.setVal1(new SimpleDateFormat("dd MMM HH:mm").format(calendarStart.getTime()) + " - " + sDF.format(calendarEnd.getTime()));
			// The time row is always added for a selected event, but it appears only if some other
			// row set hasValue.
			summaryRowGenerator.addRow();
		}
		//
		// Get all row of calendar item
		//
		if (hasValue) {
			// Returns at most one SummaryRow, built from all rows added above.
			vRet.add(summaryRowGenerator.getSummaryRow());
		}

		return vRet;
	}

	// =====================================================================================================================================
	// My private methods
	// =====================================================================================================================================
	private void showDetail(ViewTag tag) {
		try {
			// Always shows the record with the primary lookup definition, even when
			// onRequestTabGenDetail read it from another table.
			mFrmMdcApp.showDetail(tgDef, tag.getTg());
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	/**
	 * Wraps a TabGen record so that showDetail receives it.
	 */
	private class ViewTag implements Serializable {
		private static final long serialVersionUID = 1738920l;
		private TabGen tg = null;

		public ViewTag(TabGen tg) {
			this.tg = tg;
		}

		public TabGen getTg() {
			return tg;
		}
	}

	/**
	 * Names the tabgen record an event came from (table and key). getCalendarEvent reads it back
	 * as the event's source table and key.
	 */
	private class CalendarViewEventTag implements Serializable {
		private static final long serialVersionUID = 17356220l;
		private String tabName;
		private String key;

		private CalendarViewEventTag(String tabName, String key) {
			this.tabName = tabName;
			this.key = key;
		}

		public String getTabName() {
			return tabName;
		}

		public String getKey() {
			return key;
		}
	}

	// =====================================================================================================================================
	// My Calendar adapter
	// =====================================================================================================================================
	private class MyCalendarAdapter extends CalendarAdapter {
		public MyCalendarAdapter(Context context, Calendar calendar) {
			super(context, calendar);
		}

		/**
		 * Copies the map values; the order follows HashMap iteration, so no day order is kept.
		 */
		private Vector<CalendarViewEvent> toVector(HashMap<String, CalendarViewEvent> map) {
			Vector<CalendarViewEvent> aRet = new Vector<CalendarViewEvent>();
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				aRet.add(map.get(it.next()));
			}
			return aRet;
		}

		private CalendarViewEvent getCalendarViewEventByEventKey(String eventKey) {
			//
			// Ricerco negli eventi del tabgen (only view)
			//
			if (mListOfTabgenCalendarViewEvents != null) {
				for (int i = 0; i < mListOfTabgenCalendarViewEvents.size(); i++) {
					if (mListOfTabgenCalendarViewEvents.get(i).getEventKey().equals(eventKey)) {
						return mListOfTabgenCalendarViewEvents.get(i);
					}
				}
			}
			// Ricerco negli eventi locali
			try {
				// Any database failure is ignored and the method falls through to null.
				DAOCalendarEvents daoCalendarEvents = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
				CalendarEvent dbEvent = daoCalendarEvents.getRecord(eventKey);
				if (dbEvent != null)
					return getCalendarViewEvent(dbEvent);
			} catch (Exception E) {
			}
			//
			// Ritorno null
			//
			return null;
		}

		@Override
		public Vector<CalendarViewEvent> getEventsOfDay(String yyyyMMdd) {
			//
			// Get data from CalendarEvent table
			//
			Vector events = null;
			// Keyed by event key, so a tabgen event below replaces or removes the stored event
			// with the same key.
			HashMap<String, CalendarViewEvent> mapDayEvents = new HashMap<String, CalendarViewEvent>();
			DAOCalendarEvents daoCalendarEvents = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
			// With full visibility, every event of the day is read; otherwise only events of the
			// current question, identified by its idq and idd.
			try {
				// Ottengo tutti gli eventi del giorno corrente (indipendetenemente dalla domanda)
				if (mEventVisibilityAll)
					events = daoCalendarEvents.getRecordOfDay(yyyyMMdd);
				// Visibilita' non a tutti => ottengo solo gli eventi della domanda corrente
				else
					events = daoCalendarEvents.getRecordOfDay(yyyyMMdd, AppDataCollection.getInstance().getCurrentQuestion().getIdq(), AppDataCollection.getInstance().getCurrentQuestion().getIdd());
			} catch (Exception e) {
				// On failure events stays null, and only the tabgen events are shown.
				e.printStackTrace();
			}
			if (events != null)
				for (int i = 0; i < events.size(); i++) {
					// The DAO returns a raw Vector, so each element is cast to CalendarEvent.
					CalendarEvent dbEvent = (CalendarEvent) events.get(i);
					CalendarViewEvent calendarViewEvent = getCalendarViewEvent(dbEvent);
					mapDayEvents.put(calendarViewEvent.getEventKey(), calendarViewEvent);
				}
			//
			// Get data from Question Tab Gen Event table
			//
			if (mListOfTabgenCalendarViewEvents != null) {
				// Only tabgen events on this day count. A deleted one removes its key, and any
				// other replaces it. Example: stored "E1" and a deleted tabgen "E1" leave no "E1"
				// that day.
				for (CalendarViewEvent calendarViewEvent : mListOfTabgenCalendarViewEvents) {
					if (calendarViewEvent.isInDay(yyyyMMdd)) {
						if (calendarViewEvent.isDeleted()) {
							if (mapDayEvents.containsKey(calendarViewEvent.getEventKey())) {
								mapDayEvents.remove(calendarViewEvent.getEventKey());
							}
						} else {
							mapDayEvents.put(calendarViewEvent.getEventKey(), calendarViewEvent);
						}
					}
				}
			}

			return toVector(mapDayEvents);
		}

		@Override
		public CalendarViewEvent getEvent(String eventKey) {
			// The planner resolves keys through the same tabgen-then-database search.
			return getCalendarViewEventByEventKey(eventKey);
		}

		@Override
		public boolean isReadOnly() {
			// Follows the question's own read-only flag.
			return mCurrentQuestion.isReadOnly();
		}

		@Override
		public ItemDef getItemDef1() {
			// Returns null when the primary table definition is missing; otherwise it is a
			// TABLE_DATA definition named after that table.
			return tgDef != null ? new ItemDef(tgDef.getTabName(), tgDef.getTabDesc(), true, true, false, tgDef.hasMoreOneFields(), ItemDef.Type.TABLE_DATA) : null;
		}

		@Override
		public Vector<ItemDetail> getItemList1() {
			// Each lookup record becomes a detail with its key and its first value.
			Vector<ItemDetail> vRet = new Vector<ItemDetail>();
			if (vData != null) {
				for (TabGen tg : vData) {
					vRet.add(new ItemDetail(tg.getKey(), tg.getVal01()));
				}
			}
			return vRet;
		}

		@Override
		public Vector<ColorListItem> getCalendarEventColors() {
			// Five fixed colors, offered in this order.
			Vector<ColorListItem> colors = new Vector<ColorListItem>();
			colors.add(new ColorListItem(mFrmMdcApp.getString(R.string.colorNameRed), Color.parseColor("#CC0000")));
			colors.add(new ColorListItem(mFrmMdcApp.getString(R.string.colorNameGreen), Color.parseColor("#669900")));
			colors.add(new ColorListItem(mFrmMdcApp.getString(R.string.colorNameAzure), Color.parseColor("#0099CC")));
			colors.add(new ColorListItem(mFrmMdcApp.getString(R.string.colorNameOrange), Color.parseColor("#FF8800")));
			colors.add(new ColorListItem(mFrmMdcApp.getString(R.string.colorNamePurple), Color.parseColor("#9933CC")));
			return colors;
		}

		@Override
		public ItemDef getItemDef2() {
			// Defined only when the question has an idri, which becomes the id text. Its required
			// and multi-choice flags come from the question.
			return mCurrentQuestion.getIdri() > 0 ? new ItemDef(Integer.toString(mCurrentQuestion.getIdri()), mCurrentQuestion.getCalendarAnswerItemsTitle() , mCurrentQuestion.isCalendarAnswerItemsRequired(), false, (mCurrentQuestion.getCalendarAnswerItemsType() == Question.CalendarAnswerItemsType.MULTI), false, ItemDef.Type.FREE_DATA) : null;
		}

		@Override
		public Vector<ItemDetail> getItemList2() {
			// Returns null when the question has no idri.
			return mListOfAnswerItems;
		}
	}

	// =====================================================================================================================================
	// Private methods to read AnswerItems and tabgen events
	// =====================================================================================================================================
	private void loadTabgenEvents() {
		// Replaced on each call, so reloading drops events from an earlier load.
		mListOfTabgenCalendarViewEvents = new Vector<CalendarViewEvent>();

		// Get name
		String tabname = mCurrentQuestion.getCalendarEventsTableName();
		// Try to retirve all data
		try {
			Vector records = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabname);
			for (int i = 0; i < records.size(); i++) {
				TabGen tg = (TabGen) records.get(i);
				// Records that carry no calendar event convert to null and are skipped.
				CalendarViewEvent calendarViewEvent = getCalendarViewEvent(tgDef, tg);
				if (calendarViewEvent != null) {
					mListOfTabgenCalendarViewEvents.add(calendarViewEvent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a view event from the calendar event embedded in a tabgen record, adding the linked
	 * lookup record and answer items when they resolve. The event keeps a tag naming the record
	 * that carried it.
	 */
	private CalendarViewEvent getCalendarViewEvent(TabGenDef tgDef, TabGen tg) {
		//
		// Returns null if the tabgen record has no calendar event
		//
		CalendarViewEvent calendarViewEvent = null;
		// Recupero l'evento insieme al tg
		TabGen.TabGenCalendarEvent tgCalendarEvent = tg.getCalendarEvent();
		//
		// Se ho evento valido => aggiungo alla lista eventi
		//
		if (tgCalendarEvent != null) {
			//
			// Recupero altri info
			//
			String answerItemDesc = mCurrentQuestion.getCalendarAnswerItemsTitle();
			boolean answerItemRequired = mCurrentQuestion.isCalendarAnswerItemsRequired();
			// Multi-choice only for the MULTI type; every other type gives single choice.
			boolean answerItemMultiChoice = mCurrentQuestion.getCalendarAnswerItemsType() == Question.CalendarAnswerItemsType.MULTI ? true : false;
			//
			// Creo l'oggetto grafico
			//
			calendarViewEvent = new CalendarViewEvent(tgCalendarEvent.getEventID(), tgCalendarEvent.getStartTime(), tgCalendarEvent.getEndTime());
			calendarViewEvent.setTitle(tgCalendarEvent.getTitle());
			calendarViewEvent.setDescription(tgCalendarEvent.getDescription());
			// An unparsable color keeps the default one
			try {
				calendarViewEvent.setColor(Color.parseColor(tgCalendarEvent.getColor()));
			} catch (Exception e) {

			}
			// Values above zero count as true for both the deleted and the selectable flags.
			calendarViewEvent.setDeleted(tgCalendarEvent.getDeleted() > 0);
			calendarViewEvent.setSelectable(tgCalendarEvent.getSelectable() > 0);
			// Set calendar view tag (tabName,key)
			CalendarViewEventTag calendarViewEventTag = new CalendarViewEventTag(tg.getTabName(), tg.getKey());
			calendarViewEvent.setTag(calendarViewEventTag);
			//
			// Tab data
			//
			if (!tgCalendarEvent.getTabName().isEmpty() && !tgCalendarEvent.getRecKey().isEmpty()) {

				// tgDef is read inside the try, so a missing table definition leaves the event
				// without its table record.
				try {
					ItemDef itemDef = new ItemDef(tgCalendarEvent.getTabName(), tgDef.getTabDesc(), true, true, false, tgDef.hasMoreOneFields(), ItemDef.Type.TABLE_DATA);
					// objects
					DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
					// When the lookup record is not found, the event gets no table selection.
					TabGen tgItemDetail = daoTg.getRecord(tgCalendarEvent.getTabName(), tgCalendarEvent.getRecKey());
					// check
					if (tgItemDetail != null) {
						// Build item detail
						ItemDetail itemDetail = new ItemDetail(tgItemDetail.getKey(), tgItemDetail.getVal01());
						// Bind itemDetail to itemDef
						calendarViewEvent.setSelectedItem(itemDef, itemDetail);
					}
				} catch (Exception E) {
					Log.printException(this, E);
				}
			}
			//
			// Free Items
			//
			if (tgCalendarEvent.getIdri() > 0 && tgCalendarEvent.getIdis().size() > 0) {
				// ItemDef
				ItemDef itemDef = new ItemDef(String.valueOf(tgCalendarEvent.getIdri()), answerItemDesc, answerItemRequired, false, answerItemMultiChoice, false, ItemDef.Type.FREE_DATA);
				// Answer items that are not found are skipped; the selection is set only if at
				// least one resolves.
				try {
					AExtDAOAnswersItems daoAnswerItem = AppDb.getInstance().getDAOFactory().getDAOAnswersItems();
					Vector<ItemDetail> vItemDetail = new Vector<ItemDetail>();
					for (int idi : tgCalendarEvent.getIdis()) {
						AnswerItem ai = daoAnswerItem.getRecord(idi, tgCalendarEvent.getIdri());
						if (ai != null) {
							vItemDetail.add(new ItemDetail(String.valueOf(idi), ai.getDesc()));
						}
					}
					if (vItemDetail.size() > 0) {
						calendarViewEvent.setSelectedItems(itemDef, vItemDetail);
					}
				} catch (Exception E) {
					Log.printException(this, E);
				}
			}

		}
		return calendarViewEvent;
	}

	/**
	 * Turns a view event into a CalendarEvent row tied to the current question's idq and idd. Each
	 * part that cannot be read is left as an empty string or 0.
	 */
	private CalendarEvent getCalendarEvent(CalendarViewEvent calendarViewEvent) {
		//
		// Common info
		//
		String tableName = "";
		String recKey = "";
		String lookupTableName = "";
		String lookupRecKey = "";
		int idri = 0;
		String idis = "";
		// tableName/recKey
		try {
			// Throws for events without a CalendarViewEventTag; the exception is ignored and the
			// source table and key stay empty.
			CalendarViewEventTag calendarViewEventTag = ((CalendarViewEventTag) calendarViewEvent.getTag());
			tableName = calendarViewEventTag.getTabName();
			recKey = calendarViewEventTag.getKey();
		} catch (Exception E) {
		}
		//
		// List of values itemDef1
		//
		try {
			Vector<ItemDef> vItemDef = calendarViewEvent.getItemDefByType(ItemDef.Type.TABLE_DATA);
			// Only the first TABLE_DATA definition and its first selected detail are used; a
			// missing one throws and leaves both strings empty.
			lookupTableName = vItemDef.get(0).getType();
			Vector<ItemDetail> vItemDetail = calendarViewEvent.getItemsDetails(vItemDef.get(0));
			lookupRecKey = vItemDetail.get(0).getKey();
		} catch (Exception E) {
		}
		//
		// list of values itemDef2
		//
		try {
			Vector<ItemDef> vItemDef = calendarViewEvent.getItemDefByType(ItemDef.Type.FREE_DATA);
			// The idri comes from the first FREE_DATA definition; its selected keys are joined,
			// e.g. "3" and "7" become "3|7".
			idri = NumberUtils.convertStringToInteger(vItemDef.get(0).getType());
			Vector<ItemDetail> vItemDetail = calendarViewEvent.getItemsDetails(vItemDef.get(0));
			for (ItemDetail itemDetail : vItemDetail) {
				idis += idis.isEmpty() ? itemDetail.getKey() : "|" + itemDetail.getKey();
			}
		} catch (Exception E) {
		}

		// Item's info
		CalendarEvent calendarEvent = new CalendarEvent(String.format("#%06X", (0xFFFFFF & calendarViewEvent.getColor())), "", // deleted
				"", // calendarTimeStamp
				"", // progressivo
				"", // progressivoExt
				"", // selectable
				calendarViewEvent.getDescription(), Long.toString(calendarViewEvent.getEndInMillis()), calendarViewEvent.getEventKey(), idis, lookupRecKey, recKey, tableName, Long.toString(calendarViewEvent
						.getStartInMillis()), lookupTableName, calendarViewEvent.getTitle(), 0, 0, 0, 0, mCurrentQuestion.getIdd(), mCurrentQuestion.getIdq(), idri, 0);

		return calendarEvent;
	}

	/**
	 * Rebuilds a view event from a stored row; parse failures in the millis or the color are not
	 * caught here and reach the caller. A color written by getCalendarEvent, such as "#0099CC",
	 * parses back.
	 */
	private CalendarViewEvent getCalendarViewEvent(CalendarEvent calendarEvent) {
		//
		// CalendarEvent Costruisco il ViewEvent associato (vuoto)
		//
		CalendarViewEvent calendarViewEvent = null;
		//
		// Recupero altri info
		//
		String answerItemDesc = mCurrentQuestion.getCalendarAnswerItemsTitle();
		boolean answerItemRequired = mCurrentQuestion.isCalendarAnswerItemsRequired();
		boolean answerItemMultiChoice = mCurrentQuestion.getCalendarAnswerItemsType() == Question.CalendarAnswerItemsType.MULTI ? true : false;
		//
		// Creo l'oggetto grafico
		//
		calendarViewEvent = new CalendarViewEvent(calendarEvent.getEventkey(), Long.parseLong(calendarEvent.getStartmillis()), Long.parseLong(calendarEvent.getEndmillis()));
		calendarViewEvent.setTitle(calendarEvent.getTitle());
		calendarViewEvent.setDescription(calendarEvent.getDescription());
		calendarViewEvent.setColor(Color.parseColor(calendarEvent.getColor()));
		calendarViewEvent.setDeleted(calendarEvent.getDeleted() > 0);
		// Set calendar view tag (tabName,key)
		if (!calendarEvent.getSourcetabname().isEmpty() && !calendarEvent.getSourcereckey().isEmpty()) {
			// The tag is set only when both source table and source key are present; otherwise
			// getCalendarEvent leaves them empty.
			CalendarViewEventTag calendarViewEventTag = new CalendarViewEventTag(calendarEvent.getSourcetabname(), calendarEvent.getSourcereckey());
			calendarViewEvent.setTag(calendarViewEventTag);
		}
		//
		// Tab data
		//
		if (!calendarEvent.getTabname().isEmpty() && !calendarEvent.getReckey().isEmpty()) {

			// tgDef is read inside the try, so a missing table definition leaves the stored event
			// without its table record.
			try {
				ItemDef itemDef = new ItemDef(calendarEvent.getTabname(), tgDef.getTabDesc(), true, true, false, tgDef.hasMoreOneFields(), ItemDef.Type.TABLE_DATA);
				// objects
				DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
				TabGen tgItemDetail = daoTg.getRecord(calendarEvent.getTabname(), calendarEvent.getReckey());
				// check
				if (tgItemDetail != null) {
					// Build item detail
					ItemDetail itemDetail = new ItemDetail(tgItemDetail.getKey(), tgItemDetail.getVal01());
					// Bind itemDetail to itemDef
					calendarViewEvent.setSelectedItem(itemDef, itemDetail);
				}
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
		//
		// Free Items
		//
		if (calendarEvent.getIdri() > 0 && calendarEvent.getIdisList().size() > 0) {
			// ItemDef
			ItemDef itemDef = new ItemDef(String.valueOf(calendarEvent.getIdri()), answerItemDesc, answerItemRequired, false, answerItemMultiChoice, false, ItemDef.Type.FREE_DATA);
			// Same item resolution as the tabgen conversion, but with the idis list of the stored
			// row.
			try {
				AExtDAOAnswersItems daoAnswerItem = AppDb.getInstance().getDAOFactory().getDAOAnswersItems();
				Vector<ItemDetail> vItemDetail = new Vector<ItemDetail>();
				for (int idi : calendarEvent.getIdisList()) {
					AnswerItem ai = daoAnswerItem.getRecord(idi, calendarEvent.getIdri());
					if (ai != null) {
						vItemDetail.add(new ItemDetail(String.valueOf(idi), ai.getDesc()));
					}
				}
				if (vItemDetail.size() > 0) {
					calendarViewEvent.setSelectedItems(itemDef, vItemDetail);
				}
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}

		return calendarViewEvent;
	}

	// =====================================================================================================================================
	// OnCalendarEventListener
	// =====================================================================================================================================
	@Override
	public void onEventCreate(CalendarViewEvent calendarViewEvent, boolean modify) {
		DAOCalendarEvents daoCalendarEvents = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
		//
		// Insert event
		//
		if (!modify) {
			// A new event is converted and inserted; a null event or an insert failure saves
			// nothing.
			if (calendarViewEvent != null) {
				// Convert data
				CalendarEvent dbEvent = getCalendarEvent(calendarViewEvent);

				try {
					// insert
					daoCalendarEvents.insertRecord(dbEvent, true);
				} catch (Exception e) {
					Log.printException(this, e);
				}
			}
		}
		//
		// Update event
		//
		else {
			if (calendarViewEvent != null) {
				// Get
				CalendarEvent dbEvent = null;
				try {
					// The stored row is read to carry its progressivo forward; if it is missing or
					// unreadable, nothing is saved.
					dbEvent = daoCalendarEvents.getRecord(calendarViewEvent.getEventKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dbEvent != null) {
					// Convert data, one change more than the stored row
					int progressivo = dbEvent.getProgressivo();
					dbEvent = getCalendarEvent(calendarViewEvent);
					// Example: a stored progressivo of 4 is written as 5 along with the converted
					// fields.
					dbEvent.setProgressivo(progressivo + 1);

					try {
						// update
						daoCalendarEvents.updateRecord(dbEvent,true);
					} catch (Exception e) {
						Log.printException(this, e);
					}
				}
			}
		}

	}

	@Override
	public void onEventRemove(CalendarViewEvent calendarViewEvent) {

		DAOCalendarEvents daoCalendarEvents = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
		//
		// Remove event
		//
		if (calendarViewEvent != null) {
			CalendarEvent dbEvent = null;
			try {
				// Removal is a soft delete: the row is kept with its deleted flag set to 1, which
				// the view conversion turns into setDeleted(true).
				dbEvent = daoCalendarEvents.getRecord(calendarViewEvent.getEventKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dbEvent != null) {
				if (dbEvent != null) {
					// Bumped by one, like an update, so the change counts as a new revision.
					dbEvent.setProgressivo(dbEvent.getProgressivo() + 1);
					dbEvent.setDeleted(1);

					try {
						// update
						daoCalendarEvents.updateRecord(dbEvent,true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onEventSelect(CalendarViewEvent selectedCalendarViewEvent) {
		// Moves to the next question only for an actual selection on a question set to
		// auto-advance.
		if (selectedCalendarViewEvent != null && mCurrentQuestion.isAutoNext()) {
			mFrmMdcApp.getController().asyncNext();
		}
	}

	@Override
	public void onEventClick(CalendarViewEvent selectedCalendarViewEvent) {
	}

	@Override
	public void onRequestTabGenDetail(String tabName, String reckey) {
		TabGen tg = null;
		try {
			// Reads the record from whatever table and key the planner passes; a missing or
			// unreadable record shows nothing.
			tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabName, reckey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tg != null) {
			ViewTag tag = new ViewTag(tg);
			showDetail(tag);
		}
	}
}
