package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.QuestionnairesGroups;

import java.util.Vector;

/**
 * Data access for the questionnairesgroups table: group idqg, shown as one entry holding the
 * questionnaires of its idqlist.
 */
public class DAOQuestionnairesGroups extends DAO {

	DAOQuestionnairesGroups(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_QUESTIONNAIRESGROUPS);
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (QuestionnairesGroups) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (QuestionnairesGroups) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, QuestionnairesGroups rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getDescrizione());
		pstmt.setString(2, rec.getFlag4());
		pstmt.setString(3, rec.getFlag5());
		pstmt.setString(4, rec.getIdqStringList());
		pstmt.setString(5, rec.getImg());
		pstmt.setInt(6, rec.getFlag1());
		pstmt.setInt(7, rec.getFlag2());
		pstmt.setInt(8, rec.getFlag3());
		pstmt.setInt(9, rec.getIdqg());
		pstmt.setInt(10, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		QuestionnairesGroups rec = (QuestionnairesGroups) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getName());
		sbSQL.append(" WHERE idqg = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getIdqg());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_QUESTIONNAIRESGROUPS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new QuestionnairesGroups(rs.getString("descrizione"), rs.getString("flag4"), rs.getString("flag5"), rs.getString("idqlist"), rs.getString("img"), rs.getInt("flag1"), rs.getInt("flag2"), rs.getInt("flag3"), rs.getInt("idqg"));
	}
}
