/*
 * Shows a calendar dialog that lists, day by day, the PDF files kept in the app's private files
 * folder for the id idq, and opens a tapped file in the PDF viewer form. The inner adapter builds
 * each day's events from file names of the form idq_yyyyMMdd_timestamp.pdf. Each event is titled
 * with its formatted timestamp and gets a random colour, kept per file name in a table of the
 * outer class. Event taps come back through the listener methods to onEventClick, which needs the
 * context to be a FrmModel. The OK button walks the radio-button list and reports the checked
 * draft to the listener, if one is set.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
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
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.FrmPdfView;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.QuestionnaireDraft;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class LocalCopiesHistoryPickerDialog implements View.OnClickListener, OnCalendarEventListener {

	/**
	 * Used for inflating and for the files folder; onEventClick casts it to FrmModel, so it must
	 * be one.
	 */
	private Context context = null;
	
	/**
	 * Forms the first part of every file-name prefix that the adapter matches.
	 */
	private int idq = 0;
	private LayoutInflater inflater = null;

	/**
	 * Scanned by onBtnOkClick and onClick; each button's tag is read as a QuestionnaireDraft.
	 */
	private Vector<RadioButton> vOfRb = null;
	private QuestionnaireDraftsPickerDialogListener listener = null;
	
	/**
	 * Colour per PDF file name, so a file keeps the same random colour each time the calendar asks
	 * for its day again during this dialog's life.
	 */
	private Hashtable<String,Integer> hsEventColor;
	
	public LocalCopiesHistoryPickerDialog(Context context, int idq){
		this.context = context;
		this.idq = idq;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.vOfRb = new Vector<RadioButton>();
		this.hsEventColor = new Hashtable<String, Integer>();
	}
	
	public void show(){

		View mainView = inflater.inflate(R.layout.dialog_local_copies_history_picker, null);

        PlannerView plannerView = (PlannerView)mainView.findViewById(R.id.localcopiescalendar);
        plannerView.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
        plannerView.setCalendarEventListener(LocalCopiesHistoryPickerDialog.this);
        // The adapter starts from the current date and time.
        plannerView.setCalendarAdapter(new MyCalendarAdapter(context, Calendar.getInstance()));
        // The user cannot create or select events, so only onEventClick reacts to the calendar.
        plannerView.setCalendarCreateEventType(EventType.NOTHING);
        plannerView.setEventSelectable(false);
		
		// Falls back to an empty title if the customization lookup throws.
		String title = "";
		try{
			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			title = vc.getActionBarTitle();
		} catch(Exception e1){ 
			/* EMPTY */ 
		}

		try{

			CustomDialogBuilder builder = new CustomDialogBuilder(context);
	        builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());

	        builder.setTitle(title);
	        builder.setView(mainView);
	        builder.setCancelable(true);

	        // OK reports the checked draft before the dialog is closed.
	        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() { 
	        	public void onClick(DialogInterface dialog, int idOnClick) {
	        		onBtnOkClick();
	        		dialog.cancel();
	        		dialog.dismiss();
	        	} 
	        } );
	        
	        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int idOnClick) { 
					onBtnAbortClick();
	        		dialog.cancel();
	        		dialog.dismiss();
	        	}
	        } );

	        builder.show();

		} catch(Exception E){
			Log.printException(this, E);
		}
	}
	
	/**
	 * Takes the first checked button in list order and passes its tag to the listener; does
	 * nothing when none is checked or no listener is set.
	 */
	private void onBtnOkClick(){
		for(RadioButton rb : vOfRb){
			if (!rb.isChecked())
				continue;
			else{
				if (listener!=null) 
					listener.onDraftSelected((QuestionnaireDraft)rb.getTag());
				break;
			}
		}
	}

	private void onBtnAbortClick(){
		/* EMPTY */
	}

	/**
	 * Keeps the radio buttons exclusive: a click unchecks the first other checked button found and
	 * stops, and views that are not RadioButtons are ignored.
	 */
	public void onClick(View v) {
		if ( !(v instanceof RadioButton))
			return;
	
		RadioButton srcRb = (RadioButton)v;
		int s = vOfRb.size();
		for(int i=0; i<s; i++){
			RadioButton rb = vOfRb.get(i);
			if (rb==srcRb) continue;
			if (rb.isChecked()){
				rb.setChecked(false);
				return;
			}
		}
	}
		
    /**
     * Feeds the planner from the files folder; the other data hooks return null and the calendar
     * reports itself read-only.
     */
    private class MyCalendarAdapter extends CalendarAdapter {

		public MyCalendarAdapter(Context Context, Calendar calendarDate){
			super(Context, calendarDate);
		}

    	@Override
		public Vector<CalendarViewEvent> getEventsOfDay(String yyyyMMdd) {
    		
        	Vector<CalendarViewEvent> dayEvents = new Vector<CalendarViewEvent>();
	    	// The trailing underscore keeps idq 7 from matching files of idq 70, because 7_
	    	// followed by the day is not a prefix of 70_ followed by the day.
	    	final String fileNameFilter = idq + "_" + yyyyMMdd + "_";
	    	File folder = LocalCopiesHistoryPickerDialog.this.context.getFilesDir();
        	File[] summaryFiles = folder.listFiles(new FilenameFilter() {
        	     public boolean accept(File dir, String filename)
        	     	{ return filename.startsWith(fileNameFilter) && filename.endsWith("pdf"); }
        	});
        	
        	for(File summaryFile : summaryFiles){
        		String fileName = summaryFile.getName();
        		// For a file ending in _1500.pdf, cutting at the last dot and then after the last
        		// underscore leaves 1500, read as milliseconds since the epoch for the title.
        		String filePathWOExt = summaryFile.getAbsolutePath().substring( 0, summaryFile.getAbsolutePath().lastIndexOf('.'));
        		String sTsDataCollection = filePathWOExt.substring(filePathWOExt.lastIndexOf('_')+1);
        		Log.println("sTsDataCollection: " + sTsDataCollection);
        		long tsDataCollection = NumberUtils.convertStringToLong(sTsDataCollection);
        		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        		String descr = sdf.format(new Date(tsDataCollection));
        		
        		// The first request for a file draws an opaque random colour and stores it; later
        		// requests reuse the stored one.
        		int color;
        		if (hsEventColor.containsKey(fileName))
        			color = hsEventColor.get(fileName);

        		else{
        			Random rnd = new Random();
        			color =  Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        			hsEventColor.put(fileName, color);
        		}

        		// The event key is the full path without .pdf; onEventClick adds the extension
        		// back.
        		CalendarViewEvent e = new CalendarViewEvent(filePathWOExt);
        		e.setTitle(descr);
        		e.setColor(color);
        		dayEvents.add(e);
        		
        	}
        	
			return dayEvents;
		}
    	
		@Override
		public CalendarViewEvent getEvent(String eventKey) {
			return null;
		}

    	
		@Override
		public boolean isReadOnly() {
			return true;
		}
		
		@Override
		public Vector<ColorListItem> getCalendarEventColors() {
			return null;
		}
		
		@Override
		public ItemDef getItemDef1() {
			return null;
		}

		@Override
		public Vector<ItemDetail> getItemList1() {
			return null;
		}

		@Override
		public ItemDef getItemDef2() {
			return null;
		}

		@Override
		public Vector<ItemDetail> getItemList2() {
			return null;
		}

    }
    
    //---------------------------------------------------------------------------------------------------------------------------------
	// CALENDAR EVENTS
    //---------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onEventCreate(CalendarViewEvent calendarCalendarViewEvent, boolean modify) {
		/* EMPTY */
	}
	
	@Override
	public void onEventRemove(CalendarViewEvent calendarViewEvent){
		/* EMPTY */
	}
	
	@Override
	public void onEventSelect(CalendarViewEvent selectedCalendarViewEvent) {
		/* EMPTY */
	}
	
	/**
	 * Opens the file behind the tapped event in FrmPdfView, passing the rebuilt path under the key
	 * pdffilepath; the cast throws ClassCastException if context is not a FrmModel.
	 */
	@Override
	public void onEventClick(CalendarViewEvent calendarViewEvent) {
		
	
		FrmModel frmModel = (FrmModel)context;
    	Bundle paramValue = new Bundle();
        paramValue.putSerializable("pdffilepath", calendarViewEvent.getEventKey()+".pdf");
        frmModel.showForm(FrmPdfView.class, 0, paramValue, true, false );
		
	}
	
	@Override
	public void onRequestTabGenDetail(String tabName, String reckey) {
		/* EMPTY */
	}
}
