package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.util.Vector;

/**
 * Data access for the tabgens1 table: the segment of type rectype (LIST, DETAIL, ACQSPECS,
 * ACQITEMSPECS) of record reckey of lookup table tabname.
 */
class DAOTabGenFirstSegment extends DAO {

	DAOTabGenFirstSegment(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_TABGEN_FIRST_SEGMENT);
	}

	/**
	 * reckey is matched with LIKE, so a key such as "%||k" finds the segment of any record whose key
	 * ends in "||k".
	 */
	public TabGenSegment getRecord(String tabname, String reckey, String rectype) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQL.append(" WHERE s1_tabname= ? AND s1_reckey LIKE ? AND s1_rectype= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setString(2, reckey);
		pstmt.setString(3, rectype);
		return (TabGenSegment) executeOneQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (TabGenSegment) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (TabGenSegment) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, TabGenSegment rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getReckey());
		pstmt.setString(2, rec.getRectype());
		pstmt.setString(3, rec.getTabname());
		pstmt.setInt(4, rec.getIsUpdated());
		pstmt.setString(5, rec.getVal01());
		pstmt.setString(6, rec.getVal02());
		pstmt.setString(7, rec.getVal03());
		pstmt.setString(8, rec.getVal04());
		pstmt.setString(9, rec.getVal05());
		pstmt.setString(10, rec.getVal06());
		pstmt.setString(11, rec.getVal07());
		pstmt.setString(12, rec.getVal08());
		pstmt.setString(13, rec.getVal09());
		pstmt.setString(14, rec.getVal10());
		pstmt.setInt(15, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		TabGenSegment rec = (TabGenSegment) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQL.append(" WHERE s1_tabname = ? AND s1_reckey = ? AND s1_rectype = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getTabname());
		pstmt.setString(2, rec.getReckey());
		pstmt.setString(3, rec.getRectype());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new TabGenSegment(rs.getString("s1_reckey"), rs.getString("s1_rectype"), rs.getString("s1_tabname"), rs.getInt("s1_isupdated"), rs.getString("s1_val01"), rs.getString("s1_val02"), rs.getString("s1_val03"), rs.getString("s1_val04"), rs.getString("s1_val05"), rs.getString("s1_val06"), rs.getString("s1_val07"), rs.getString("s1_val08"), rs.getString("s1_val09"), rs.getString("s1_val10"));
	}
}
