/*
 * Persists ParamTable entries, identified by the pair paramcategory and paramname, in the
 * parameter table. Each method clears the inherited sbSQL buffer, appends its SQL, prepares it
 * with setPrepareQuery, binds values by position and runs it through the DAO base class;
 * massiveInsertOrReplaceRecord binds into the base class's reusable statement instead. A row holds
 * five free string fields, the value, three long fields, two double fields and the modified flag,
 * and getRecordFromResultSet reverses this mapping when rows are read. Besides single-entry
 * operations, a whole category can be removed at once.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.ParamTable;

import java.util.Vector;

class DAOParamTable extends DAO {

	/**
	 * Class and constructor are both package-private, so only this package can use them; the base
	 * class gets the SQLite handle and the parameter table descriptor.
	 */
	DAOParamTable(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_PARAMTABLE);
	}

	/**
	 * The key is category and name joined with no separator: "net" and "timeout" give
	 * "nettimeout".
	 */
	protected Object getRecordKeyFromModelInterface(ModelInterface model) throws Exception {
		ParamTable record = (ParamTable) model;
		return record.getParamcategory() + record.getParamname();
	}
	
	/* ***************************************************************
	 * 
	 * DAO Operations
	 * 
	 *****************************************************************/
	
	public ParamTable getRecord(String paramcategory, String paramname) throws Exception {
		// Both parts of the composite key must match; the result of executeOneQuerySQL is cast to
		// ParamTable.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_PARAMTABLE.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQL.append(" WHERE paramcategory= ? AND paramname= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, paramcategory);
		pstmt.setString(2, paramname);
        return (ParamTable) executeOneQuerySQL();
	}
	
	/**
	 * Reads every parameter of every category with no ORDER BY, so the query defines no row order.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_PARAMTABLE.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_PARAMTABLE.getName());
		setPrepareQuery(sbSQL.toString());
        return executeQuerySQL();
	}
	
	/**
	 * Fourteen positional values: custom1 to custom5, category, name, value, custom6 to custom8 as
	 * longs, then custom10 before custom9 as doubles, then the modified flag; getColumns() must
	 * list the columns in exactly this order.
	 */
	public int insertRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		ParamTable rec = (ParamTable) record;
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQL.append(" ( ").append( AppDb.TABLE_PARAMTABLE.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getParamcategory());
		pstmt.setString(7, rec.getParamname());
		pstmt.setString(8, rec.getParamvalue());
		pstmt.setLong(9, rec.getCustom6());
		pstmt.setLong(10, rec.getCustom7());
		pstmt.setLong(11, rec.getCustom8());
		pstmt.setDouble(12, rec.getCustom10());
		pstmt.setDouble(13, rec.getCustom9());
		pstmt.setInt(14, (tagAsModified) ? 1 : 0);
		return executeUpdateSQL();
	}

	/**
	 * Same positions as insertRecord, bound into the reusable statement from
	 * getMassiveInsertOrReplaceStatement, so an entry with a conflicting unique key replaces the
	 * stored one.
	 */
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		ParamTable rec = (ParamTable) record;
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getParamcategory());
		pstmt.setString(7, rec.getParamname());
		pstmt.setString(8, rec.getParamvalue());
		pstmt.setLong(9, rec.getCustom6());
		pstmt.setLong(10, rec.getCustom7());
		pstmt.setLong(11, rec.getCustom8());
		pstmt.setDouble(12, rec.getCustom10());
		pstmt.setDouble(13, rec.getCustom9());
		pstmt.setInt(14, (tagAsModified) ? 1 : 0);
		return executeMassiveInsertOrReplaceSQL();
	}

	
	public int updateRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		ParamTable rec = (ParamTable) record;
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQL.append(" SET ");
		sbSQL.append(" custom1 = ? ");
		sbSQL.append(",custom2 = ? ");
		sbSQL.append(",custom3 = ? ");
		sbSQL.append(",custom4 = ? ");
		sbSQL.append(",custom5 = ? ");
		sbSQL.append(",paramvalue = ? ");
		sbSQL.append(",custom6 = ? ");
		sbSQL.append(",custom7 = ? ");
		sbSQL.append(",custom8 = ? ");
		// custom10 is set before custom9 here, as in insertRecord, and indices 10 and 11 below
		// follow that order.
		sbSQL.append(",custom10 = ? ");
		sbSQL.append(",custom9 = ? ");
		sbSQL.append(",modified = ? ");
		sbSQL.append(" WHERE ");
		sbSQL.append(" paramcategory = ? ");
		sbSQL.append(" AND paramname = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getParamvalue());
		pstmt.setLong(7, rec.getCustom6());
		pstmt.setLong(8, rec.getCustom7());
		pstmt.setLong(9, rec.getCustom8());
		pstmt.setDouble(10, rec.getCustom10());
		pstmt.setDouble(11, rec.getCustom9());
		pstmt.setInt(12, (tagAsModified) ? 1 : 0);
		// The two key columns follow the twelve SET placeholders, hence indices 13 and 14; an
		// update never changes category or name.
		pstmt.setString(13, rec.getParamcategory());
		pstmt.setString(14, rec.getParamname());
		return executeUpdateSQL();
	}
	
	/**
	 * Removes one entry, matched on both key columns.
	 */
	public int deleteRecord(ModelInterface record) throws Exception {
		ParamTable rec = (ParamTable) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQL.append(" WHERE paramcategory= ? AND paramname= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getParamcategory());
		pstmt.setString(2, rec.getParamname());
		return executeUpdateSQL();
	}
	
	/**
	 * Removes every entry in paramCategory regardless of name, so one call can delete many rows.
	 */
	public int deleteRecord(String paramCategory) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQL.append(" WHERE paramcategory= ? ");
		setPrepareQuery(sbSQL.toString()).setString(1, paramCategory);
		return executeUpdateSQL();
	}
	
	
	/* ***************************************************************
	 * 
	 * ModelInterface Factory
	 * 
	 *****************************************************************/
	
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// Columns are read by name, and custom10 and custom9 reach the constructor in that order,
		// the same order the writers use.
		return new ParamTable(rs.getString("custom1"),
				rs.getString("custom2"),
				rs.getString("custom3"),
				rs.getString("custom4"),
				rs.getString("custom5"),
				rs.getString("paramcategory"),
				rs.getString("paramname"),
				rs.getString("paramvalue"),
				rs.getLong("custom6"),
				rs.getLong("custom7"),
				rs.getLong("custom8"),
				rs.getDouble("custom10"),
				rs.getDouble("custom9"));
	}
	
	/**
	 * Fourteen placeholders, matching the column list and the indices bound in
	 * massiveInsertOrReplaceRecord.
	 */
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_PARAMTABLE.getName());
		sbSQLMI.append(" (  ").append( AppDb.TABLE_PARAMTABLE.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

}
