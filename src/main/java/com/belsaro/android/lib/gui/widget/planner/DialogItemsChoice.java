package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.widget.planner.listener.OnItemChoiceDialogListener;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;
import com.belsaro.android.lib.log.Log;

import java.util.Vector;

/**
 * Classe che gestisce il dialog per la scelta di come elementi
 * 
 */
class DialogItemsChoice {

	// VISTE
	private Context 		mContext;
	private LayoutInflater 	inflater 				= null;
	private ImageButton 	btnSearch 				= null;
	private EditText		txtSearch				= null;
	private View			mainView;

	private CompoundButton 	mLastChecked 			= null;
	private Vector<CompoundButton> mVOfCb 			= new Vector<CompoundButton>();

	
	private LinearLayout 	panelSearch;
	private LinearLayout	panelResult;
	
	// Lista degli elementi che vengono mostrati
	private Vector<ItemDetail> mItemList 			= null;
	private Vector<ItemDetail> mShowedItemList 		= null;
	private Vector<ItemDetail> mSelectedItemList 	= null;
	private Vector<ItemDetail> mNewSelectedItemList = null;
	
	// Definizione dell'oggetto che viene mostrato
	private ItemDef	mItemDef 						= null;
	
	// Listener per l'interazione con i pulsanti del dialog
	private OnItemChoiceDialogListener mOnItemChoiceDialogListener;
	
	// Dialog di scelta
	private CustomDialog mDialog = null;
	
	// Colore per la UI
	private int	mAccentColor;
	
	/**
	 * Inflates the content view once; every show() reuses this same view. The search panel appears
	 * only when the definition allows searching.
	 */
	public DialogItemsChoice(Context context, ItemDef itemDef) {
		mContext = context;
		mItemDef = itemDef;
		
		mItemList 				= new Vector<ItemDetail>();
		mShowedItemList 		= new Vector<ItemDetail>();
		mSelectedItemList 		= new Vector<ItemDetail>();
		mNewSelectedItemList 	= new Vector<ItemDetail>();

		// Inflattore
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate della vista di partenza
		mainView = inflater.inflate(R.layout.dialog_items_choice, null);
		
		// Carico i riferimenti alle view contenute nella vista
		panelSearch	= (LinearLayout)mainView.findViewById(R.id.panelSearch);
		panelResult	= (LinearLayout)mainView.findViewById(R.id.panelResult);
		
		if (itemDef.isCanSearch())
			panelSearch.setVisibility(View.VISIBLE);
		else
			panelSearch.setVisibility(View.GONE);

		
		// Pulsante di ricerca
		btnSearch = (ImageButton)mainView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();				
			}
		});
		
		// Carica il TextBox di ricerca
		txtSearch 				= (EditText)mainView.findViewById(R.id.txtSearch);
	}
	
	public void setAccentColor(int color) {
		mAccentColor = color;		
	}
	
	/**
	 * Builds a new dialog on each call around the shared view. OK hands the working selection to
	 * the listener. Cancel only dismisses.
	 */
	public void show() {
		try {
			CustomDialogBuilder alertDialog = new CustomDialogBuilder(mContext);
			
			alertDialog.setAccentColor(mAccentColor);
        	alertDialog.setTitle(mItemDef.getDescription());
        	alertDialog.setView(mainView);
            alertDialog.setCancelable(true);
            
        	// Imposta il pulsante OK
            alertDialog.setPositiveButton(mContext.getString(R.string.btn_dialog_ok), 
            							   new DialogInterface.OnClickListener() { 
            			   public void onClick(DialogInterface dialog,int which) { 
            				   // Se presenta l'oggetto listener allora comunica gli elementi scelti
            				   dialog.dismiss();
            				   
            				   // The listener receives the same vector this dialog keeps editing,
            				   // not a copy.
            				   if (mOnItemChoiceDialogListener != null)
            					   mOnItemChoiceDialogListener.onSelectedItems(mItemDef, mNewSelectedItemList);
            			   } 
            		   });
            
        	// Imposta il pulsante Annulla
            alertDialog.setNegativeButton(mContext.getString(R.string.btn_dialog_cancel),
            							   new DialogInterface.OnClickListener() { 
            			   public void onClick(DialogInterface dialog,int which) { 
            				   dialog.dismiss(); 
            			   } 
            		   });
            
            mDialog = alertDialog.create();
        } catch (Exception e) {
            Log.println("AboutDialog.show() error : " + e.getMessage() );           
        }
		mDialog.show();
		// Set after show() so the window exists; keeps the keyboard from opening for the search
		// box when the dialog appears.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

	}
	
	public void setOnItemChoiceDialogListener(OnItemChoiceDialogListener onItemChoiceDialogListener) {
		mOnItemChoiceDialogListener = onItemChoiceDialogListener;		
	}

	
	/**
	 * 
	 * Comunica gli elementi oggetto di scelta
	 * 
	 * @param itemList Elenco di elementi da mostrare
	 * @param selectedItemList Elenco di elementi già selezionati
	 */
	public void setObjectsList(Vector<ItemDetail> itemList, Vector<ItemDetail> selectedItemList) {
		// The item list is kept by reference, while the shown list is a separate copy, so search
		// filtering never changes mItemList. A null list clears both.
		if (itemList != null) {
			mItemList = itemList;
			
			mShowedItemList.clear();
			for (int i = 0; i < mItemList.size(); i++) 
				mShowedItemList.add(mItemList.get(i));	
		} else {
			mItemList = new Vector<ItemDetail>();
			mShowedItemList.clear();
		}
		
		// Elenco di quelli già selezionati
		mSelectedItemList 	= (selectedItemList == null)? new Vector<ItemDetail>() : selectedItemList;
		// Passes true so the working selection is seeded from the already selected items.
		drawObject(true);
	}
	
	
	/**
	 * Disegna gli oggetti
	 * 
	 */
	private void drawObject(boolean first) {
		// Rimuove tutte le view dal campo result
		panelResult.removeAllViews();
		// Buttons are rebuilt to match only the rows now shown, so the single-choice reset below
		// sees only visible rows.
		mVOfCb.clear();
		
		// Genera in maniera iterativa gli elementi 
		for (final ItemDetail item: mShowedItemList) {
			
			View rowView = null;
			
			if (mItemDef.isCanMultipleChoice()) 
				rowView = inflater.inflate(R.layout.planner_checkbutton, null);
			else 
				rowView = inflater.inflate(R.layout.planner_radiobutton, null);

			final CompoundButton cb 		= (CompoundButton)rowView.findViewById(R.id.itemValue);
			cb.setText(Html.fromHtml(item.getDescription()));
			cb.setTag(item);
			
			// imposta il pulsante se l'elemento è selezionato
			// Only the first draw adds to the working selection, so redraws after a search do
			// not add the same item again.
			if (first && mSelectedItemList.contains(item))
				mNewSelectedItemList.add(item);
			if (mNewSelectedItemList.contains(item))
				cb.setChecked(true);
			
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cbOnClick(cb);
				}
			});
			
			mVOfCb.add(cb);
			
			final ImageButton btnDetail 	= (ImageButton)rowView.findViewById(R.id.itemButton);
			// il pulsante di dettaglio è presente
			if (mItemDef.hasDetail()) 
				btnDetail.setVisibility(View.VISIBLE);
			else 
				btnDetail.setVisibility(View.GONE);
			
			btnDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemChoiceDialogListener != null)
						mOnItemChoiceDialogListener.onButtonDetailClicked(mItemDef, item);
				}
			});
			
			panelResult.addView(rowView);
		}
		
	}
	
	/**
	 * 
	 * Callback del CompundButton che raccoglie l'evento di click
	 * 
	 * @param srcCb CompundButton di origine che ha generato l'evento di click
	 */
	private void cbOnClick(CompoundButton srcCb) {

		try {
			// Chiude la tastiera, se presente
			btnSearch.setFocusable(true);
			btnSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);			
		} catch (Exception e) { }
		
		// Multiple scelta
		if (mItemDef.isCanMultipleChoice()) {
			
			// The button has already toggled when onClick runs, so isChecked is the new state.
			// Removing an item that is not in the list does nothing.
			if (srcCb.isChecked())
				mNewSelectedItemList.add((ItemDetail)srcCb.getTag());
			else
				mNewSelectedItemList.remove(((ItemDetail)srcCb.getTag()));
			
		// Scelta singola
		} else {
			// Svuoto la lista di quelli selezionati
			mNewSelectedItemList.clear();
			
			// Il pulsante non era l'ultimo selezionato: diventa l'unico selezionato
			if (srcCb != mLastChecked) {
				mLastChecked = srcCb;
				srcCb.setChecked(true);
				mNewSelectedItemList.add((ItemDetail)srcCb.getTag());
				
				// resetta gli altri pulsanti se è già stato visualizzato
				int s = mVOfCb.size();
				// Stops at the first other checked button, since single choice leaves at most one
				// checked.
				for (int i = 0; i < s; i++) {
					CompoundButton cb = mVOfCb.get(i);
					if (cb != srcCb && cb.isChecked()) {
						cb.setChecked(false);
						break;
					}
				}
					
			} else {
				// A click does not uncheck a checked radio button, so it is cleared here.
				srcCb.setChecked(false);
				mLastChecked = null;
			}
		}
	}
	
	/**
	 * 
	 * Esegue la ricerca fra gli elementi
	 * 
	 */
	private void search() {
		// Reset the temp list
		mShowedItemList.clear();

		// Search key (uppercase)
		String key = txtSearch.getText().toString().toUpperCase();

		// Search key in each item
		for (int i = 0; i < mItemList.size(); i++) {

			// Add the item to the show list, according to the search key result
			String compare = mItemList.get(i).getDescription().toUpperCase();
			if (compare.contains(key))
				mShowedItemList.add(mItemList.get(i));	
		}
		
		// Passes false so the working selection is not seeded a second time.
		drawObject(false);
	}	
	
}
