/*
 * Extends the question DAO so that each question it reads comes back with its text replaced by the
 * translation for the "langapps" language, when one exists. The single-record and both list reads
 * pass each result through getTranslatedQuestion.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

public class AExtDAOQuestions extends DAOQuestions {
	
	private AExtDAOTranslation daoT = null;

	AExtDAOQuestions(AppDb db) {
		super(db);
		daoT = new AExtDAOTranslation(db);
	}
	

	/**
	 * Looks up tipo 2 keyed by questionnaire id and idd, then builds a new Question with every
	 * getter value copied and the translation in place of the text. The object from the super read
	 * is not changed.
	 */
	private Question getTranslatedQuestion(Question q) {
		
		String langapps = StringUtils.trim(AppParams.getInstance().getStringValue("langapps"));
		Translation t = null; 
		
		if(langapps.length() > 0) {
			try {
				t = daoT.getRecord(langapps, q.getIdq(), q.getIdd(), 2);
				if(t != null) {
					if(t.getTranslation().length() > 0) {
						q = new Question(q.getIdq(), q.getIdd(), t.getTranslation(), q.getTipo(), q.getIdri(), q.getQorder(), q.getValdef(), q.getRequired(), q.getCondizioneval(), q.getCondizione(), q.getCondizionep1(), q.getCondizionep2(), q.getAzione(), q.getAzioneelse(), q.getAzionep1(), q.getAzionep2(), q.getAzioneelsep1(), q.getAzioneelsep2());
					}
				}
			}
			catch (Exception E) { 
				Log.printException(this, E); 
			}
		}	
		return q;
	}
	
	
	@Override
	public Question getRecord(int idd,int idq) throws Exception {
		// The arguments go on in the order idd, idq, as the super method takes them.
		Question q =  super.getRecord(idd, idq);
		return getTranslatedQuestion(q);
	}
	
	
	@Override
	public Vector getRecord() throws Exception {

		Vector<Question> vOfQ = super.getRecord();
		Vector<Question> vOfTQ = new Vector<Question>();

		for(Question q:vOfQ) {
			vOfTQ.add(getTranslatedQuestion(q));
		}
		
		return vOfTQ;
	}
	
	
	@Override
	public Vector getQuestionsOfQuestionnaire(int idq) throws Exception {

		Vector<Question> vOfQ = super.getQuestionsOfQuestionnaire(idq);
		Vector<Question> vOfTQ = new Vector<Question>();

		for(Question q:vOfQ) {
			vOfTQ.add(getTranslatedQuestion(q));
		}
		
		return vOfTQ;
	}
}
