package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenExt;

import java.util.Vector;

/**
 * Data access for the tabgenext table: the extra of record reckey of lookup table tabname in question
 * idd.
 */
class DAOTabGenExt extends DAO {

	DAOTabGenExt(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_TABGENEXT);
	}

	public TabGenExt getRecord(String tabname, String reckey, int idd) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENEXT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENEXT.getName());
		sbSQL.append(" WHERE tabname= ? AND reckey= ? AND idd= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setString(2, reckey);
		pstmt.setInt(3, idd);
		return (TabGenExt) executeOneQuerySQL();
	}

	public Vector getRecord(String tabname, int idd) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENEXT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENEXT.getName());
		sbSQL.append(" WHERE tabname= ? AND idd= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setInt(2, idd);
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENEXT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENEXT.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TABGENEXT.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_TABGENEXT.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (TabGenExt) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (TabGenExt) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, TabGenExt rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getDefValue());
		pstmt.setString(2, rec.getFlag4());
		pstmt.setString(3, rec.getFlag5());
		pstmt.setString(4, rec.getKey());
		pstmt.setString(5, rec.getTabname());
		pstmt.setInt(6, rec.getFlag1());
		pstmt.setInt(7, rec.getFlag2());
		pstmt.setInt(8, rec.getFlag3());
		pstmt.setInt(9, rec.getIdd());
		pstmt.setInt(10, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		TabGenExt rec = (TabGenExt) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGENEXT.getName());
		sbSQL.append(" WHERE tabname = ? AND reckey = ? AND idd = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getTabname());
		pstmt.setString(2, rec.getKey());
		pstmt.setInt(3, rec.getIdd());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TABGENEXT.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_TABGENEXT.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new TabGenExt(rs.getString("tabname"), rs.getString("reckey"), rs.getString("defvalue"), rs.getInt("idd"), rs.getInt("flag1"), rs.getInt("flag2"), rs.getInt("flag3"), rs.getString("flag4"), rs.getString("flag5"));
	}
}
