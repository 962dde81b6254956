/*
 * Extends the answer-items DAO so each item it reads gets its text swapped for a translation in
 * the language stored in the langapps parameter. Single reads and both list reads pass every item
 * through the same helper, which builds a new AnswerItem with the translated text and leaves the
 * others as read.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

public class AExtDAOAnswersItems extends DAOAnswersItems {
	
	/**
	 * Own translation DAO on the same database, separate from the factory's cached translation
	 * DAO.
	 */
	private AExtDAOTranslation daoT = null;
	
	AExtDAOAnswersItems(AppDb db) {
		super(db);
		daoT = new AExtDAOTranslation(db);
	}
	
	/**
	 * Reads langapps on every call, so a change to the parameter takes effect on the next read.
	 */
	private AnswerItem getTranslatedAnswerItem(AnswerItem a) {
		// Se è impostata una lingua (langapps) cerco la traduzione altrimenti ritorno l'elemento originale
		String langapps = StringUtils.trim(AppParams.getInstance().getStringValue("langapps")); 
		if (langapps.length() > 0) {
			try {
				// Note the key order: idri before idi, the reverse of this class's getRecord(idi,
				// idri).
				Translation t = daoT.getRecord(langapps, a.getIdri(), a.getIdi(), 1);
				// A missing or empty translation keeps the original item; for example, with
				// langapps set and translation text "Yes", the item is rebuilt with "Yes" and the
				// same varreturn, idi, idri and itemorder.
				if (t!= null && t.getTranslation().length() > 0) {
					a = new AnswerItem(t.getTranslation(),a.getVarreturn(), a.getIdi(),a.getIdri(),a.getItemorder());
				}
			} catch (Exception E) {
				// Lookup failures are logged and the untranslated item is returned.
				Log.printException(this, E);
			}			
		}
		return a;
	}
	
	@Override
	public AnswerItem getRecord(int idi, int idri) throws Exception {
		// A null record is returned as null; when langapps is set, the failed lookup on it is
		// logged first.
		AnswerItem a = super.getRecord(idi, idri);
		return getTranslatedAnswerItem(a);    		
	}
	
	@Override
	public Vector getRecord() throws Exception {
		Vector<AnswerItem> vOfAi = super.getRecord();
		Vector<AnswerItem> vOfTAi = new Vector<AnswerItem>();
		// Results are copied into a new vector in the same order, and items are translated one by
		// one.
		for (AnswerItem a : vOfAi) {
			vOfTAi.add(getTranslatedAnswerItem(a));
		}
		return vOfTAi;
	}
	
	@Override
	public Vector getAvailableAnswerItems(int idri) throws Exception {
		Vector<AnswerItem> vOfAi = super.getAvailableAnswerItems(idri);
		Vector<AnswerItem> vOfTAi = new Vector<AnswerItem>();
		for (AnswerItem a : vOfAi) {
			vOfTAi.add(getTranslatedAnswerItem(a));
		}
		return vOfTAi;
	}

}
