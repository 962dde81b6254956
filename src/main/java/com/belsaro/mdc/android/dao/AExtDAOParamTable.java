/*
 * Adds to the parameter-table DAO a query that returns every row of one paramcategory, using the
 * shared SQL buffer and a bound parameter.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.mdc.android.app.AppDb;

import java.util.Vector;

public class AExtDAOParamTable extends DAOParamTable {

	AExtDAOParamTable(AppDb db) {
		super(db);
	}

	public Vector getRecord(String paramcategory) throws Exception {
		// Construct query
		sbSQL.setLength(0);
		// The buffer is emptied first so text from an earlier query is not sent along.
		sbSQL.append("SELECT ").append(AppDb.TABLE_PARAMTABLE.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_PARAMTABLE.getName());
		// The category is bound as parameter 1 rather than concatenated, so quotes in it cannot
		// change the query.
		sbSQL.append(" WHERE paramcategory= ?");
		// Prepare query
		setPrepareQuery(sbSQL.toString()).setString(1, paramcategory);		
		// Return
		return executeQuerySQL();
	}		

}
