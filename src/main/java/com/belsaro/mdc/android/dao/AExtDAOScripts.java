/*
 * Adds reads of the scripts table to the scripts DAO. Each method rebuilds the inherited SQL
 * buffer, prepares it, binds the parameters and runs the query.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.mdc.android.app.AppDb;

import java.util.Vector;

public class AExtDAOScripts extends DAOScripts {
	
	AExtDAOScripts(AppDb db) {
		super(db);
	}
	
	
	@SuppressWarnings("unused")
	private Vector getRecord(int idq, int idd, int type) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_SCRIPTS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_SCRIPTS.getName());
		sbSQL.append(" WHERE idq= ? AND idd= ? AND type= ? ");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		pstmt.setInt(1, idq);
		pstmt.setInt(2, idd);
		pstmt.setInt(3, type);
		
		return executeQuerySQL();
	}

	
	/**
	 * Returns every script of one questionnaire, whatever its idd or type.
	 */
	public Vector getRecord(int idq) throws Exception {
		
		// The inherited buffer is cleared first, so any SQL left from an earlier call is dropped.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_SCRIPTS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_SCRIPTS.getName());
		sbSQL.append(" WHERE idq= ?");
		
		// The statement is bound between preparing and executeQuerySQL, which takes no statement
		// argument.
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());

		pstmt.setInt(1, idq);
		
		return executeQuerySQL();
	}
	
}
