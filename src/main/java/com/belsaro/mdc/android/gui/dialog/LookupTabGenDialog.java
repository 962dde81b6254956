/*
 * Shows a searchable single-choice list of records from one lookup table and reports the chosen
 * record, or a cleared choice, to a listener. The constructor inflates the view and creates the
 * dialog once. Each show call stores the search settings and the current selection, then runs
 * search, which shows a progress panel and refreshes the rows 100 ms later on a Handler.
 * refreshData builds one toggle row per record, and a row click goes through cbOnClick. That
 * method posts to mSelectedHandler, which closes the dialog and calls the listener 300 ms later.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.util.Vector;

public class LookupTabGenDialog {

	private Context mContext;
	
	private String mLookupTableName;
	/**
	 * When non-empty, refreshData uses the search overload that also takes this reference; it must
	 * not be null because its length is read.
	 */
	private String mFindRef;
	/**
	 * A value greater than zero shows the search panel in show.
	 */
	private int mSearchFieldIndex;
	private int mOrderFieldIndex;
	private DAOTabGen.SearchOrderType mOrderType;
	
	private TabGenDef mTgDef;
	/**
	 * Kept only if it has a non-null key, so refreshData can compare keys without a null check.
	 */
	private TabGen mSelectedTg;
	
	private LookupTabGenDialogListener mLookupTabGenDialogListener;
	
	private Handler mSelectedHandler;
	
	private View mainView = null;

	private LinearLayout panelSearch;
	private ScrollView scrollViewResult;
	private LinearLayout panelResult;
	private LinearLayout panelProgress;

	private TextView txtDataNotFound;
	
	private ImageButton btnSearch = null;
	private EditText txtSearch = null;
	
	private LayoutInflater inflater = null;
	
	/**
	 * The button treated as chosen; clicking it again clears the selection instead of sending it
	 * again.
	 */
	private CompoundButton mLastChecked = null;
	/**
	 * Rows of the latest refresh, cleared and refilled by refreshData.
	 */
	private Vector<CompoundButton> mVOfCb = new Vector<CompoundButton>();

	private CustomDialog mDialog = null;

	public LookupTabGenDialog(Context context){
		
		mContext = context;
		
		// Runs on the looper of the constructing thread; when no listener is set it does nothing,
		// not even dismiss, and a message with no object becomes onSelected(null, null).
		mSelectedHandler = new Handler(){
			@Override
			public void handleMessage(Message message){
				if (mLookupTabGenDialogListener!=null) {
					mDialog.dismiss();
					MessageObj mObj = (MessageObj)message.obj;
					
					if (mObj!=null)
						mLookupTabGenDialogListener.onSelected(mObj.getTgDef(), mObj.getTg());
					else
						mLookupTabGenDialogListener.onSelected(null, null);
				}
			}
		};
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.lookup_tabgen_dialog, null);
		
		panelSearch = (LinearLayout)mainView.findViewById(R.id.panelSearch);
		scrollViewResult = (ScrollView)mainView.findViewById(R.id.scrollViewResult);
		panelResult = (LinearLayout)mainView.findViewById(R.id.panelResult);
		panelProgress = (LinearLayout)mainView.findViewById(R.id.panelProgress);

		btnSearch = (ImageButton)mainView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		
		txtSearch = (EditText)mainView.findViewById(R.id.txtSearch);
		
		txtDataNotFound = (TextView)mainView.findViewById(R.id.txtDataNotFound);

		try{
			
			CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
	        builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			
	        builder.setView(mainView);
	        builder.setCancelable(true);
	        
	        builder.setNegativeButton(mContext.getString(R.string.btn_dialog_cancel), new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int idOnClick) { 
	        		dialog.dismiss(); 
	        	}
	        });
	        
	        // Created but not shown here, so every show call reuses the same dialog and view.
	        mDialog = builder.create();
	        
		} catch(Exception E){
			Log.println("AboutDialog.show() error : " + E.getMessage());
		}
		
	}
	
	public void show(String title, String lookupTableName, TabGen selectedTg, String findRef, int searchFieldIndex, int orderFieldIndex, DAOTabGen.SearchOrderType orderType){
		
		mLookupTableName = lookupTableName;
		mFindRef = findRef;
		mSearchFieldIndex = searchFieldIndex;
		mOrderFieldIndex = orderFieldIndex;
		mOrderType = orderType;
		
		// A selection with a null key is treated as no selection.
		mSelectedTg = null; 
		if (selectedTg!=null)
			if (selectedTg.getKey()!=null)
				mSelectedTg = selectedTg;

		scrollViewResult.setVisibility(View.GONE);
		txtDataNotFound.setVisibility(View.GONE);
		panelProgress.setVisibility(View.VISIBLE);
		
		if (searchFieldIndex>0)
			panelSearch.setVisibility(View.VISIBLE);
		else
			panelSearch.setVisibility(View.GONE);
		
		mDialog.setTitle(title);
		mDialog.show();
		
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		search();
		
	}
	
	public void setLookupTabGenDialogListener(LookupTabGenDialogListener listener){
		mLookupTabGenDialogListener = listener;
	}
	
	/**
	 * Shows the progress panel first and defers refreshData by 100 ms through a new Handler on the
	 * current looper, so the progress state is laid out before the rows are built on the same
	 * thread.
	 */
	private void search(){
		
		scrollViewResult.setVisibility(View.GONE);
		txtDataNotFound.setVisibility(View.GONE);
		panelProgress.setVisibility(View.VISIBLE);
	
		new Handler(){
			@Override
			public void handleMessage(Message message) {
				try{
					boolean dataExist = refreshData();

					scrollViewResult.setVisibility(View.VISIBLE);
					panelProgress.setVisibility(View.GONE);
					// The result area is shown even when empty; the not-found text is added only
					// when no row was built.
					if (!dataExist) txtDataNotFound.setVisibility(View.VISIBLE);
					ColorHelper.applyAccentColor(mainView, AppGuiCustomization.getInstance().getAccentColor());

				} catch(Exception e){
					Log.printException(this, e);
				}
			}
		}.sendEmptyMessageDelayed(0, 100);
	}
	
	private boolean refreshData() throws Exception{
		
		panelResult.removeAllViews();
		mVOfCb.clear();
        
		// The table definition is reloaded on every refresh and kept in mTgDef for the detail
		// buttons and the selection message.
		mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(mLookupTableName);
		
        // The search text is trimmed and used even when the search panel is hidden.
        String findString = StringUtils.trim(txtSearch.getText().toString());
        
        Vector<TabGen> vData;
        // Both overloads cap results at AppGlobalConstant.LIMIT_SEARCH_RECORD and ask for list
        // records.
        if (mFindRef.length()>0)
        	vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(mLookupTableName, mFindRef, mSearchFieldIndex, findString, mOrderFieldIndex, mOrderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, TabGenSegment.RecType.LIST);
        else
        	vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(mLookupTableName, mSearchFieldIndex, findString, mOrderFieldIndex, mOrderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, TabGenSegment.RecType.LIST);
        
        boolean dataExist = false;
        
		for(final TabGen tg : vData){
			
			dataExist = true;

			View rowView = inflater.inflate(R.layout.row_dialog_lookup_tabgen_radiobutton, null);
			final CompoundButton cb = (CompoundButton)rowView.findViewById(R.id.itemValue);
			// The first value is rendered as HTML, and the record itself becomes the tag that
			// cbOnClick sends on.
			cb.setText(Html.fromHtml(tg.getVal01()));
			cb.setTag(tg);
			// A row whose key equals the kept selection starts checked and becomes mLastChecked.
			if (mSelectedTg!=null){
				if (mSelectedTg.getKey().equals(tg.getKey())){
					cb.setChecked(true);
					mLastChecked = cb;
				}
			}
			
			cb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	cbOnClick(cb); }
			});

			mVOfCb.add(cb);
			
			ImageButton btnDetail = (ImageButton)rowView.findViewById(R.id.itemButton);
			// The detail button shows only when the definition reports more than one field.
			if (mTgDef.hasMoreOneFields()){
				btnDetail.setVisibility(View.VISIBLE);
			}
			else 
				btnDetail.setVisibility(View.GONE);
			btnDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (mLookupTabGenDialogListener!=null)
						mLookupTabGenDialogListener.onButtonDetailClick(mTgDef, tg);
				}
			});
			
			panelResult.addView(rowView);
		}
		
		return dataExist;
		
	}
	
	/**
	 * Moves focus to the search button and hides the keyboard first, ignoring any error. Clicking
	 * a new row checks it, unchecks the first other checked row and posts the definition and
	 * record. Clicking the checked row again unchecks it and posts an empty message, which the
	 * listener receives as null, null. Either way the dialog closes 300 ms later if a listener is
	 * set.
	 */
	private void cbOnClick(CompoundButton srcCb){

		try{
			btnSearch.setFocusable(true);
			btnSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
		} catch(Exception e){ /* EMPTY */ }
		
		if (srcCb!=mLastChecked){
			mLastChecked = srcCb;
			srcCb.setChecked(true);
			
			int s = mVOfCb.size();
			for(int i=0; i<s; i++){
				CompoundButton cb = mVOfCb.get(i);
				if (cb==srcCb) continue;
				if (cb.isChecked()){
					cb.setChecked(false);
					break;
				}
			}
			
			Message hMsg = mSelectedHandler.obtainMessage();
			hMsg.obj = new MessageObj(mTgDef, (TabGen)srcCb.getTag());
			mSelectedHandler.sendMessageDelayed(hMsg, 300); 

		}
		else{
			srcCb.setChecked(false);
			mLastChecked = null;
			mSelectedHandler.sendEmptyMessageDelayed(0, 300); 
		}
		
	}
	
	/**
	 * Carries the definition and the chosen record together as one message object for
	 * mSelectedHandler.
	 */
	private class MessageObj{
		
		private TabGenDef tgDef;
		private TabGen tg;
		public MessageObj(TabGenDef tgDef, TabGen tg){
			this.tgDef = tgDef;
			this.tg = tg;
		}
		public TabGenDef getTgDef() { return tgDef; }
		public TabGen getTg() { return tg; }
	}
	
}
