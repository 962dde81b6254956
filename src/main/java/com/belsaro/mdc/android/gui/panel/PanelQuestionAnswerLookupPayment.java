/*
 * Shows a payment question tied to a lookup table. onAddComponents searches the lookup table,
 * falling back to the alternative table when nothing is found, keeps the first record in mTg and
 * builds one row with the record's first value, the formatted amount and the payment state. The
 * row's button calls makePayment, which starts the SetefiMPos activity with request code 31243.
 * setDataFromActivityResult then parses that result into smp and rewrites the row text.
 * getCurrentAnswerValue, onValidate and the extras and summary methods all read smp's result code
 * and treat 190 as done. totalAmount, sTotalAmount and txtItemValue are filled while the row is
 * built and reused by the click handler and the result callback.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.advancedfeatures.payment.SetefiMPos;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.OnLookupButtonListener;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The class-level onClick does nothing; the payment button gets its own anonymous listener when
 * the row is built.
 */
public class PanelQuestionAnswerLookupPayment extends PanelQuestion implements View.OnClickListener {

	private LinearLayout listLayoutResult;
    private ImageButton btnPayment; 
	/**
	 * The lookup record chosen in onAddComponents. It stays null when no record is found, and then
	 * no row, no extras and no summary row are produced.
	 */
	private TabGen mTg;
	/**
	 * Definition of the table mTg came from. It switches to the alternative table's definition
	 * only when that table returns records.
	 */
	private TabGenDef mTgDef;
	/**
	 * Amount of mTg, set when the row is built. The button refuses to pay while it is 0 or less.
	 */
	private double totalAmount = 0;
	/**
	 * totalAmount with two decimals, e.g. 12.5 becomes 12.50 in the default locale's format. Used
	 * in the row text and the summary.
	 */
	private String sTotalAmount = "";
	/**
	 * Row text view. It is set when the row is built and rewritten by setDataFromActivityResult.
	 */
	private TextView txtItemValue;
	
	/**
	 * Holds the last parsed payment result. makePayment replaces it with a new instance before
	 * each attempt, so an earlier result is dropped when a new payment starts.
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
	public PanelQuestionAnswerLookupPayment(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {

		super(frmMdcApp, inflater, q);
        
		// Created here so the result-code reads in getCurrentAnswerValue and the summary work
		// before any payment is tried.
		smp = new SetefiMPos(frmMdcApp);
	}
	

	// ---------------------------------------------------------------------------------------------------//
	// ECLARE GUI FUNCTIONS....
	// ---------------------------------------------------------------------------------------------------//
	/** 
	 * Create the view layout for the lookup payment question 
	 */
	@Override
	public PanelQuestionComponent onAddComponents() {
		// Load the view...
		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_payment, null);
		// Load the panel result
		listLayoutResult = (LinearLayout) panelContent.findViewById(R.id.listLayoutResult);
		listLayoutResult.setVisibility(View.VISIBLE);
		
		// GET DATA FROM LOOKUP
        String lookupTableName = mCurrentQuestion.getLookupTableName();
        String lookupAlternativeTableName = mCurrentQuestion.getLookupAlternativeTableName();
        // Reference value taken from earlier answers. When it is non-empty the search is filtered
        // by it; when it is empty the table is read without that filter.
        String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
        int searchFieldIndex = mCurrentQuestion.getLookupSearchFieldIndex();
        int orderFieldIndex = mCurrentQuestion.getLookupOrderFieldIndex();
        // Any order type other than ASC maps to DESC.
        DAOTabGen.SearchOrderType orderType = mCurrentQuestion.getLookupOrderType() == Question.LookupOrderType.ASC ? DAOTabGen.SearchOrderType.ASC : DAOTabGen.SearchOrderType.DESC;
        
        // Both fields are cleared so a rebuild that finds no record keeps nothing from an earlier
        // build.
        mTgDef = null;
        mTg = null;
        
        try {
            Vector<TabGen> vData = null;
            
            int searchLimit = AppGlobalConstant.LIMIT_SEARCH_RECORD;
            mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupTableName);
            if (findRef.length() > 0) {
                vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
            } else {
                vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
            }
            
            
            // TABELLA ALTERNATIVA
            if (vData.size() == 0 && lookupAlternativeTableName.length() > 0) {

                // For the alternative table, the search first filters by the reference. It falls
                // back to an unfiltered search when there is no reference or the filtered search
                // returned nothing.
                if (findRef.length() > 0) {
                    vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
                }
                if (findRef.length() == 0 || vData.size() == 0) {
                    vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, searchFieldIndex, "", orderFieldIndex, orderType, searchLimit, TabGenSegment.RecType.LIST);
                }
                
                // The definition follows the alternative table only when that table produced
                // records; otherwise mTgDef stays on the main table's definition.
                if (vData.size() > 0) { 
                    mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupAlternativeTableName);
                }
                
            }

            
            // elenco di chiavi che fungono da default
            Vector<String> vOfPrevAnswersKey = new Vector<String>(vData.size());
            // covert the answer...
            if ( (mCurrentQuestion.getLastReferenceValueUsed() == null) || (findRef.equalsIgnoreCase(mCurrentQuestion.getLastReferenceValueUsed()) )) {

				// covert the answer...
				if (( mCurrentQuestion.getAnswer() != null) && (mCurrentQuestion.getAnswer() != null)) {
					// The previous answer is split on "|" only when no reference was used before,
					// or when the reference is unchanged (ignoring case); e.g. "A|B" gives A and
					// B.
					String prevVal = mCurrentQuestion.getAnswer().getVal();
					StringTokenizerUtils stk = new StringTokenizerUtils(prevVal, "|");
	                while (stk.hasMoreElements()) {
	                    vOfPrevAnswersKey.addElement(stk.nextString());
	                }
				}

            }
            
            // rimuovo dai dati da visualizzare i record che hanno le key uguali alle risposte
            if ( mTgDef != null && (mTgDef.isNotAcceptMultiAnswerAtSameRecord()) ) {

            	// Keys of records already answered for this question. When the definition forbids
            	// several answers on the same record, those records are dropped from the results.
            	Vector<String> vKeyAnswer = AppDataCollection.getInstance().getTabgenKeyInAnswerOfQuestion(mCurrentQuestion);
            	
        		// leggo tutti i record associati alla tabella 
                Iterator<TabGen> iter = vData.listIterator();
                while(iter.hasNext()) {
                    if(vKeyAnswer.contains((iter.next()).getKey())) {
                        // Removal goes through the iterator so the vector can be changed while it
                        // is walked.
                        iter.remove();
                    }
                }
            	
            }

            
            // Counted after the filtering above, so records that were removed don't trigger the
            // message.
            int countRecordFound = vData.size();
            if (countRecordFound > 1) {
            	// With more than one record the user is told that only the first is used.
            	mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgPosPaymentLookupOnlyFirstRecord));
            } 
            if (countRecordFound > 0) {
            	
            	// only the first record is used
            	mTg = vData.get(0);
            	
            	// Builds the single row from mTg, so mTg must be set first.
            	addOneRecordList(listLayoutResult);
            	
            }


        } catch (Exception E) {
            // Any failure is logged and the panel is still returned, possibly with no row.
            Log.printException(this, E);
        }

		return new PanelQuestionComponent(panelContent,false,false);
	}
	
	
	/**
	 * Blocks the question only when it requires a successful payment and the current answer value
	 * is not 190. In every other case it is valid.
	 */
	@Override
	public boolean onValidate() {
		boolean bRet = true;
		if (mCurrentQuestion.isPaymentRequiredOk() && NumberUtils.convertStringToInteger(getCurrentAnswerValue()) != 190) {
	    	mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentOkRequired), mFrmMdcApp.getString(R.string.ok));
			bRet = false;
		}
    	return bRet;
	}

	
	
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		boolean bRet = false;
		// Only the request code sent by makePayment is handled; any other code returns false with
		// nothing changed.
		if (requestCode == 31243) {
    		Bundle extras = data.getExtras();
    		// Stores the returned extras in smp, so getCurrentAnswerValue, the extras and the
    		// summary now read this result.
    		smp.parseActivityResul(extras);
    		// The row text is rebuilt from the record's first value plus the payment state, in the
    		// same way as when the row was first built.
    		String sMsg = mTg.getVal01(); 
    		// aggiorno cmq lo stato
    		if (smp.getPaymentResultCode() == 190) {
    			sMsg = sMsg + "<br/>" + mFrmMdcApp.getString(R.string.msgPosPaymentDone) + " " + sTotalAmount;
    		} else {
    			sMsg = sMsg + "<br/>" + mFrmMdcApp.getString(R.string.msgPosPaymentToDo) + " " + sTotalAmount;
    		}
			// Html.fromHtml turns the <br/> into a line break.
			txtItemValue.setText(Html.fromHtml(sMsg));
    		
			// Returns true only for result code 190. Any other code shows the aborted dialog and
			// returns false.
			if (smp.getPaymentResultCode() == 190) {
				bRet = true;
	    	} else {
	    		mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionAborted), mFrmMdcApp.getString(R.string.ok));
	    	}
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
		// Returns "190" when smp holds that result code. Otherwise it returns the stored answer
		// value, or an empty string when there is no answer.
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
		// Extras from the last parsed payment result. With no extras or no record the vector is
		// empty.
		Hashtable<String, String> hsExtras = smp.getPaymentResultExtrasList();
		if (mTg != null && hsExtras != null) {
			
			Enumeration<String> en = hsExtras.keys();
			int progressivo = 0;
			while( en.hasMoreElements() ) {
				// Numbering starts at 1 and follows Hashtable key enumeration, which has no fixed
				// order.
				progressivo++;
				String extraKey = en.nextElement();
				String extraValue = hsExtras.get(extraKey);
				
				// The key is built from table name and record key, e.g. table T with key K gives
				// |T|-|K|. Every extra gets the same key.
				String awkey = "|" + mTg.getTabName() + "|-|" + mTg.getKey() + "|";
				AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, awkey, extraKey, extraValue, "", "", "", "", "", "", "", "", mTg);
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
    	// A row is added only when a record exists. Code 190 gives the done label plus the amount;
    	// any other code gives only the error label.
    	Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
    	if (mTg != null) {
	    	AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
			if (mTgDef != null) {
				summaryRowGenerator.setValTable(mTgDef, mTg);
			}
			if (smp.getPaymentResultCode() == 190) {
	    		summaryRowGenerator.setVal1(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionDone));
	    		summaryRowGenerator.setVal2(mFrmMdcApp.getString(R.string.msgPosPaymentEuro) + " " + sTotalAmount);
	    	} else {
	    		summaryRowGenerator.setVal1(mFrmMdcApp.getString(R.string.msgPosPaymentTransactionError));
	    	}
			summaryRowGenerator.addRow();
	    	vRet.add(summaryRowGenerator.getSummaryRow());
    	}
    	return vRet;
	}

	
	// ---------------------------------------------------------------------------------------------------//
	// GESTIONE dei CLICK
	// ---------------------------------------------------------------------------------------------------//
	@Override
	public void onClick(View v) {
	}

	
	
	
	
    private void addOneRecordList(LinearLayout panelResult) {

        try {

            boolean answerIsPresent = (mCurrentQuestion.getAnswer() != null);

				Vector<String> prevAnswerValue = new Vector<String>();
                if (answerIsPresent) {
					String tmpVal = AppDataCollection.replaceLookupSeparatorWithUtilSeparator(mCurrentQuestion.getAnswer().getVal());
					StringTokenizerUtils stk = new StringTokenizerUtils(tmpVal, "|");
	                while (stk.hasMoreElements()) {
	                	prevAnswerValue.addElement(AppDataCollection.replaceUtilSeparatorWithLookupSeparator(stk.nextString()));
	                }
                }
				

			// A new row is inflated on each call and appended below, so every call adds one more
			// row to the panel.
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_payment, null);
            
            
            // PAYMENT BUTTON
            btnPayment = (ImageButton) rowView.findViewById(R.id.btnPayment);
            // Payment starts only when totalAmount is positive; otherwise the
            // must-be-greater-than-zero dialog is shown.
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
            
            
            // The record's amount drives both the button check and the displayed text.
            totalAmount = mTg.getAmount(); 
            DecimalFormat amountFormatter = new DecimalFormat("##0.00");
			sTotalAmount = amountFormatter.format(totalAmount);

            String sMsg = mTg.getVal01(); 
    		// aggiorno cmq lo stato
    		if (NumberUtils.convertStringToInteger(getCurrentAnswerValue(), 0) == 190) {
    			sMsg = sMsg + "<br/>" + mFrmMdcApp.getString(R.string.msgPosPaymentDone) + " " + sTotalAmount;
    		} else {
    			sMsg = sMsg + "<br/>" + mFrmMdcApp.getString(R.string.msgPosPaymentToDo) + " " + sTotalAmount;
    		}

            // Kept in the field so setDataFromActivityResult can rewrite this text later.
            txtItemValue = (TextView) rowView.findViewById(R.id.itemValue);
			txtItemValue.setText(Html.fromHtml(sMsg));
    		
            
            // LOOKUP ROW
            setLookupRow(rowView, mTgDef, mTg, new OnLookupButtonListener() {
                // The lookup row's button listener ignores clicks.
                @Override
                public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
                }
            });
            
            
            panelResult.addView(rowView);
            

        } catch (Exception E) {
            // Errors while building the row are logged and the row is not added.
            Log.printException(this, E);
        }

    }    
    

	private void makePayment(){
		// Refuses a second payment when the answer is already 190.
		if (NumberUtils.convertStringToInteger(getCurrentAnswerValue(), 0) == 190){
			mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgPosPaymentAlreadyDone), mFrmMdcApp.getString(R.string.ok));
		}else{
			// check device
			smp = new SetefiMPos(mFrmMdcApp);
			try {
				// smp was already replaced just above, so the earlier result is gone even when the
				// payment app is not found.
				if (smp.checkApp()) {
					
					// only one item
			        double amount = 0;
					
			        // cerco quale colonna di record è un iperlink
					for (int i=1; i<=TabGen.MAX_FIELD_COUNT; i++) {
						// Scans fields 1 to MAX_FIELD_COUNT for the amount hyperlink. If several
						// fields match, the last one wins; with no match the amount sent is 0.
						if (mTg.containsHiperlink(i, TabGen.HIPERLINK_TYPE_AMOUNT)) {
							amount = NumberUtils.convertStringToDouble(mTg.getVal(i) );
						}
					}
					Intent intent = smp.getIntent(amount);
					// The result comes back through setDataFromActivityResult under this same
					// request code.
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
