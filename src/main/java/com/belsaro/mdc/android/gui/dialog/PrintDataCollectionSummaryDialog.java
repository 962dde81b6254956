/*
 * Shows a non-cancelable end-of-questionnaire dialog that offers to print a summary of the answers
 * on a Bluetooth printer. show() builds the dialog. The print button disables itself and calls
 * printSummary(), which gathers the summary rows of the visualized questions and turns them into
 * two index-aligned vectors of labels and data for a BtPrint job. BtPrint callbacks never touch
 * views themselves; they post messages to the handler built in the constructor, which shows toasts
 * and re-enables the print button. The OK button forwards to the registered listener before the
 * dialog closes.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.btprint.BtPrint;
import com.belsaro.mdc.android.advancedfeatures.btprint.BtPrintListener;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import java.util.Vector;

@SuppressLint("HandlerLeak")
public class PrintDataCollectionSummaryDialog {

	// Constants
	private final static int HANDLE_MSG_SHOW_MESSAGE		    = 1;
	private final static int HANDLE_MSG_ENABLE_BTNPRINT			= 2;

	// Variables
	private Context                                                        context                          = null;
	private LayoutInflater												   inflater    						= null;
	private PrintDataCollectionSummaryDialogListener					   listener							= null;
	private ImageButton													   btnPrint                         = null;
	private Handler														   handler							= null;

	
	/**
	 * Creates the inflater and the message handler; show() must run afterwards, because the
	 * handler's re-enable case uses btnPrint, which show() assigns.
	 */
	public PrintDataCollectionSummaryDialog(Context context) {
		this.context = context;
		inflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Initialize message handler
		handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	switch (msg.what) {
	    			case HANDLE_MSG_SHOW_MESSAGE:
	    				String txt = (String) msg.obj;
	    				Toast.makeText(context,txt, Toast.LENGTH_SHORT).show();
	    				break;
	    			case HANDLE_MSG_ENABLE_BTNPRINT:
	    				// Reached after a print job ends or printSummary() throws, undoing the
	    				// disable done in onBtnPrintClick().
	    				btnPrint.setEnabled(true);
	    				break;
	    		}
	        }
		};
	}	
	
	public void setPrintDataCollectionSummaryDialogListener(PrintDataCollectionSummaryDialogListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		// Inflate layout
		View mainView   = inflater.inflate(R.layout.dialog_print_data_collection_summary, null);
		// Find buttons
		btnPrint  = (ImageButton) mainView.findViewById(R.id.btnPrint);
		// Find other views
		TextView txtMessage = (TextView) mainView.findViewById(R.id.txtMessage);
		txtMessage.setText(context.getString(R.string.msgFrmQuestionEndOk) + "\n\n" + context.getString(R.string.msgPrintDataCollectionSummary));
		// Register events
		btnPrint.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				onBtnPrintClick();
			}
		});
		
		// Stays empty if reading the customization fails, so the dialog still opens with a blank
		// title.
		String title = "";
		try {
			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			title = vc.getActionBarTitle();
		} catch (Exception E) 	{
		}
		
		try {

			// Create a dialog builder
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());

			builder.setTitle(title);

			// Set the view to the dialog
			builder.setView(mainView);
			// With cancel disabled, the dialog closes only through the OK button, so the listener
			// is always told when the user leaves it.
			builder.setCancelable(false);
			// Add Ok button
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			    
				public void onClick(DialogInterface dialog,	int idOnClick) {
			    	// The listener is notified before the dialog is cancelled and dismissed.
			    	onBtnOkClick();
			    	// Dismiss dialog
			    	dialog.cancel();
			    	dialog.dismiss();
			    }
			});
			
			builder.show();
			
		} catch (Exception E) {
			Log.printException(this,E);
		}
		
	}
	
	private void onBtnOkClick() {
		if (listener != null) listener.onBtnOkClick();
	}
	
	private void onBtnPrintClick() {
		// Disabling first stops repeated taps from starting overlapping print jobs while one is
		// running.
		btnPrint.setEnabled  (false);
		printSummary();
	}
	
	private void printSummary() {        

		Log.println("Start Print Summary");
		
    	try {

    		AppDataCollectionSummary   summary              = new AppDataCollectionSummary(context);
    		QuestionnaireExt           curentQuestionnaireExt   = AppDataCollection.getInstance().getCurrentQuestionnaire().getQExt();
    		Vector<Question>           vVisualizedQ         = AppDataCollection.getInstance().getVisualizedQuestion();
    		// Makes sure the unique ID row is added at most once, even when several summary
    		// questions are flagged to carry it.
    		boolean                    uIDAdded             = false;
    		
    		// Add Summary rows
    		for(Question q: vVisualizedQ) {
    			
    			// Add Unique ID
    			if (q.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY && !uIDAdded && q.isSummaryUniqueID()) {
    				
    				String uidLAbel = q.getSummaryUniqueIDLabel();
    				
					// A throwaway Question is built only to carry the unique ID label into a row
					// generator; it is not one of the visualized questions.
					AppDataCollectionSummary.SummaryRowGenerator srg = AppDataCollectionSummary.getSummaryRowGenerator(new Question(0, 0, uidLAbel, 0, 0, 0, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
    				// The printed unique ID is the current idgr value with the "serveridagente"
    				// parameter string appended directly, with no separator.
    				srg.setVal1( AppDataCollection.getInstance().getCurrentIdgr() + AppParams.getInstance().getStringValue("serveridagente"));
    				srg.addRow();
    				// Unlike the rows added below, this call passes 0 as an extra argument.
    				summary.addContent(srg.getSummaryRow(), 0);
    				
    				uIDAdded = true;
    			}
    			if(q.isSummaryPresent()) {				
    				for(AppDataCollectionSummary.SummaryRow summaryRow : q.getSummaryRow()){
            			if(summaryRow!=null){
            				summary.addContent(summaryRow);
            			}		
    				}		
    			}			
    		}
    		
    		// Prepare print
    		Vector <AppDataCollectionSummary.SummaryRow> summaryRows = summary.getSummary().getSummaryRows();
    		
    		// ... create a vector with data headers
    		Vector <String> vLabels = new Vector<String>();
    		Vector <String> vData   = new Vector<String>();
    		int s = summaryRows.size();
    		for(int i=0;i<s;i++) {
    			AppDataCollectionSummary.SummaryRow sr = summaryRows.get(i);
    			// An empty label is still added for omitted headers, so vLabels and vData keep the
    			// same size and index i in both refers to the same row.
    			if ( sr.getQ().isHeaderOmittedInSummary() ) {
    				vLabels.add( ""); 
    			} else {
    				vLabels.add( sr.getQ().getDesc()); 
    			}
    			// ... create a one line summary
    			String sData = "";    			
    			// Each raw value is converted and ends with a newline, so a row with two values
    			// becomes "v1\nv2\n", and a row with none becomes "".
    			for(String sd: sr.getSummaryRawDataStringList()) {    				
    				sData = sData + AppDataCollectionSummary.getValContent(sd, false) + "\n";
    			}
    			vData.add(sData);
    		}
    		// ... create the print job
    		BtPrint btDetailPrint = new BtPrint(AppParams.getInstance().getIntValue("printertype"),
	    									 	AppParams.getInstance().getStringValue("printerid"),
	    									 	curentQuestionnaireExt.getPrintSummaryTitle(), 
	    									 	curentQuestionnaireExt.getPrintSummarySubTitle(), 
	    									 	vLabels, 
	    									 	vData, 
	    									 	BtPrint.PRINT_MODE_SUMMARY);
    		// None of the error callbacks touch the button; only onEndBtPrint and the catch block
    		// below post the re-enable message.
    		btDetailPrint.setBtPrintListener(new BtPrintListener() {
				
				@Override
				public void onStartBtPrint() {
				}
				
				@Override
				public void onEndBtPrint(boolean done) {
					// Re-enable the print button
					Message msg = handler.obtainMessage(HANDLE_MSG_ENABLE_BTNPRINT);
					handler.sendMessage(msg);
				}

				@Override
				public void onErrorBtUnsupported() {
					// Notify the handler with the error text
					String txt = context.getString(R.string.msgBTUnsupported);
					// The text is shown as a toast; onEndBtPrint re-enables the button.
					Message msg = handler.obtainMessage(HANDLE_MSG_SHOW_MESSAGE, txt);
					handler.sendMessage(msg);
				}
				
				@Override
				public void onErrorBtIsOff() {
					// Notify the handler with the error text
					String txt = context.getString(R.string.msgBTOff);
					Message msg = handler.obtainMessage(HANDLE_MSG_SHOW_MESSAGE, txt);
					handler.sendMessage(msg);
					
				}

				@Override
				public void onErrorBtPrinterNotFound(String btPrinterName) {
					// Notify the handler with the error text
					String txt = context.getString(R.string.msgBTPrinterNotFound);
					// Fills the "%s" placeholder in the localized text with the printer name that
					// was not found.
					txt = StringUtils.replace(txt, "%s", btPrinterName);
 					Message msg = handler.obtainMessage(HANDLE_MSG_SHOW_MESSAGE, txt);
					handler.sendMessage(msg);
					
				}
			});
    		btDetailPrint.startPrint();	
    		
		} catch (Exception e) {
			e.printStackTrace();
			// Re-enables the button when building or starting the job throws; otherwise it would
			// stay disabled.
			handler.sendEmptyMessage(HANDLE_MSG_ENABLE_BTNPRINT);
		}

	}
	
	public interface BluetoothPrinterPickerDialogListener {
		public void onPrinterSelect(String printerName);
	}

	
}
