/*
 * Inflates a color-picker layout and adds one clickable row per ColorListItem, showing the color
 * as a swatch next to its name. show() wraps that view in a cancellable CustomDialog and keeps the
 * result in mDialog. Clicking a row sends its color to the listener set by
 * setOnSimpleDialogColorListener and then closes the dialog. setAccentColor must be called before
 * show() to affect the dialog.
 */
package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.widget.planner.listener.OnSimpleColorDialogListener;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;

import java.util.Vector;

/**
 * Classe che gestisce il dialog per la scelta di un colore
 * 
 */
class DialogSimpleColorSelector {

	// VISTE
	private Context 		mContext;
	private LayoutInflater 	inflater 				= null;
	private View			mainView				= null;

	// Listener per l'interazione con i pulsanti del dialog
	private OnSimpleColorDialogListener mOnSimpleColorDialogListener = null;

	// Colore per la UI
	private int	mAccentColor;
	
	/**
	 * Assigned only by show(), so row clicks before show() skip the dismiss step.
	 */
	private CustomDialog mDialog = null;

	/**
	 * The vector is read once here, so items added to it later never get a row.
	 */
	public DialogSimpleColorSelector(Context context, final Vector<ColorListItem> colorsItems) {
		mContext = context;

		// Creo l'oggetto
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Vista principale del dialog
		mainView = inflater.inflate(R.layout.dialog_simple_color_selector, null);

		LinearLayout llPanelColor 		= (LinearLayout) mainView.findViewById(R.id.panelColor);

		// Creo gli elementi
		for (final ColorListItem colorItem: colorsItems) {
			View rowView = inflater.inflate(R.layout.planner_color_item, null);
			
			// With no listener set, a row click does nothing, not even closing the dialog.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSimpleColorDialogListener != null) {
						mOnSimpleColorDialogListener.onSelectedColor(colorItem.getColor());
						if (mDialog != null)
							mDialog.dismiss();
					}
				}
			});
				
			TextView txtColor 						= (TextView)rowView.findViewById(R.id.txtColor); 
			TextView txtColorDescription 			= (TextView)rowView.findViewById(R.id.txtColorDescription);

			// The swatch is a TextView painted with the item's color as its background.
			txtColor.setBackgroundColor(colorItem.getColor());
			txtColorDescription.setText(colorItem.getName());
			
			llPanelColor.addView(rowView);
		}
	}
	
	public void show(){
		CustomDialogBuilder alertDialog = new CustomDialogBuilder(mContext);
		
    	alertDialog.setTitle(mContext.getString(R.string.dlg_planner_select_color_title));
    	alertDialog.setAccentColor(mAccentColor);
    	alertDialog.setView(mainView, true);
        alertDialog.setCancelable(true);

    	// Imposta il pulsante Annulla
        alertDialog.setNegativeButton(mContext.getString(R.string.btn_dialog_cancel), 
        							  new DialogInterface.OnClickListener() { 
        		public void onClick(DialogInterface dialog,int which) { 
        			mDialog.dismiss(); 
        		} 
        	});
    
        // The returned dialog is stored so both row clicks and the cancel button can dismiss it.
        mDialog = alertDialog.show();
	}

	public void setOnSimpleDialogColorListener(OnSimpleColorDialogListener onSimpleColorDialogListener) {
		mOnSimpleColorDialogListener = onSimpleColorDialogListener;		
	}

	/**
	 * Read only inside show(), so calling this after show() leaves the open dialog unchanged.
	 */
	public void setAccentColor(int color) {
		mAccentColor = color;		
	}

}
