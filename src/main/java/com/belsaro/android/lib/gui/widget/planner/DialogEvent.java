package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaro.android.lib.R;
import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.dialog.DateDialog;
import com.belsaro.android.lib.gui.dialog.OnDateDialogListener;
import com.belsaro.android.lib.gui.dialog.OnTimeDialogListener;
import com.belsaro.android.lib.gui.dialog.TimeDialog;
import com.belsaro.android.lib.gui.widget.planner.listener.OnEventDialogListener;
import com.belsaro.android.lib.gui.widget.planner.listener.OnItemChoiceDialogListener;
import com.belsaro.android.lib.gui.widget.planner.listener.OnSimpleColorDialogListener;
import com.belsaro.android.lib.gui.widget.planner.model.CalendarViewEvent;
import com.belsaro.android.lib.gui.widget.planner.model.ColorListItem;
import com.belsaro.android.lib.gui.widget.planner.model.EventType;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.Vector;

/**
 * Dialog to create or edit a planner event: the lookup item (lookup events), title, the free items,
 * start and end, colour and note. OK reports a new or changed event, Delete (editing only) the
 * removal; the listener stores them.
 */
class DialogEvent {

	private Context mContext;
	private EventType mEventType;
	private ItemDef mItemDef1;
	private Vector<ItemDetail> mItemList1;
	private ItemDef mItemDef2;
	private Vector<ItemDetail> mItemList2;
	private CalendarViewEvent mEditEvent;
	private Vector<ColorListItem> mColors;
	private OnEventDialogListener mListener = null;
	private int mAccentColor = Color.BLACK;

	// Values being edited
	private Calendar mStart = Calendar.getInstance();
	private Calendar mEnd = Calendar.getInstance();
	private int mColor = CalendarViewEvent.DEFAULT_COLOR;
	private Vector<ItemDetail> mSelected1 = new Vector<ItemDetail>();
	private Vector<ItemDetail> mSelected2 = new Vector<ItemDetail>();

	// Views
	private EditText mTxtTitle;
	private EditText mTxtNote;
	private Button mBtnItems1;
	private Button mBtnItems2;
	private Button mBtnStartDate, mBtnStartTime, mBtnEndDate, mBtnEndTime;
	private Button mBtnColor;
	private CustomDialog mDialog;

	public DialogEvent(Context context, EventType eventType, Calendar startCalendar, ItemDef itemDef1, Vector<ItemDetail> itemList1,
			ItemDef itemDef2, Vector<ItemDetail> itemList2, CalendarViewEvent editEvent, Vector<ColorListItem> colors) {
		mContext = context;
		mEventType = eventType;
		// Lookup items only for lookup events
		mItemDef1 = (eventType == EventType.LOOKUP_ONLY) ? itemDef1 : null;
		mItemList1 = itemList1;
		mItemDef2 = itemDef2;
		mItemList2 = itemList2;
		mEditEvent = editEvent;
		mColors = colors;

		if (editEvent != null) {
			mStart.setTimeInMillis(editEvent.getStartInMillis());
			mEnd.setTimeInMillis(editEvent.getEndInMillis());
			mColor = editEvent.getColor();
			if (mItemDef1 != null) mSelected1.addAll(editEvent.getItemsDetails(mItemDef1));
			if (mItemDef2 != null) mSelected2.addAll(editEvent.getItemsDetails(mItemDef2));
		} else {
			// A new event starts on the chosen day at the next full hour and lasts one hour
			Calendar now = Calendar.getInstance();
			mStart.setTimeInMillis(startCalendar.getTimeInMillis());
			mStart.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
			mStart.set(Calendar.MINUTE, 0);
			mStart.set(Calendar.SECOND, 0);
			mStart.set(Calendar.MILLISECOND, 0);
			mStart.add(Calendar.HOUR_OF_DAY, 1);
			mEnd.setTimeInMillis(mStart.getTimeInMillis());
			mEnd.add(Calendar.HOUR_OF_DAY, 1);
			if (colors != null && colors.size() > 0) mColor = colors.get(0).getColor();
		}
	}

	public void setAccentColor(int color) {
		mAccentColor = color;
	}

	public void setOnEventDialogListener(OnEventDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
		builder.setAccentColor(mAccentColor);
		builder.setView(buildView(), false);
		builder.setCancelable(true);
		// OK checks the input and closes only when it is complete
		builder.setAutoDismiss(false);
		builder.setPositiveButton(mContext.getString(R.string.btn_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (save()) mDialog.dismiss();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.btn_dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		if (mEditEvent != null) {
			builder.setNeutralButton(mContext.getString(R.string.dlg_planner_event_delete), false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.dismiss();
					if (mListener != null) mListener.onDeleteEditEvent(mEditEvent);
				}
			});
		}
		mDialog = builder.show();
	}

	private View buildView() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		if (mItemDef1 != null) {
			ll.addView(label(mItemDef1.getDescription()));
			LinearLayout row = new LinearLayout(mContext);
			mBtnItems1 = button(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseItems(mItemDef1, mItemList1, mSelected1);
				}
			});
			row.addView(mBtnItems1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (mItemDef1.hasDetail()) {
				row.addView(button(mContext.getString(R.string.dlg_planner_event_detail), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null && mSelected1.size() > 0)
							mListener.onButtonDetailClicked(mItemDef1, mSelected1.get(0));
					}
				}));
			}
			ll.addView(row);
		}

		ll.addView(label(mContext.getString(R.string.dlg_planner_event_title)));
		mTxtTitle = new EditText(mContext);
		if (mEditEvent != null) mTxtTitle.setText(mEditEvent.getTitle());
		ll.addView(mTxtTitle);

		if (mItemDef2 != null) {
			ll.addView(label(mItemDef2.getDescription()));
			mBtnItems2 = button(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseItems(mItemDef2, mItemList2, mSelected2);
				}
			});
			ll.addView(mBtnItems2);
		}

		ll.addView(label(mContext.getString(R.string.dlg_planner_event_start)));
		mBtnStartDate = button(dateClick(mStart));
		mBtnStartTime = button(timeClick(mStart));
		ll.addView(pair(mBtnStartDate, mBtnStartTime));
		ll.addView(label(mContext.getString(R.string.dlg_planner_event_end)));
		mBtnEndDate = button(dateClick(mEnd));
		mBtnEndTime = button(timeClick(mEnd));
		ll.addView(pair(mBtnEndDate, mBtnEndTime));

		if (mColors != null && mColors.size() > 0) {
			ll.addView(label(mContext.getString(R.string.dlg_planner_select_color_title)));
			mBtnColor = button(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogSimpleColorSelector dlg = new DialogSimpleColorSelector(mContext, mColors);
					dlg.setAccentColor(mAccentColor);
					dlg.setOnSimpleDialogColorListener(new OnSimpleColorDialogListener() {
						@Override
						public void onSelectedColor(int color) {
							mColor = color;
							refresh();
						}
					});
					dlg.show();
				}
			});
			ll.addView(mBtnColor);
		}

		ll.addView(label(mContext.getString(R.string.dlg_planner_event_note)));
		mTxtNote = new EditText(mContext);
		if (mEditEvent != null) mTxtNote.setText(mEditEvent.getDescription());
		ll.addView(mTxtNote);

		refresh();
		ScrollView sv = new ScrollView(mContext);
		sv.addView(ll);
		return sv;
	}

	private void chooseItems(final ItemDef itemDef, Vector<ItemDetail> itemList, final Vector<ItemDetail> selected) {
		DialogItemsChoice dlg = new DialogItemsChoice(mContext, itemDef);
		dlg.setAccentColor(mAccentColor);
		dlg.setObjectsList(itemList, new Vector<ItemDetail>(selected));
		dlg.setOnItemChoiceDialogListener(new OnItemChoiceDialogListener() {
			@Override
			public void onSelectedItems(ItemDef def, Vector<ItemDetail> selectedItems) {
				selected.clear();
				if (selectedItems != null) selected.addAll(selectedItems);
				refresh();
			}

			@Override
			public void onButtonDetailClicked(ItemDef def, ItemDetail itemDetail) {
				if (mListener != null) mListener.onButtonDetailClicked(def, itemDetail);
			}
		});
		dlg.show();
	}

	private View.OnClickListener dateClick(final Calendar cal) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialog dlg = new DateDialog(mContext, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				dlg.setAccentColor(mAccentColor);
				dlg.setOnDateDialogListener(new OnDateDialogListener() {
					@Override
					public void onDateChanged(Calendar date) {
						cal.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
						refresh();
					}
				});
				dlg.show();
			}
		};
	}

	private View.OnClickListener timeClick(final Calendar cal) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeDialog dlg = new TimeDialog(mContext, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
				dlg.setAccentColor(mAccentColor);
				dlg.setOnTimeDialogListener(new OnTimeDialogListener() {
					@Override
					public void onTimeChanged(int hourOfDay, int minute, Calendar time) {
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						refresh();
					}
				});
				dlg.show();
			}
		};
	}

	// Shows the edited values on the buttons
	private void refresh() {
		SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		mBtnStartDate.setText(date.format(mStart.getTime()));
		mBtnStartTime.setText(time.format(mStart.getTime()));
		mBtnEndDate.setText(date.format(mEnd.getTime()));
		mBtnEndTime.setText(time.format(mEnd.getTime()));
		if (mBtnItems1 != null) mBtnItems1.setText(Html.fromHtml(describe(mSelected1)));
		if (mBtnItems2 != null) mBtnItems2.setText(Html.fromHtml(describe(mSelected2)));
		if (mBtnColor != null) {
			mBtnColor.setBackgroundColor(mColor);
			mBtnColor.setText(colorName());
		}
	}

	private String describe(Vector<ItemDetail> items) {
		String s = "";
		for (ItemDetail d : items)
			s += (s.length() == 0 ? "" : ", ") + d.getDescription();
		return s.length() == 0 ? "\u2026" : s;
	}

	private String colorName() {
		for (ColorListItem c : mColors)
			if (c.getColor() == mColor) return c.getName();
		return "";
	}

	/**
	 * Writes the values into the event and reports it; false (dialog stays) when a required choice
	 * is missing or the end comes before the start.
	 */
	private boolean save() {
		if ((mItemDef1 != null && mItemDef1.isRequired() && mSelected1.size() == 0)
				|| (mItemDef2 != null && mItemDef2.isRequired() && mSelected2.size() == 0)) {
			Toast.makeText(mContext, (mItemDef1 != null && mItemDef1.isRequired() && mSelected1.size() == 0 ? mItemDef1 : mItemDef2).getDescription() + " ?", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mEnd.before(mStart)) {
			Toast.makeText(mContext, mContext.getString(R.string.dlg_planner_event_end) + " < " + mContext.getString(R.string.dlg_planner_event_start), Toast.LENGTH_SHORT).show();
			return false;
		}

		CalendarViewEvent e = (mEditEvent != null) ? mEditEvent : new CalendarViewEvent(UUID.randomUUID().toString());
		e.setStartInMillis(mStart.getTimeInMillis());
		e.setEndInMillis(mEnd.getTimeInMillis());
		e.setTitle(mTxtTitle.getText().toString());
		e.setDescription(mTxtNote.getText().toString());
		e.setColor(mColor);
		if (mItemDef1 != null) e.setSelectedItems(mItemDef1, mSelected1);
		if (mItemDef2 != null) e.setSelectedItems(mItemDef2, mSelected2);

		if (mListener != null) {
			if (mEditEvent != null) mListener.onUpdateEditEvent(e);
			else mListener.onCreateNewEvent(e);
		}
		return true;
	}

	private TextView label(String text) {
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setPadding(0, dp(8), 0, 0);
		return tv;
	}

	private Button button(View.OnClickListener l) {
		return button("", l);
	}

	private Button button(String text, View.OnClickListener l) {
		Button b = new Button(mContext);
		b.setText(text);
		b.setAllCaps(false);
		b.setOnClickListener(l);
		return b;
	}

	private LinearLayout pair(View a, View b) {
		LinearLayout row = new LinearLayout(mContext);
		row.addView(a, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
		row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return row;
	}

	private int dp(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
