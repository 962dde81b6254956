package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.QuestionAction;

import java.util.Vector;

/**
 * Data access for the questionsactions table: action ida of question idd of questionnaire idq.
 * Binding order follows the column list of AppDb.TABLE_QUESTIONSACTIONS, which is also the order of
 * the QuestionAction constructor.
 */
class DAOQuestionsActions extends DAO {

	DAOQuestionsActions(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_QUESTIONSACTIONS);
	}

	public QuestionAction getRecord(int ida, int idd, int idq) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONSACTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		sbSQL.append(" WHERE ida= ? AND idd= ? AND idq= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, ida);
		pstmt.setInt(2, idd);
		pstmt.setInt(3, idq);
		return (QuestionAction) executeOneQuerySQL();
	}

	/**
	 * The actions of question idd of questionnaire idq, by ida
	 */
	public Vector getQuestionsActionsOfQuestion(int idq, int idd) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONSACTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		sbSQL.append(" WHERE idq= ? AND idd= ? ORDER BY ida ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, idq);
		pstmt.setInt(2, idd);
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONSACTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_QUESTIONSACTIONS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (QuestionAction) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (QuestionAction) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	private void bind(DAOStatement pstmt, QuestionAction rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getAction());
		pstmt.setString(2, rec.getActionp1());
		pstmt.setString(3, rec.getActionp2());
		pstmt.setString(4, rec.getCustom1());
		pstmt.setString(5, rec.getCustom10());
		pstmt.setString(6, rec.getCustom2());
		pstmt.setString(7, rec.getCustom3());
		pstmt.setString(8, rec.getCustom4());
		pstmt.setString(9, rec.getCustom5());
		pstmt.setString(10, rec.getCustom6());
		pstmt.setString(11, rec.getCustom7());
		pstmt.setString(12, rec.getCustom8());
		pstmt.setString(13, rec.getCustom9());
		pstmt.setString(14, rec.getDescrizione());
		pstmt.setString(15, rec.getImg());
		pstmt.setInt(16, rec.getIda());
		pstmt.setInt(17, rec.getIdd());
		pstmt.setInt(18, rec.getIdq());
		pstmt.setInt(19, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		QuestionAction rec = (QuestionAction) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		sbSQL.append(" WHERE ida = ? AND idd = ? AND idq = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIda());
		pstmt.setInt(2, rec.getIdd());
		pstmt.setInt(3, rec.getIdq());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_QUESTIONSACTIONS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_QUESTIONSACTIONS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new QuestionAction(rs.getString("action"), rs.getString("actionp1"), rs.getString("actionp2"), rs.getString("custom1"),
				rs.getString("custom10"), rs.getString("custom2"), rs.getString("custom3"), rs.getString("custom4"), rs.getString("custom5"),
				rs.getString("custom6"), rs.getString("custom7"), rs.getString("custom8"), rs.getString("custom9"), rs.getString("descrizione"),
				rs.getString("img"), rs.getInt("ida"), rs.getInt("idd"), rs.getInt("idq"));
	}
}
