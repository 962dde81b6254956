package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Question;

import java.util.Vector;

/**
 * Data access for the questions table, keyed by idq and idd. Binding order follows the column list
 * of AppDb.TABLE_QUESTIONS (azione ... tipo, modified).
 */
class DAOQuestions extends DAO {

	DAOQuestions(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_QUESTIONS);
	}

	public Question getRecord(int idd, int idq) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONS.getName());
		sbSQL.append(" WHERE idd= ? AND idq= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, idd);
		pstmt.setInt(2, idq);
		return (Question) executeOneQuerySQL();
	}

	/**
	 * The questions of questionnaire idq in their order (qorder)
	 */
	public Vector getQuestionsOfQuestionnaire(int idq) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONS.getName());
		sbSQL.append(" WHERE idq= ? ORDER BY qorder, idd ");
		setPrepareQuery(sbSQL.toString()).setInt(1, idq);
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_QUESTIONS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_QUESTIONS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (Question) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (Question) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	private void bind(DAOStatement pstmt, Question rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getAzione());
		pstmt.setString(2, rec.getAzioneelse());
		pstmt.setString(3, rec.getAzioneelsep1());
		pstmt.setString(4, rec.getAzioneelsep2());
		pstmt.setString(5, rec.getAzionep1());
		pstmt.setString(6, rec.getAzionep2());
		pstmt.setString(7, rec.getCondizione());
		pstmt.setString(8, rec.getCondizionep1());
		pstmt.setString(9, rec.getCondizionep2());
		pstmt.setString(10, rec.getCondizioneval());
		pstmt.setString(11, rec.getOriginalDesc());
		pstmt.setString(12, rec.getValdef());
		pstmt.setInt(13, rec.getIdd());
		pstmt.setInt(14, rec.getIdq());
		pstmt.setInt(15, rec.getIdri());
		pstmt.setInt(16, rec.getQorder());
		pstmt.setInt(17, rec.getRequired());
		pstmt.setInt(18, rec.getTipo());
		pstmt.setInt(19, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		Question rec = (Question) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_QUESTIONS.getName());
		sbSQL.append(" WHERE idd = ? AND idq = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdd());
		pstmt.setInt(2, rec.getIdq());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_QUESTIONS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_QUESTIONS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	// The cursor names the columns as the CREATE statement does (condizioneP1 ...)
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new Question(rs.getInt("idq"), rs.getInt("idd"), rs.getString("descrizione"), rs.getInt("tipo"), rs.getInt("idri"),
				rs.getInt("qorder"), rs.getString("valdef"), rs.getInt("required"), rs.getString("condizioneval"), rs.getString("condizione"),
				rs.getString("condizioneP1"), rs.getString("condizioneP2"), rs.getString("azione"), rs.getString("azioneelse"),
				rs.getString("azioneP1"), rs.getString("azioneP2"), rs.getString("azioneelseP1"), rs.getString("azioneelseP2"));
	}
}
