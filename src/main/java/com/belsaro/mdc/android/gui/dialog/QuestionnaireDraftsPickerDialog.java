package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.dialog.OnDialogSingleChoice;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.dao.DAOQuestionnairesDrafts;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.QuestionnaireDraft;

import java.util.Vector;

/**
 * This class manages the questionnaire drafts picker
 */
public class QuestionnaireDraftsPickerDialog {
	
	private QuestionnaireDraftsPickerDialogListener mListener	= null;
	private Context                         		mContext		= null;
	private int                             		mIdq			= 0;
	private Vector<QuestionnaireDraft>      		mDrafts			= null;
	
	/**
	 * Class constructor
	 * @param context
	 * @param idq
	 * @param listener
	 */
	public QuestionnaireDraftsPickerDialog(Context context, int idq, QuestionnaireDraftsPickerDialogListener listener) {
		this.mContext 	= context;
		this.mIdq		= idq;
		this.mListener  = listener;
	}
	
	/**
	 * Show dialog
	 */
	public void show() {
		try {
			// Build dialog
			CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(mContext.getString(R.string.lblTitleSelectDraftDialog));
			builder.setCancelable(true);	
			//Get the drafts of the selected questionnaire 
			mDrafts = getDrafts();
			
			// A null or empty result shows a "no draft found" message instead of the list.
			boolean draftsExist = mDrafts != null && mDrafts.size() > 0; 
			
			// If draft found create the dialog to allow to select one of them
			if(draftsExist) {
				// Items are built in the same order as mDrafts, so the selected position indexes
				// mDrafts directly.
				CharSequence[]	items	= new CharSequence[mDrafts.size()];
				int             s		= mDrafts.size();
				for(int i=0;i<s;i++) {
					String draftDtTm = getFormattedDateTimeFromTs(mDrafts.get(i).getDatetime());
					items[i] = mDrafts.get(i).getDescrizione() + "\n" + draftDtTm;
				}
				// Add list content
				builder.setItems(items, 0, new OnDialogSingleChoice() {
					@Override
					public void onSelection(CustomDialog customDialog, int position, CharSequence text) {
						onBtnOkClick(position);
					}
				});
				// Add cancel button
				builder.setNegativeButton(R.string.cancel, null);

			} else {
				// Set the content with a message informing that no draft was found
				builder.setContent(mContext.getResources().getString(R.string.msgNoDraftFound));
			}
			
			builder.setPositiveButton(mContext.getString(R.string.ok), null);

			// Show dialog
			builder.show();
			
		} catch (Exception E) { 
			Log.printException(this,E);
		}	
	}
	
	/**
	 * Return the list of drafts for the questionnaire id
	 * @return
	 */
	private Vector<QuestionnaireDraft> getDrafts() {
		// Declare the list of drafts for the questionnaire id
		Vector<QuestionnaireDraft> vRet = new Vector<QuestionnaireDraft>();
		// On a database error the empty vector is returned, so the dialog shows the "no draft"
		// message.
		try {
			// Retrieve the drafts from database
			DAOQuestionnairesDrafts daoDraft = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
			vRet = daoDraft.getDraftsOfQuestionnaire(mIdq);
		} catch (Exception E) {
			Log.printException(this, E);
		}
		// Return the list of drafts
		return vRet;
	}

	
	/**
	 * Convert a timestamp stored in MDC database to a normal date time and return it as
	 * a string
	 * @param ts
	 * @return
	 */
	private String getFormattedDateTimeFromTs(String ts) {
		// Expects at least 14 characters laid out as YYYYMMDDhhmmss and returns "DD/MM/YYYY -
		// hh:mm"; seconds are dropped. A shorter string gives "".
		String sRet = "";
		// Check if the passed timestamp is valid
		if(ts.length() >= 14) { 
			String a = ts.substring(0, 4);
			String m = ts.substring(4, 6);
			String d = ts.substring(6, 8);
			String hh= ts.substring(8, 10);
			String mm= ts.substring(10, 12);
			// Convert from MDC timestamp to normal date time
			sRet = d + "/" + m + "/" + a + " - " + hh + ":" + mm;
		}
		// Return the calculated date time
		return sRet;
	}

	/**
	 * Called when a draft is selected in the list
	 * @param position 
	 */
	private void onBtnOkClick(int position) {
		if (mListener != null) {
			// Return to the listener the selected draft
			mListener.onDraftSelected(mDrafts.get(position));
		}
	}
	
}
