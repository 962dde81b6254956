package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.AnswerGroup;

import java.util.Vector;

/**
 * Data access for the answersgroups table: one row per data collection, keyed by idq and idgr.
 * Binding order follows the column list dttimeend, dttimestart, idgr, idq, modified.
 */
public class DAOAnswersGroups extends DAO {

	DAOAnswersGroups(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_ANSWERSGROUPS);
	}

	/**
	 * All the collections stored and not yet sent
	 */
	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_ANSWERSGROUPS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_ANSWERSGROUPS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerGroup rec = (AnswerGroup) record;
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_ANSWERSGROUPS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_ANSWERSGROUPS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), rec, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (AnswerGroup) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	private void bind(DAOStatement pstmt, AnswerGroup rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getDtttimeend());
		pstmt.setString(2, rec.getDttimestart());
		pstmt.setInt(3, rec.getIdgr());
		pstmt.setInt(4, rec.getIdq());
		pstmt.setInt(5, markAsModified ? 1 : 0);
	}

	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerGroup rec = (AnswerGroup) record;
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_ANSWERSGROUPS.getName());
		sbSQL.append(" SET dttimeend = ?, dttimestart = ?, modified = ? WHERE idgr = ? AND idq = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getDtttimeend());
		pstmt.setString(2, rec.getDttimestart());
		pstmt.setInt(3, markAsModified ? 1 : 0);
		pstmt.setInt(4, rec.getIdgr());
		pstmt.setInt(5, rec.getIdq());
		return executeUpdateSQL();
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		AnswerGroup rec = (AnswerGroup) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_ANSWERSGROUPS.getName());
		sbSQL.append(" WHERE idgr = ? AND idq = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdgr());
		pstmt.setInt(2, rec.getIdq());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_ANSWERSGROUPS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_ANSWERSGROUPS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new AnswerGroup(rs.getInt("idq"), rs.getInt("idgr"), rs.getString("dttimestart"), rs.getString("dttimeend"));
	}
}
