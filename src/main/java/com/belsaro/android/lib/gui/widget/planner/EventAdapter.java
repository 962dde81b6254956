package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.widget.planner.listener.OnEventAdapterListener;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import java.util.Calendar;
import java.util.Vector;

/**
 * Rows show events with at most one selected. The selection is kept as an event key rather than a
 * position or view, so it survives row recycling.
 */
class EventAdapter extends ArrayAdapter<CalendarViewEvent> {

	private OnEventAdapterListener 	mListener 	= null;
	private boolean 				readOnly 	= false;

	private Context mContext = null;
	
	// Ultimo elemento selezionato
	private RadioButton lastChecked = null;
	
	// Elemento attualmente selezionato
	private String mEventKey = null;
	
	public EventAdapter(Context context, Vector<CalendarViewEvent> eventList, OnEventAdapterListener listener) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, eventList);
		mContext 	= context;
		mListener 	= listener;
	}

	public void setReadOnly(boolean readOnlyFlag) {
		readOnly = readOnlyFlag;
		// Redraws so the edit buttons follow the new flag.
		notifyDataSetChanged();	
	}
	
	/**
	 * 
	 * Imposta l'evento attualmente selezionato
	 * 
	 * @param eventKey
	 */
	public void setSelectedEvent(String eventKey) {
		// A null key clears the selection.
		mEventKey = eventKey;
		notifyDataSetChanged();	
	}
	
	public String getSelectedEventKey() {
		return mEventKey;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder strutturato
		ViewHolder viewHolder;
		
		// Viene fornito in input un oggetto di tipo CalendarViewEvent
		final CalendarViewEvent viewEvent = getItem(position);

		// ViewRow, provo a caricare dalla lista dei recycle le risorse
		if (convertView == null) {
			// Create and inflate (un solo compound button)
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.planner_event_list_row_new, null);

			// Carico tutti i riferimenti agli oggetti della UI
			viewHolder = new ViewHolder();
			viewHolder.item 			= (RadioButton) 	convertView.findViewById(R.id.itemValue);
			viewHolder.itemValueReported = (TextView)		convertView.findViewById(R.id.itemValueReported);
			viewHolder.color 			= (ImageView) 		convertView.findViewById(R.id.eventColor);
			viewHolder.editEvent		= (ImageButton)		convertView.findViewById(R.id.btnEditEvent);
			viewHolder.time 			= (TextView) 		convertView.findViewById(R.id.time);
			viewHolder.other 			= (TextView) 		convertView.findViewById(R.id.other);
			viewHolder.note 			= (TextView) 		convertView.findViewById(R.id.note);
			viewHolder.noteLabel 		= (TextView) 		convertView.findViewById(R.id.noteLabel);
			viewHolder.detailButton		= (ImageButton)		convertView.findViewById(R.id.btnSelectedItemDetail1);
			viewHolder.reportedImage	= (ImageView)		convertView.findViewById(R.id.reported);
			convertView.setTag(viewHolder);
		} else 
			viewHolder = (ViewHolder)convertView.getTag();
		
		// In questo modo gli elementi interni non ricevono il focus, il focus lo prende il listView,
		// solo in questo modo è possibile fare il click sull'intera riga
		viewHolder.item.setFocusable(false);
		viewHolder.itemValueReported.setFocusable(false);
		viewHolder.color.setFocusable(false);
		viewHolder.editEvent.setFocusable(false);
		viewHolder.time.setFocusable(false);
		viewHolder.other.setFocusable(false);
		viewHolder.note.setFocusable(false);
		viewHolder.noteLabel.setFocusable(false);
		viewHolder.detailButton.setFocusable(false);
		viewHolder.reportedImage.setFocusable(false);
		
		// Associo l'oggetto di origine al valore della riga, in questo caso tutte le informazioni
		// che servono da passare all'evento sono contenute unicamente in questo oggetto
		viewHolder.item.setTag(viewEvent);
		viewHolder.itemValueReported.setTag(viewEvent);
		viewHolder.editEvent.setTag(viewEvent);
		viewHolder.detailButton.setTag(viewEvent);
		
		// Handler dei click dei componenti interni
		viewHolder.editEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.OnEventEditClick(viewEvent);	
			}
		});
			
		viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.OnEventDetailClick(viewEvent);	
			}
		});
				
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(v);	
			}
		});
		
		viewHolder.itemValueReported.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(v);	
			}
		});
		
		Calendar calendarStart 	= Calendar.getInstance();
		calendarStart.setTimeInMillis(viewEvent.getStartInMillis());

		Calendar calendarEnd 	= Calendar.getInstance();
		calendarEnd.setTimeInMillis(viewEvent.getEndInMillis());

		// Presente un orario impostato
		if (viewEvent.getStartInMillis() > 0) {
			viewHolder.time.setVisibility(View.VISIBLE);
			
			// Stesso giorno
			if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)
					&& calendarStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR)) {
				viewHolder.time.setText(viewEvent.getStartDate("HH:mm")+ " - " + viewEvent.getEndDate("HH:mm"));
			} else {
				viewHolder.time.setText(viewEvent.getStartDate("dd MMM HH:mm")+ " - " + viewEvent.getEndDate("dd MMM HH:mm"));
			}
				
		} else {
			viewHolder.time.setVisibility(View.GONE);
			
		}
		
		// Associo il color
		viewHolder.color.setBackgroundColor(viewEvent.getColor());
		
		// Imposta il relativo pulsante per vedere le informazioni di dettaglio relative all'evento
		if (viewEvent.hasDetail()) 
			viewHolder.detailButton.setVisibility(View.VISIBLE);
		else 
			viewHolder.detailButton.setVisibility(View.GONE);
		
		// Associo il titolo
		viewHolder.item.setText(Html.fromHtml(viewEvent.getTitle()));
		viewHolder.itemValueReported.setText(Html.fromHtml(viewEvent.getTitle()));
		
		// Selectable events show the radio button. The others show the text and image instead, and
		// their clicks report OnEventClick rather than changing the selection.
		if (viewEvent.isSelectable()) {
			viewHolder.item.setEnabled(true);
			viewHolder.item.setVisibility(View.VISIBLE);
			viewHolder.reportedImage.setVisibility(View.GONE);
			viewHolder.itemValueReported.setVisibility(View.GONE);
		} else {
			viewHolder.item.setEnabled(false);
			viewHolder.item.setVisibility(View.GONE);
			viewHolder.reportedImage.setVisibility(View.VISIBLE);
			viewHolder.itemValueReported.setVisibility(View.VISIBLE);
		}
			
		String otherDetails = "";
		
		// Test se presente dei dettagli
		if (viewEvent.containsDefType(ItemDef.Type.TABLE_DATA)) {
			// Uses only the first TABLE_DATA definition. Its first item's description replaces the
			// title.
			Vector<ItemDetail> vItems = viewEvent.getItemsDetails(viewEvent.getItemDefByType(ItemDef.Type.TABLE_DATA).get(0));
			if (vItems.size() > 0) {
				viewHolder.item.setText(Html.fromHtml(vItems.get(0).getDescription()));
				viewHolder.itemValueReported.setText(Html.fromHtml(vItems.get(0).getDescription()));
			}
		}
		
		// Elementi opzionalmente visibili
		int s = viewEvent.getItemDefByType(ItemDef.Type.FREE_DATA).size();
		// FREE_DATA descriptions are joined with ", ", so items "A" and "B" give "A, B".
		for (int i = 0; i < s; i++) {
			ItemDef itemDef = viewEvent.getItemDefByType(ItemDef.Type.FREE_DATA).get(i);
			Vector<ItemDetail> vItems = viewEvent.getItemsDetails(itemDef);
			for (ItemDetail itemDetail: vItems)
				otherDetails += ((otherDetails.length() == 0)?itemDetail.getDescription() : ", " + itemDetail.getDescription());
		}
		

		// Se presenta qualcosa relativo ai dettagli lo mostro
		if (!otherDetails.trim().isEmpty()) {
			viewHolder.other.setText(Html.fromHtml(otherDetails));
			viewHolder.other.setVisibility(View.VISIBLE);
		} else {
			viewHolder.other.setVisibility(View.GONE);
		}

		String note = viewEvent.getDescription(); 
		// The description must not be null.
		if (!note.trim().isEmpty()) {
			viewHolder.note.setVisibility(View.VISIBLE);
			viewHolder.noteLabel.setVisibility(View.VISIBLE);
			viewHolder.note.setText(Html.fromHtml(note));
		} else {
			viewHolder.note.setVisibility(View.GONE);
			viewHolder.noteLabel.setVisibility(View.GONE);
		}
		
		// E' l'evento attualmente selezionato
		if (mEventKey != null && viewEvent.getEventKey().equals(mEventKey)) {
			viewHolder.item.setChecked(true);
		} else {
			viewHolder.item.setChecked(false);
		}
			
		// Imposta il pulsante di edit, se la vista è readOnly non lo imposto
		if (readOnly || viewEvent.isReadonly())
			viewHolder.editEvent.setVisibility(View.GONE);
		else
			viewHolder.editEvent.setVisibility(View.VISIBLE);
		
		viewHolder.reportedImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.planner_btn_event));

		return convertView;
	}
	
	/**
	 * 
	 * Gestisce il click dell'oggetto radio button o della relativa TextView di riferimento.
	 * <br><br>Solo un elemento del dialog è contemporaneamente selezionabile, per rimuovere la selezione
	 * è necessario selezionare nuovamente l'elemento che è stato selezionato
	 * 
	 * @param view
	 */
	private void onItemClick(View view) {
		// Click sul RadioButton
		if (view instanceof RadioButton) {
			// RadioButton is itself a TextView, so this branch has to be tested before the
			// TextView one.
			RadioButton rb = (RadioButton)view;
			CalendarViewEvent event = (CalendarViewEvent)rb.getTag();
			
			// RadioButton già selezionato con lo stesso evento
			if (event.getEventKey().equals(mEventKey)) {
				// Clicking the selected row again deselects it, and the listener gets null.
				lastChecked = null;
				rb.setChecked(false);
				
				// Comunica la deselezione dell'elemento
				if (mListener != null)
					mListener.OnEventSelected(null);
				
				// The key is updated after the listener call, so getSelectedEventKey() inside the
				// callback still returns the previous key.
				mEventKey = null;
			} else {
				lastChecked = rb;
				rb.setChecked(true);
				
				// Comunica la selezione dell'elemento
				if (mListener != null)
					mListener.OnEventSelected((CalendarViewEvent)rb.getTag());

				mEventKey = event.getEventKey();
			}
			
		} else if (view instanceof TextView) {
			// Reached only for the reported-title text, since radio buttons are handled above.
			TextView txt = (TextView)view;
			
			// Comunica il click sugli elemeno
			if (mListener != null)
				mListener.OnEventClick((CalendarViewEvent)txt.getTag());
		}
		
		// Redraws so the other rows' radio buttons follow the new key.
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's view lookups; stored as the row's tag and reused when the row is recycled.
	 */
	private class ViewHolder {
		public RadioButton	item;
		public TextView itemValueReported;
		public ImageView 	color;
		public ImageButton editEvent;
		public TextView 	time;
		public TextView 	other;
		public TextView 	note;
		public TextView		noteLabel;
		public ImageButton	detailButton;
		public ImageView reportedImage;
	}
	
}
