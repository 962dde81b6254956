package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.AnswerItem;

import java.util.Vector;

/**
 * Data access for the answersitems table: item idi of the answer list idri. Binding order follows
 * the column list descrizione, varreturn, idi, idri, itemorder, modified.
 */
class DAOAnswersItems extends DAO {

	DAOAnswersItems(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_ANSWERSITEMS);
	}

	public AnswerItem getRecord(int idi, int idri) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_ANSWERSITEMS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQL.append(" WHERE idi= ? AND idri= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, idi);
		pstmt.setInt(2, idri);
		return (AnswerItem) executeOneQuerySQL();
	}

	/**
	 * The items of the answer list idri in their item order
	 */
	public Vector getAvailableAnswerItems(int idri) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_ANSWERSITEMS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQL.append(" WHERE idri= ? ORDER BY itemorder, idi ");
		setPrepareQuery(sbSQL.toString()).setInt(1, idri);
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_ANSWERSITEMS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_ANSWERSITEMS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (AnswerItem) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (AnswerItem) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	private void bind(DAOStatement pstmt, AnswerItem rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getDesc());
		pstmt.setString(2, rec.getVarreturn());
		pstmt.setInt(3, rec.getIdi());
		pstmt.setInt(4, rec.getIdri());
		pstmt.setInt(5, rec.getItemorder());
		pstmt.setInt(6, markAsModified ? 1 : 0);
	}

	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerItem rec = (AnswerItem) record;
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQL.append(" SET descrizione = ?, varreturn = ?, itemorder = ?, modified = ? WHERE idi = ? AND idri = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getDesc());
		pstmt.setString(2, rec.getVarreturn());
		pstmt.setInt(3, rec.getItemorder());
		pstmt.setInt(4, markAsModified ? 1 : 0);
		pstmt.setInt(5, rec.getIdi());
		pstmt.setInt(6, rec.getIdri());
		return executeUpdateSQL();
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		AnswerItem rec = (AnswerItem) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQL.append(" WHERE idi = ? AND idri = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdi());
		pstmt.setInt(2, rec.getIdri());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_ANSWERSITEMS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_ANSWERSITEMS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new AnswerItem(rs.getString("descrizione"), rs.getString("varreturn"), rs.getInt("idi"), rs.getInt("idri"), rs.getInt("itemorder"));
	}
}
