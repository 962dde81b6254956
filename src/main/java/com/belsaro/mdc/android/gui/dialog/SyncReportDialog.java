/*
 * Builds and shows a summary dialog after a sync, pairing the counts of sent data groups and files
 * passed in with the counts still waiting to be sent. The pending counts are taken once, in the
 * constructor, as the size of every record read from two DAOs. show() fills four label and value
 * pairs, with labels taken from AppParams and values in the accent color, then opens a cancelable
 * dialog whose OK button notifies the optional listener before closing. Callers construct,
 * optionally set the listener, then call show(); dismiss() closes it if it was shown.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.DAOAnswersGroups;
import com.belsaro.mdc.android.dao.DAOFileToSend;
import com.belsaro.mdc.android.gui.R;

import java.util.Vector;

public class SyncReportDialog {
// ########################################## LOCAL ATTRIBUTE ##########################################
	private CustomDialog mDialog; 					// Componenti
	private LayoutInflater inflater = null;			// oggetto inflater
	private Context context = null;					// contesto
	private int mSentIdgrCount = 0;					// Numero di flussi inviati
	/**
	 * Snapshot taken at construction; stays 0 if a DAO returns null or reading fails.
	 */
	private int mToSendIdgrCount = 0;				// Numero di flussi da inviare
	private int mSentFileCount = 0;					// Numero di files inviati
	private int mToSendFileCount = 0;				// Numero di files da inviare
	private SyncReportDialogListener mListener = null;
// ########################################## METHODS ##########################################
	public SyncReportDialog(Context context, int sentIdgrCount, int sentFileCount) {
		this.context = context;
		this.mSentIdgrCount = sentIdgrCount;
		this.mSentFileCount = sentFileCount;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Calcola il numero di flussi e files da inviare
		try {
			// The pending count is the size of the full record list, so for example 3 stored
			// answer groups show as 3.
			DAOAnswersGroups daoAnswersGroups = AppDb.getInstance().getDAOFactory().getDAOAnswersGroups();
			Vector vData = daoAnswersGroups.getRecord();
			if (vData != null) { mToSendIdgrCount = vData.size(); }
			
			DAOFileToSend daoFileToSend = AppDb.getInstance().getDAOFactory().getDAOFileToSend();
			vData = daoFileToSend.getRecord();
			// Reuses vData for the file records; the file count is set only if this second read
			// succeeds.
			if (vData != null) { mToSendFileCount = vData.size(); }
		} catch (Exception E) { Log.printException(this, E); }
	}	
	
	/**
	 * Read at click time, so it can be set before or after show().
	 */
	public void setSyncReportDialogListener(SyncReportDialogListener listener) {
		this.mListener = listener;
	}
	
	public void show() {
	    // Componente riga corrente e lo collega al root
	    View mainView = inflater.inflate(R.layout.dialog_sync_report, null);
	    
	    // Dati inviati
	    TextView txtDescDataSent = (TextView)mainView.findViewById(R.id.txtDescDataSent);
	    // Label text comes from AppParams keys, not from string resources.
	    txtDescDataSent.setText(AppParams.getInstance().getStringValue("guicustomsyncreportlbldatasent"));
        TextView txtDataSent = (TextView)mainView.findViewById(R.id.txtDataSent);
        txtDataSent.setTextColor(AppGuiCustomization.getInstance().getAccentColor());
        // Concatenation turns the number into a String; passing the int to setText would be
        // treated as a resource id.
        txtDataSent.setText(""+mSentIdgrCount);
	    
        // Dati da inviare
	    TextView txtDescDataToSend = (TextView)mainView.findViewById(R.id.txtDescDataToSend);
	    txtDescDataToSend.setText(AppParams.getInstance().getStringValue("guicustomsyncreportlbldatatosend"));
        TextView txtDataToSend = (TextView)mainView.findViewById(R.id.txtDataToSend);
        txtDataToSend.setTextColor(AppGuiCustomization.getInstance().getAccentColor());
        txtDataToSend.setText(""+mToSendIdgrCount);
        
        // File inviati
	    TextView txtDescFileSent = (TextView)mainView.findViewById(R.id.txtDescFileSent);
        txtDescFileSent.setText(AppParams.getInstance().getStringValue("guicustomsyncreportlblfilesent"));
        TextView txtFileSent = (TextView)mainView.findViewById(R.id.txtFileSent);
        txtFileSent.setTextColor(AppGuiCustomization.getInstance().getAccentColor());
        txtFileSent.setText(""+mSentFileCount);
        
        // Files da inviare
        TextView txtDescFiletoSend = (TextView)mainView.findViewById(R.id.txtDescFiletoSend);
        txtDescFiletoSend.setText(AppParams.getInstance().getStringValue("guicustomsyncreportlblfiletosend"));
        TextView txtFiletoSend = (TextView)mainView.findViewById(R.id.txtFiletoSend);
        txtFiletoSend.setTextColor(AppGuiCustomization.getInstance().getAccentColor());
        txtFiletoSend.setText(""+mToSendFileCount);
        
	    // Definisci il titolo come quello di APP
	    String title = "";
	    // Any failure leaves the title empty and the dialog is still built.
	    try { AppGuiCustomization vc = AppGuiCustomization.getInstance(); title = vc.getActionBarTitle(); } catch (Exception e) { }

	    try {
			// Crea e visualizza il prompt dialog builder
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			
			// Customizzazione colore
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(title);
			builder.setView(mainView);
			// Closing with Back does not call the listener; only the OK button goes through
			// onBtnOkClick().
			builder.setCancelable(true);
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int idOnClick){
					// The listener runs before the dialog closes.
					onBtnOkClick();
					dialog.cancel();
					dialog.dismiss();
				}
			});
			// Stored so dismiss() can close it later; it stays null if building throws.
			mDialog = builder.show();
		} catch (Exception E) { Log.printException(this, E); }
	}
	
	public void dismiss() {
		// Does nothing if show() never produced a dialog.
		if (mDialog != null) { mDialog.dismiss(); }
	}
	
	private void onBtnOkClick() {
		if (mListener != null) { mListener.onOk(); }
	}
}
