/*
 * Shows stored notification history as a swipeable list in which each row can be deleted, with a
 * menu action that deletes every record after confirmation. refreshData is the single loading
 * path: it reads records through the DAO, trims the stored history to MAX_HISTORY_ITEM_COUNT
 * entries, gives each record without a saved color a random one, then binds ListViewAdapter. Row
 * deletion happens in two stages: the adapter removes the item from its in-memory list at once,
 * and after a short delay a Handler refreshes the rows and calls NotificationItemCallback, which
 * deletes the database row and swaps the list for the empty-state message when nothing remains.
 */
package com.belsaro.mdc.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.dao.DAONotificationHistory;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.NotificationHistory;

import java.util.Date;
import java.util.Vector;

public class FrmNotificationHistory extends FrmModel {

	/**
	 * Upper bound on kept history records; refreshData deletes every record at index 50 or above
	 * in the list returned by getRecord, so the kept entries are the first 50 in that list's
	 * order.
	 */
	private final static int MAX_HISTORY_ITEM_COUNT = 50;
	
	private TextView mTxtMessage;
	private ListView mListView ;
	private ListViewAdapter mAdapter; 

	// Menu 
	private MenuItem mnuDeleteAll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the layout of this form
		setContentView(R.layout.frm_notificationhistory);

		// Set the form's title
		setTitle(R.string.barNotificationHistoryMenuLabel);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Initialize form's object
		mListView = (ListView) findViewById(R.id.listview);
		mTxtMessage = (TextView) findViewById(R.id.txtMessage);

		// A failure while loading is only printed, and the form stays open with whatever the
		// layout shows by default.
		try{
			// Reload lists of message
			refreshData();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppGuiCustomization vc = AppGuiCustomization.getInstance();

		// Add items in the Menu
		mnuDeleteAll = menu.add(0, Menu.FIRST+0, Menu.FIRST+0, R.string.delete);
		mnuDeleteAll.setIcon(vc.getMenuIconDelete());
		MenuItemCompat.setShowAsAction(mnuDeleteAll, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Deletion is gated by the confirmation dialog: only OK deletes anything, and Cancel and
		// the neutral button do nothing.
		if (item.getItemId() == mnuDeleteAll.getItemId()) {
			showDialog(
					getString(R.string.msgQuestionDeleteAll)
					, getString(R.string.ok)
					, getString(R.string.cancel)
					, new DialogCallback(){
						@Override
						public void onPositiveButton(String inputValue) {
							DAONotificationHistory daoNotificationHistory = AppDb.getInstance().getDAOFactory().getDAONotificationHistory();

							// After deleteAll, refreshData reads an empty list and takes its empty
							// branch, hiding the list and showing mTxtMessage.
							try{
								// Delete all records
								daoNotificationHistory.deleteAll();

								// Reload lists of message
								refreshData();
							}
							catch (Exception e) {
								Log.printException(this, e);
							}
						}
						@Override
						public void onNeutralButton() {
						}
						@Override
						public void onNegativeButton() {
						}
					});
		}
		else if (item.getItemId() == android.R.id.home) {
			// Press the BACK button
			backActionPerformed();
		}
		// Every selection is reported as handled, including items not matched above.
		return true;
	}
	 
	private void refreshData() throws Exception {
		DAONotificationHistory  daoNotificationHistory = AppDb.getInstance().getDAOFactory().getDAONotificationHistory();
		Vector<NotificationHistory> notificationList = daoNotificationHistory.getRecord();

		// Delete the messages beyond the maximum count
		if( notificationList.size() > MAX_HISTORY_ITEM_COUNT ){
			// With s records, indices MAX_HISTORY_ITEM_COUNT through s-1 are deleted one by one;
			// for example, 53 records lose indices 50, 51 and 52, and the list is then read again
			// so later steps see only the kept rows.
			final int s = notificationList.size();
			for( int i=MAX_HISTORY_ITEM_COUNT; i < s; i++ ){
				NotificationHistory notificationHistory = notificationList.get(i);
				daoNotificationHistory.deleteRecord(notificationHistory);
			}
			
			// Reload list
			notificationList = daoNotificationHistory.getRecord();
		}
		
		// Generate a COLOR (if not already saved in the record)
		for( NotificationHistory notificationHistory: notificationList ){
			// Custom1 holds the avatar color as a decimal string; an empty value means none was
			// chosen yet, so a random Material color is picked and written back once, keeping the
			// record's color the same on later loads.
			if( notificationHistory.getCustom1().isEmpty()){
				ColorGenerator generator = ColorGenerator.MATERIAL;
				int color = generator.getRandomColor();
				notificationHistory.setCustom1(String.valueOf(color)); // TEXT color
				daoNotificationHistory.updateRecord(notificationHistory, false);
			}
		}

		// Set the adapter to display the list of notification messages
		if( notificationList.size() > 0 ){
			// The callback captures daoNotificationHistory, so the adapter can delete rows without
			// its own DAO; itemCount is the adapter's list size after removal, so deleting the
			// last row passes 0 and switches to the empty-state message.
			NotificationItemCallback callback = new NotificationItemCallback() {

				@Override
				public void onDelete(NotificationHistory notificationHistory, int itemCount) {
					try{
						daoNotificationHistory.deleteRecord(notificationHistory);

						if( itemCount == 0 ){
							mListView.setVisibility(View.GONE);
							mTxtMessage.setVisibility(View.VISIBLE);
						}
					}
					catch (Exception e) {
						Log.printException(this, e);
					}
				}
			};

			// List
			mAdapter = new ListViewAdapter(this, notificationList, callback);
			mListView.setAdapter(mAdapter);
			mListView.setSelected(false);
			// Single mode lets only one row stay swiped open at a time.
			mAdapter.setMode(Attributes.Mode.Single);
		}
		else{
			// Hide the list
			mListView.setVisibility(View.GONE);
			mTxtMessage.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Press the BACK button
	 */
	private void backActionPerformed(){
		finish();
	}

	//***********************************************
	// Events
	//***********************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the user has pressed the 'Back Button'
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Press the BACK button
			backActionPerformed();
			// Back is consumed here and closes the form through finish, so the key never reaches
			// the base class.
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	
	
	
	//*****************************************************************************
	//  **** swipe adapter for the notification list ****
	//*****************************************************************************
	private class ListViewAdapter extends BaseSwipeAdapter{

		private Context mContext;
		private Vector<NotificationHistory> mNotificationList;
		private NotificationItemCallback mCallBack;

		/**
		 * Delay in milliseconds between removing an item from mNotificationList and refreshing the
		 * rows, which gives the swipe layout time to close first.
		 */
		private final static int DELETE_ANIMATION_DURATION = 300;
		private Handler mHandlerNotifyDataChanged;
		/**
		 * Last item whose delete button was pressed; the same item also travels as the Message
		 * object, which is what handleMessage reads.
		 */
		private NotificationHistory mSelectedNotificationHistory; 

		public ListViewAdapter(Context context, Vector<NotificationHistory> notificationList, NotificationItemCallback callback) {
			mContext = context;
			mNotificationList = notificationList;
			mCallBack = callback;

			// Built without a Looper argument, so handleMessage runs on the looper of the thread
			// that created the adapter; it refreshes the rows, then reports the removed item and
			// the remaining count.
			mHandlerNotifyDataChanged = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					notifyDataSetChanged();
					if( mCallBack != null ){
						mCallBack.onDelete((NotificationHistory)msg.obj, mNotificationList.size());
					}
				}
			};
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}


		@Override
		public View generateView(int position, ViewGroup parent) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.notificationhistoryitem, null);
			return v;
		}

		@Override
		public void fillValues(final int position, View convertView) {
			
			final SwipeLayout swipeLayout = (SwipeLayout) convertView;
	
			ImageView imgText = (ImageView) convertView.findViewById(R.id.imageText);
			TextView  txtDateTime = (TextView) convertView.findViewById(R.id.datetime);
			TextView  txtMessage  = (TextView) convertView.findViewById(R.id.message);
			final Button btnDelete  = (Button) convertView.findViewById(R.id.btnDelete);
			
			// --------------------------------------------------------------
			// Delete button listener
			// --------------------------------------------------------------
			btnDelete.setOnClickListener(new View.OnClickListener() {
				// The listener reads the button's tag only when clicked, so on a reused row it
				// acts on the item bound most recently; the item leaves the list before the
				// delayed refresh, so getCount already excludes it when rows are redrawn.
				@Override
				public void onClick(View v) {
					// Update the list
					mNotificationList.remove((NotificationHistory)btnDelete.getTag());

					// Close the SwipeOut row
					swipeLayout.close();

					// Reference to the object 
					mSelectedNotificationHistory = (NotificationHistory)btnDelete.getTag();						

					// Notify the data changes
					mHandlerNotifyDataChanged.sendMessageDelayed(Message.obtain(mHandlerNotifyDataChanged, 0, mSelectedNotificationHistory), DELETE_ANIMATION_DURATION);
				}
			});

			NotificationHistory notificationHistory = mNotificationList.get(position);
			String notificationMessage  = notificationHistory.getMessage();

			btnDelete.setTag(notificationHistory);

			// Color for TEXT
			int color = NumberUtils.convertStringToInteger(notificationHistory.getCustom1(), 0);
			
			// The avatar shows the first character of the trimmed message, upper-cased, on a round
			// shape; its color is Custom1 parsed as an integer, with 0 passed as the fallback.
			TextDrawable drawable = TextDrawable.builder()
					.buildRound(notificationMessage.trim().substring(0, 1).toUpperCase(), color); //ROUND Text

			imgText.setImageDrawable(drawable);
			
			// Data e ora
			String sDt = notificationHistory.getDttime().substring(0, 8); 
			// Dttime is split after its eighth character: the first part is parsed with the
			// year-month-day format and the rest with the hour-minute-second format, then shown as
			// day/month/year and hour:minute.
			Date dtDt = AppDateTime.convertStringToDate(sDt, AppDateTime.DATETYPE_YYYYMMDD);

			String sTm = notificationHistory.getDttime().substring(8); 
			Date dtTm = AppDateTime.convertStringToTime(sTm, AppDateTime.TIMETYPE_HHMMSS);
			
			String sFormattedDateTime = AppDateTime.convertDateToString(dtDt, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY) + " " + AppDateTime.convertTimeToString(dtTm, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM);			
			
			txtDateTime.setText(sFormattedDateTime);
			txtMessage.setText(notificationMessage);			
		}

		@Override
		public int getCount() {
			return mNotificationList.size();
		}

		@Override
		public Object getItem(int position) {
			// fillValues reads items straight from mNotificationList rather than through getItem,
			// which returns null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids shift when an earlier row is removed.
			return position;
		}
	}
	
	
	// Callback Interface
	private interface NotificationItemCallback {
		/**
		 * itemCount is the number of items still held by the adapter after the removal.
		 */
		public void onDelete(NotificationHistory notificationHistory, int itemCount);
	}

}
