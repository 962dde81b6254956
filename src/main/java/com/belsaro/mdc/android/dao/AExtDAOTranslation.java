/*
 * Looks up one translation row by id, idt, language and tipo, using a prepared statement that is
 * kept on this instance and reused by later calls.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Translation;

public class AExtDAOTranslation extends DAOTranslation {

	/**
	 * Prepared on the first getRecord call and released in close.
	 */
	private DAOStatement mStmtSelectRecord = null;
	
	AExtDAOTranslation(AppDb db) {
		super(db);
	}
	
	@Override
	public Translation getRecord(String lang, int id, int idt, int tipo) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TRANSLATIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TRANSLATIONS.getName());
		// The SQL is rebuilt on each call, but it is only used to prepare the statement the first
		// time.
		sbSQL.append(" WHERE id= ? AND idt= ? AND lang= ? AND tipo= ? ");
		
		// The prepared statement is reused between calls
		if(mStmtSelectRecord == null) {
			mStmtSelectRecord = setPrepareQuery(sbSQL.toString());
		}
		
		// The parameters are rebound on every call in the order id, idt, lang, tipo, matching the
		// placeholders.
		mStmtSelectRecord.setInt(1, id);
		mStmtSelectRecord.setInt(2, idt);
		mStmtSelectRecord.setString(3, lang);
		mStmtSelectRecord.setInt(4, tipo);
		
		return (Translation)executeOneQuerySQL();
	}
	
	@Override
	public void close() {
		super.close();
		// Any exception is ignored, including the one raised when no lookup ever prepared the
		// statement.
		try { mStmtSelectRecord.close(); } catch (Exception e) { }		
	}
}
