/*
 * Extends the question-action DAO so that each action read is run through
 * getTranslatedQuestionAction, which swaps in the "langapps" translation when a non-empty one
 * exists. Lookup failures are logged and the untranslated action is returned.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.QuestionAction;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

public class AExtDAOQuestionsActions extends DAOQuestionsActions {
	
	private AExtDAOTranslation daoT = null;

	AExtDAOQuestionsActions(AppDb db) {
		super(db);
		daoT = new AExtDAOTranslation(db);
	}
	

	/**
	 * Uses tipo 5, with idd as the translation id and ida as idt. On a hit it builds a new
	 * QuestionAction from every getter of a, with the translation replacing the one argument not
	 * read from a; the original object is left as it is.
	 */
	private QuestionAction getTranslatedQuestionAction(QuestionAction a) {
		
		String langapps = StringUtils.trim(AppParams.getInstance().getStringValue("langapps"));
		Translation t = null; 
		
		if(langapps.length() > 0) {
			try {
				t = daoT.getRecord(langapps, a.getIdd(), a.getIda(), 5);
				if(t != null) {
					if(t.getTranslation().length() > 0) {
						a = new QuestionAction(a.getAction(),a.getActionp1(), a.getActionp2(), a.getCustom1(), a.getCustom10(), a.getCustom2(), a.getCustom3(), a.getCustom4(), a.getCustom5(), a.getCustom6(), a.getCustom7(), a.getCustom8(), a.getCustom9(), t.getTranslation(), a.getImg(), a.getIda(), a.getIdd(), a.getIdq());
					}
				}
			}
			catch (Exception E) { 
				Log.printException(this, E); 
			}
		}	
		return a;
	}
	
	
	@Override
	public QuestionAction getRecord(int ida, int idd, int idq)  throws Exception {
		// The key order ida, idd, idq is passed through unchanged to the super read.
		QuestionAction a =  super.getRecord(ida, idd, idq);
		return getTranslatedQuestionAction(a);
	}
	
	
	@Override
	public Vector getRecord() throws Exception {

		Vector<QuestionAction> vOfQa = super.getRecord();
		Vector<QuestionAction> vOfQai = new Vector<QuestionAction>();

		for(QuestionAction a:vOfQa) {
			vOfQai.add(getTranslatedQuestionAction(a));
		}
		
		return vOfQai;
	}	
	
	
	@Override
	public Vector getQuestionsActionsOfQuestion(int idq, int idd) throws Exception {

		// The list keeps the order returned by the super query; only the text changes.
		Vector<QuestionAction> vOfQa  = super.getQuestionsActionsOfQuestion(idq, idd);
		Vector<QuestionAction> vOfQai = new Vector<QuestionAction>();

		for(QuestionAction a:vOfQa) {
			vOfQai.add(getTranslatedQuestionAction(a));
		}
		
		return vOfQai;
	}
}
