package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.MdcScript;

import java.util.Vector;

/**
 * Data access for the scripts table: the script of type type for element idref of question idd of
 * questionnaire idq.
 */
class DAOScripts extends DAO {

	DAOScripts(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_SCRIPTS);
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_SCRIPTS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_SCRIPTS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_SCRIPTS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_SCRIPTS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (MdcScript) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (MdcScript) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, MdcScript rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getScript());
		pstmt.setInt(7, rec.getIdd());
		pstmt.setInt(8, rec.getIdq());
		pstmt.setInt(9, rec.getIdref());
		pstmt.setInt(10, rec.getType());
		pstmt.setInt(11, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		MdcScript rec = (MdcScript) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_SCRIPTS.getName());
		sbSQL.append(" WHERE idd = ? AND idq = ? AND idref = ? AND type = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdd());
		pstmt.setInt(2, rec.getIdq());
		pstmt.setInt(3, rec.getIdref());
		pstmt.setInt(4, rec.getType());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_SCRIPTS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_SCRIPTS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new MdcScript(rs.getString("custom1"), rs.getString("custom2"), rs.getString("custom3"), rs.getString("custom4"), rs.getString("custom5"), rs.getString("script"), rs.getInt("idd"), rs.getInt("idq"), rs.getInt("idref"), rs.getInt("type"));
	}
}
