package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenAcq;

import java.util.Vector;

/**
 * Data access for the tabgenacq table: field idacq of acquisition group idgracq.
 */
class DAOTabGenAcq extends DAO {

	DAOTabGenAcq(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_TABGENACQ);
	}

	public TabGenAcq getRecord(int idacq, int idgracq) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENACQ.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENACQ.getName());
		sbSQL.append(" WHERE idacq= ? AND idgracq= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, idacq);
		pstmt.setInt(2, idgracq);
		return (TabGenAcq) executeOneQuerySQL();
	}

	/**
	 * The fields of acquisition group idgracq in their order (acqorder)
	 */
	public Vector getAvailableTabGenAcq(int idgracq) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENACQ.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENACQ.getName());
		sbSQL.append(" WHERE idgracq= ? ORDER BY acqorder, idacq ");
		setPrepareQuery(sbSQL.toString()).setInt(1, idgracq);
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENACQ.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENACQ.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TABGENACQ.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_TABGENACQ.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (TabGenAcq) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (TabGenAcq) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, TabGenAcq rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom10());
		pstmt.setString(3, rec.getCustom2());
		pstmt.setString(4, rec.getCustom3());
		pstmt.setString(5, rec.getCustom4());
		pstmt.setString(6, rec.getCustom5());
		pstmt.setString(7, rec.getCustom6());
		pstmt.setString(8, rec.getCustom7());
		pstmt.setString(9, rec.getCustom8());
		pstmt.setString(10, rec.getCustom9());
		pstmt.setString(11, rec.getDescrizione());
		pstmt.setInt(12, rec.getAcqorder());
		pstmt.setInt(13, rec.getIdacq());
		pstmt.setInt(14, rec.getIdgracq());
		pstmt.setInt(15, rec.getReadonly());
		pstmt.setInt(16, rec.getTipo());
		pstmt.setInt(17, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		TabGenAcq rec = (TabGenAcq) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGENACQ.getName());
		sbSQL.append(" WHERE idacq = ? AND idgracq = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdacq());
		pstmt.setInt(2, rec.getIdgracq());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TABGENACQ.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_TABGENACQ.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new TabGenAcq(rs.getString("custom1"), rs.getString("custom10"), rs.getString("custom2"), rs.getString("custom3"), rs.getString("custom4"), rs.getString("custom5"), rs.getString("custom6"), rs.getString("custom7"), rs.getString("custom8"), rs.getString("custom9"), rs.getString("descrizione"), rs.getInt("acqorder"), rs.getInt("idacq"), rs.getInt("idgracq"), rs.getInt("readonly"), rs.getInt("tipo"));
	}
}
