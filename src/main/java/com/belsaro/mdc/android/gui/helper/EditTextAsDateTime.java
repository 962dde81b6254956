/*
 * Turns an EditText into a read-only field that opens a date picker or a time picker when tapped,
 * depending on the FieldType it is given. It starts out showing the current moment. Each picker is
 * seeded by parsing the field's current text with the same AppDateTime format that setDateTime
 * writes, so the value goes back and forth between text and picker. The chosen value is written
 * straight back into the field.
 */
package com.belsaro.mdc.android.gui.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belsaro.android.lib.gui.dialog.DateDialog;
import com.belsaro.android.lib.gui.dialog.OnDateDialogListener;
import com.belsaro.android.lib.gui.dialog.OnTimeDialogListener;
import com.belsaro.android.lib.gui.dialog.TimeDialog;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppGuiCustomization;

import java.util.Calendar;
import java.util.Date;

public class EditTextAsDateTime {
// ########################################## LOCAL ATTRIBUTE ##########################################
	private static final int DATE_DPI_WIDTH = 170;
	private static final int TIME_DPI_WIDTH = 170;
	/**
	 * Chooses both the text format and the picker; a null value leaves the field empty and taps do
	 * nothing.
	 */
	private FieldType fieldType;
	private Context ctx = null;
	private EditText txt = null;
// ########################################## METHODS ##########################################
	public EditTextAsDateTime(EditText txt, FieldType fieldType) {
		this.ctx = txt.getContext();
		this.txt = txt;
		this.fieldType = fieldType;
		// Behaviour is set up before the initial text, and the field is then filled with the
		// current date or time.
		setEditTextAsDateField();
		setDateTime(new Date());
	}
	
	/**
	 * Writes the same format the pickers parse, so a value set here reopens correctly in the
	 * picker.
	 */
	public void setDateTime(Date dt) {
		if (fieldType == FieldType.DATE) {
			String sDate = AppDateTime.convertDateToString(dt, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY);
			txt.setText(sDate);
		} else if (fieldType == FieldType.TIME) {
			String sTime = AppDateTime.convertTimeToString(dt, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM);
			txt.setText(sTime);
		}
	}
// ########################################## SETTINGS SUI COMPONENTI ##########################################
    private void setEditTextAsDateField() {
    	// Imposta le caratteristiche standard di app
    	txt.setSingleLine(true);				// Forza a essere su singola riga 
    	txt.setCursorVisible(false);			// Rendi invisibile il cursore
    	txt.setLongClickable(false);
    	// With no key listener, typing cannot change the text; only setDateTime and the pickers
    	// can.
    	txt.setKeyListener(null);
    	
    	// Listener
        txt.setOnTouchListener(new View.OnTouchListener() { 
    		@Override
    		public boolean onTouch(View v, MotionEvent event) { 
    			// Reacts on ACTION_UP so a tap opens one picker, not one per down or move event.
    			if (event.getAction() == MotionEvent.ACTION_UP) {
    				if (fieldType == FieldType.DATE) {
    					showDatePicker(ctx, txt);
    				} else if (fieldType == FieldType.TIME) {
    					showTimePicker(ctx, txt);
    				}
    	        }
    			// Returns false so the EditText still gets its default touch handling.
    			return false; 
    		}
    	});
    }
    
    private void showDatePicker(Context ctx, final EditText txt) {
    	String txtDate = txt.getText().toString();
    	// The current date is passed along, and the picker starts at whatever Date comes back.
    	Date dt = AppDateTime.convertStringToDate(txtDate, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY, new Date());
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(dt);
    	// Calendar.MONTH is zero-based and is passed on as is; for example March arrives as 2.
    	DateDialog dateDialog = new DateDialog(ctx, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    	dateDialog.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
    	dateDialog.setOnDateDialogListener(new OnDateDialogListener(){
			@Override
			public void onDateChanged(Calendar cal) {
				// Formats the chosen date with the same pattern used for parsing.
				txt.setText(AppDateTime.convertDateToString(cal.getTime(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
			}
    	});
    	dateDialog.show();
    }
    
	private void showTimePicker(Context ctx, final EditText txt) {
    	String txtDate = txt.getText().toString();
    	Date dt = AppDateTime.convertStringToTime(txtDate, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM, new Date());
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(dt);
    	// HOUR_OF_DAY gives the 0 to 23 hour, so afternoon times seed the picker correctly.
    	TimeDialog timeDialog = new TimeDialog(ctx, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    	timeDialog.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
    	timeDialog.setOnTimeDialogListener(new OnTimeDialogListener() {
			@Override
			public void onTimeChanged(int hour, int minute, Calendar cal) {
				String sHour;
				// Zero-pads both parts; for example hour 9 and minute 5 become "09:05".
				if (hour < 10) { sHour = "0"+hour; } else { sHour = String.valueOf(hour); }
				String sMinute;
				if (minute < 10) { sMinute = "0"+minute; } else { sMinute = String.valueOf(minute); }
				txt.setText(sHour+":"+sMinute);
			}
    	});
    	timeDialog.show();
    }
    
// ########################################## ENUMS ##########################################
    public static enum FieldType {
    	DATE, TIME;
    }

}
