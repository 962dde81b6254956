/*
 * Shows a payment question whose amount comes from another lookup question. onAddComponents gets
 * the computed amount from the question whose idd is given by getIddOfLookupForPayment, formats it
 * and shows whether payment is done. The button calls makePayment, which starts the SetefiMPos
 * activity for totalAmount with request code 31243. setDataFromActivityResult parses the returned
 * extras into smp and updates the text. The answer value, validation, extras and summary all read
 * smp's result code and treat 190 as done.
 */
package com.belsaro.mdc.android.gui.panel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.mdc.android.advancedfeatures.payment.SetefiMPos;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGen;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PanelQuestionAnswerPayment extends PanelQuestion implements View.OnClickListener {
	private ImageButton btnPayment; 
	/**
	 * Stays 0 when no lookup question is configured, and then the button refuses to pay.
	 */
	private double totalAmount = 0;
	private String sTotalAmount = "";
	private TextView txtItemValue;

	/**
	 * Holds the last parsed payment result. It is replaced before each payment attempt, so the
	 * result-code reads work from construction on.
	 */
	private SetefiMPos smp;
	
	// ---------------------------------------------------------------------------------------------------//
	// CONSTRUCTOR
	// ---------------------------------------------------------------------------------------------------//
	/**
	 * Constructor of the class
	 * @param frmMdcApp
	 * @param inflater
	 * @param q
	 */
	public PanelQuestionAnswerPayment(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {

		super(frmMdcApp, inflater, q);
        
		smp = new SetefiMPos(frmMdcApp);
	}
	

	// ---------------------------------------------------------------------------------------------------//
	// ECLARE GUI FUNCTIONS....
	// ---------------------------------------------------------------------------------------------------//
	/** 
	 * Create the view layout for the payment question 
	 */
	@Override
	@SuppressLint("NewApi")
	public PanelQuestionComponent onAddComponents() {
		
		// Always true here; passed to the component so the question text is shown above the panel.
		boolean showQuestionText = true;
		
		// Load the view...
		final LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_payment, null);
		// GET VIEW REFERENCES
		txtItemValue = (TextView) panelContent.findViewById(R.id.itemValue);
		btnPayment = (ImageButton) panelContent.findViewById(R.id.btnPayment);
		// Payment starts only for a positive amount; otherwise the must-be-greater-than-zero
		// dialog is shown.
		btnPayment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        //check carrello vuoto
				if (totalAmount > 0) {
					makePayment();
				} else {
					mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentMustBeGreaterThenZero), mFrmMdcApp.getString(R.string.ok));
				}
				
			}

		});
		
		int iddLoockupForPayment = mCurrentQuestion.getIddOfLookupForPayment();
		// Only a positive idd is looked up; otherwise totalAmount keeps its current value, which
		// is 0 on the first build.
		if (iddLoockupForPayment > 0) {
			totalAmount = AppDataCollection.getInstance().getComputeValueOfLookupQuestion(iddLoockupForPayment, TabGen.HIPERLINK_TYPE_AMOUNT);
		}
		
		DecimalFormat amountFormatter = new DecimalFormat("##0.00");
		// Two decimals, e.g. 7 becomes 7.00 in the default locale's format. The same string is
		// reused by the result callback and the summary.
		sTotalAmount = amountFormatter.format(totalAmount);
		
		
		// A non-numeric answer converts to 0, so only a stored or fresh 190 shows as done.
		if (NumberUtils.convertStringToInteger(getCurrentAnswerValue(), 0) == 190){
			txtItemValue.setText(mFrmMdcApp.getString(R.string.msgPosPaymentDone) + " " + sTotalAmount);
		}else{
			txtItemValue.setText(mFrmMdcApp.getString(R.string.msgPosPaymentToDo) + " " + sTotalAmount);
		}
		
		PanelQuestionComponent pqc = new PanelQuestionComponent(panelContent,false,false);
		pqc.setShowQuestionText(showQuestionText);
		
		return pqc;
	}
	

	
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		boolean bRet = false;
		// Only the request code sent by makePayment is handled; any other code returns false with
		// nothing changed.
		if (requestCode == 31243) {
    		Bundle extras = data.getExtras();
    		// Stores the extras in smp, which the answer value, extras and summary read
    		// afterwards.
    		smp.parseActivityResul(extras);
    		// Plain text with no record prefix, so setText is used without Html.
    		String sMsg = "";
    		// aggiorno cmq lo stato
    		if (smp.getPaymentResultCode() == 190) {
    			sMsg = sMsg + mFrmMdcApp.getString(R.string.msgPosPaymentDone) + " " + sTotalAmount;
    		} else {
    			sMsg = sMsg + mFrmMdcApp.getString(R.string.msgPosPaymentToDo) + " " + sTotalAmount;
    		}
			
			txtItemValue.setText(sMsg);
    		
			// Returns true only for code 190; any other code shows the aborted dialog.
			if (smp.getPaymentResultCode() == 190) {
				bRet = true;
	    	} else {
	    		mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionAborted), mFrmMdcApp.getString(R.string.ok));
	    	}

    	}
		return bRet;
		
	}


	/**
	 * Fails only when the question requires a successful payment and the answer value is not 190.
	 */
	@Override
	public boolean onValidate() {
		boolean bRet = true;
		// se forcing necessario e ok non fatto...
		if (mCurrentQuestion.isPaymentRequiredOk() && NumberUtils.convertStringToInteger(getCurrentAnswerValue()) != 190) {
	    	mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentOkRequired), mFrmMdcApp.getString(R.string.ok));
			bRet = false;
		}
    	return bRet;
	}

	
	
	// ---------------------------------------------------------------------------------------------------//
	// GET VALUE
	// ---------------------------------------------------------------------------------------------------//
	/** 
	 * Compute the output answer value (val)
	 */
	@Override
	public String getCurrentAnswerValue() {
		// Returns "190" when smp holds that code. Otherwise it returns the stored answer value, or
		// an empty string when there is no answer.
		String prevAnswerValue = "";
		if (mCurrentQuestion.getAnswer() != null) {
			prevAnswerValue = mCurrentQuestion.getAnswer().getVal();
		}
		String sVal = null;
		if (smp.getPaymentResultCode() == 190) {
    		sVal = String.valueOf(smp.getPaymentResultCode());
    	} else {
    		sVal = prevAnswerValue;
    	}
		return sVal;
	}
	
	/** 
	 * Compute the output answer extra value (val)
	 */
	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();
		Hashtable<String, String> hsExtras = smp.getPaymentResultExtrasList();
		// Extras are written without a record link, using an empty key; with no extras the vector
		// is empty.
		if (hsExtras != null) {
			
			Enumeration<String> en = hsExtras.keys();
			int progressivo = 0;
			while( en.hasMoreElements() ) {
				// Numbering starts at 1 and follows Hashtable key enumeration, which has no fixed
				// order.
				progressivo++;
				String extraKey = en.nextElement();
				String extraValue = hsExtras.get(extraKey);
				AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, "", extraKey, extraValue, "", "", "", "", "","", "", "");
				vRet.add(awExt);
			}
		}
		return vRet;
	}	

	/** 
	 * Compute the output answer value (label)
	 */
	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
    	Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
    	// Always builds one row: the done label plus the amount for code 190, otherwise the error
    	// label. Failures are logged and the vector is returned as it stands.
    	try {
	    	AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
	    	
	    	if (smp.getPaymentResultCode() == 190) {
	    		summaryRowGenerator.setVal1(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionDone));
	    		summaryRowGenerator.setVal2(mFrmMdcApp.getString(R.string.msgPosPaymentEuro) + " " + sTotalAmount);
	    	} else {
	    		summaryRowGenerator.setVal1(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionError));
	    	}
	    	
			summaryRowGenerator.addRow();
	    	vRet.add(summaryRowGenerator.getSummaryRow());
    	} catch (Exception E) {
			Log.printException(this, E);
    	}
    	return vRet;
	}


	
	// ---------------------------------------------------------------------------------------------------//
	// GESTIONE dei CLICK
	// ---------------------------------------------------------------------------------------------------//
	@Override
	public void onClick(View v) {
	}

	
	
	private void makePayment(){
		// Refuses a second payment when the answer is already 190.
		if (NumberUtils.convertStringToInteger(getCurrentAnswerValue(), 0) == 190){
			mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentAlreadyDone), mFrmMdcApp.getString(R.string.ok));
		}else{
			// check device
			smp = new SetefiMPos(mFrmMdcApp);
			try {
				// A fresh SetefiMPos has just replaced the old one, so an earlier result is
				// discarded before this check.
				if (smp.checkApp()) {
					// Charges totalAmount, the amount computed from the lookup question when the
					// panel was built.
					Intent intent = smp.getIntent(totalAmount);
					// The result returns through setDataFromActivityResult under this same request
					// code.
					mFrmMdcApp.startActivityForResult(intent, 31243);
					
				} else {
					mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgPosPaymentSetefiAppNotFound));
				}
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
	}    
    
	
	
	
	
}
