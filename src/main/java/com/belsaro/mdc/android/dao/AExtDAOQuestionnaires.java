/*
 * Extends the questionnaire DAO so that each read returns an AExtQuestionnaire built from the base
 * row, its extension row and its last access and last sync times from the param table, with its
 * description translated into the "langapps" language. Reads run in a fixed order: the super read,
 * then getQExt, then getAExtQ, then getTranslatedQuestionnaire. updateRecord goes the other way,
 * writing the base row, the extension and both param rows. Only failures of the super calls reach
 * the caller; every other lookup or write failure is logged and skipped, so a record can come back
 * partly filled.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.SortListUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.ParamTableQuestionnaireLastAccess;
import com.belsaro.mdc.android.model.ParamTableQuestionnaireLastSync;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

public class AExtDAOQuestionnaires extends DAOQuestionnaires {
	
	/**
	 * Created in the constructor on the same AppDb, so translation lookups share that database.
	 */
	private AExtDAOTranslation daoT = null;
	
	AExtDAOQuestionnaires(AppDb db) {
		super(db);
		daoT = new AExtDAOTranslation(db);
	}
	
	
	/**
	 * Returns q unchanged when "langapps" is blank, when no translation row exists, when its text
	 * is empty, or when the lookup throws. Otherwise it sets the translated text on q, which keeps
	 * its extension and its last access and sync times.
	 */
	private AExtQuestionnaire getTranslatedQuestionnaire(AExtQuestionnaire q) {
		
		// Read on every call, so a change of "langapps" applies to the next read without
		// rebuilding this DAO.
		String langapps = StringUtils.trim(AppParams.getInstance().getStringValue("langapps"));
		Translation t = null;
		
		if(langapps.length() > 0) {
			try {
				// Questionnaire descriptions are stored with tipo 4 and idt 0, keyed by the
				// questionnaire id.
				t = daoT.getRecord(langapps, q.getIdq(), 0, 4);
				if(t != null) {
					if(t.getTranslation().length() > 0) {
						q.setDesc(t.getTranslation());
					}
				}
			}
			catch (Exception E) { 
				Log.printException(this, E); 
			}
		}
		return q;
	}
	
	
	/**
	 * Returns null when the extension lookup throws, and passes through whatever the extension DAO
	 * returns otherwise.
	 */
	private QuestionnaireExt getQExt(int idq) {
		
		QuestionnaireExt qExt = null;

		// Questionnaire extended
		try {
			DAOQuestionnairesExt daoQExt = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesExt();
			qExt = daoQExt.getRecord(idq);
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}
		
		return qExt;
	}
	
	
	private AExtQuestionnaire getAExtQ(Questionnaire q, QuestionnaireExt qExt) {
		
		AExtQuestionnaire aQExt = new AExtQuestionnaire(q, qExt);
		
		// Param table - last access time
		try {
			// Each param row is read in its own try block, so a failed access-time read does not
			// stop the sync-time read.
			DAOParamTable daoPT = AppDb.getInstance().getDAOFactory().getDAOParamTable();
			// The param table key is the questionnaire id as a string, so idq 12 is looked up as
			// "12" under "questionnaire_last_access".
			ParamTableQuestionnaireLastAccess ptQla = new ParamTableQuestionnaireLastAccess(daoPT.getRecord("questionnaire_last_access", String.valueOf(q.getIdq())));
			if(ptQla != null) {
				aQExt.setLastAccessTime(ptQla.getLastAccessTime());
			}
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}

		// Param table - last sync time
		try {
			DAOParamTable daoPT = AppDb.getInstance().getDAOFactory().getDAOParamTable();
			ParamTableQuestionnaireLastSync ptQls = new ParamTableQuestionnaireLastSync(daoPT.getRecord("questionnaire_last_sync", String.valueOf(q.getIdq())));
			if(ptQls != null) {
				aQExt.setLastSyncTime(ptQls.getLastSyncTime());
			}
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}
		
		return aQExt;
	}
	
	
	@Override
	public AExtQuestionnaire getRecord(int idq) throws Exception {
		
		// An exception from the base read propagates, so unlike the extra lookups a missing base
		// row is not hidden.
		Questionnaire q = super.getRecord(idq);
		QuestionnaireExt qExt = getQExt(idq);
		AExtQuestionnaire aQExt = getAExtQ(q, qExt);
		
		return getTranslatedQuestionnaire(aQExt);
	}
	
	
	@Override
	public Vector<AExtQuestionnaire> getRecord() throws Exception {

		// Each questionnaire costs one extension read, two param reads and one translation read on
		// top of the base query.
		Vector<Questionnaire> vOfQ = super.getRecord();
		Vector<AExtQuestionnaire> vOfTQ = new Vector<AExtQuestionnaire>();
		
		for(Questionnaire q:vOfQ) {
			
			QuestionnaireExt qExt = getQExt(q.getIdq());
			AExtQuestionnaire aQExt = getAExtQ(q, qExt);

			vOfTQ.add(getTranslatedQuestionnaire(aQExt));
		}
		
		return vOfTQ;	
	}
	
	
	public Vector<AExtQuestionnaire> getEnabledQuestionnaire(boolean sortByDescription) throws Exception {

		// Sorting runs after translation, so the order follows the translated descriptions.
		Vector<Questionnaire> vOfQ = super.getEnabledQuestionnaire();
		Vector<AExtQuestionnaire> vOfTQ = new Vector<AExtQuestionnaire>();
		
		for(Questionnaire q:vOfQ) {
			
			QuestionnaireExt qExt = getQExt(q.getIdq());
			AExtQuestionnaire aQExt = getAExtQ(q, qExt);

			vOfTQ.add(getTranslatedQuestionnaire(aQExt));
		}
		
		// Sort on description
		if(sortByDescription)
			SortListUtils.sort(vOfTQ, 1);
		
		return vOfTQ;	
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {

		// The cast fails before anything is written if the record is not an AExtQuestionnaire.
		// Exceptions from the base update then propagate, while the three later writes only log
		// theirs.
		AExtQuestionnaire rec = (AExtQuestionnaire)record;

		// Questionnaire
		super.updateRecord(record, markAsModified);

		// Questionnaire extended
		try {
			DAOQuestionnairesExt daoQExt = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesExt();
			daoQExt.updateRecord(rec.getQExt(), markAsModified);
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}
		
		// Param table - update last access date
		try {
			DAOParamTable daoPT = AppDb.getInstance().getDAOFactory().getDAOParamTable();
			ParamTableQuestionnaireLastAccess ptQla = new ParamTableQuestionnaireLastAccess(rec.getIdq(),rec.getLastAccessTime());
			// Insert-or-replace lets the same call create the row the first time and overwrite it
			// later.
			daoPT.massiveInsertOrReplaceRecord(ptQla, true);
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}
		
		// Param table - update last sync date
		try {
			DAOParamTable daoPT = AppDb.getInstance().getDAOFactory().getDAOParamTable();
			ParamTableQuestionnaireLastSync ptQls = new ParamTableQuestionnaireLastSync(rec.getIdq(),rec.getLastSyncTime());
			daoPT.massiveInsertOrReplaceRecord(ptQls, true);
		}
		catch (Exception E) { 
			Log.printException(this, E); 
		}
		
		// The returned value comes from executeUpdateSQL after all writes; the result of
		// super.updateRecord is discarded.
		return executeUpdateSQL();
	}
	
}
