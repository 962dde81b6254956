/*
 * Overrides the TabGenExt reads so that a row matches either the exact idd or a shared row, stored
 * with idd -1, whose flag5 lists that idd between pipes.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenExt;

import java.util.Vector;

public class AExtDAOTabGenExt extends DAOTabGenExt {
	
	AExtDAOTabGenExt(AppDb db) {
		super(db);
	}
	
	@Override
	public TabGenExt getRecord(String tabname, String reckey, int idd) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENEXT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENEXT.getName());
		// The LIKE pattern is built from idd. For idd 7 it is "%|7|%", which matches flag5 "|3|7|"
		// but not "|17|", because the pipes bound the number.
		sbSQL.append(" WHERE tabname=? AND reckey=? AND (idd=? OR (idd=-1 AND flag5 LIKE ?))");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setString(2, reckey);
		pstmt.setInt(3, idd);
		pstmt.setString(4, "%|" + idd + "|%");
		
		// Only one record is returned, even when both an exact row and a shared row match.
		return (TabGenExt)executeOneQuerySQL();
	}
	
	@Override
	public Vector getRecord(String tabname, int idd) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENEXT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENEXT.getName());
		// This is the same idd-or-shared rule as the three-key read, without the reckey filter.
		sbSQL.append(" WHERE tabname= ? AND (idd=? OR (idd=-1 AND flag5 LIKE ?))");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		pstmt.setString(1, tabname);
		pstmt.setInt(2, idd);
		pstmt.setString(3, "%|" + idd + "|%");
		
		return executeQuerySQL();
	}
	
}
