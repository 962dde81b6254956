package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenDef;

import java.util.Vector;

/**
 * Data access for the tabgendef table: the definition of lookup table tabname (description, key
 * field, the descriptions of its 20 values and flags flag1-flag5, kept in TabGenDef's custom1-5).
 */
public class DAOTabGenDef extends DAO {

	DAOTabGenDef(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_TABGENDEF);
	}

	public TabGenDef getRecord(String tabname) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENDEF.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENDEF.getName());
		sbSQL.append(" WHERE tabname= ? ");
		setPrepareQuery(sbSQL.toString()).setString(1, tabname);
		return (TabGenDef) executeOneQuerySQL();
	}

	/**
	 * The tables counted in the questionnaire list (flag3, see TabGenDef.isUsedAsCounterInQuestionnairesList)
	 */
	@SuppressWarnings("unchecked")
	public Vector<TabGenDef> getRecordUsedAsCounter() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENDEF.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENDEF.getName());
		sbSQL.append(" WHERE flag3 > 0 ");
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGENDEF.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGENDEF.getName());
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TABGENDEF.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_TABGENDEF.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		bind(setPrepareQuery(sbSQL.toString()), (TabGenDef) record, markAsModified);
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		bind(getMassiveInsertOrReplaceStatement(), (TabGenDef) record, markAsModified);
		return executeMassiveInsertOrReplaceSQL();
	}

	// In the order of the column list
	private void bind(DAOStatement pstmt, TabGenDef rec, boolean markAsModified) throws Exception {
		pstmt.setString(1, rec.getDescVal01());
		pstmt.setString(2, rec.getDescVal02());
		pstmt.setString(3, rec.getDescVal03());
		pstmt.setString(4, rec.getDescVal04());
		pstmt.setString(5, rec.getDescVal05());
		pstmt.setString(6, rec.getDescVal06());
		pstmt.setString(7, rec.getDescVal07());
		pstmt.setString(8, rec.getDescVal08());
		pstmt.setString(9, rec.getDescVal09());
		pstmt.setString(10, rec.getDescVal10());
		pstmt.setString(11, rec.getDescVal11());
		pstmt.setString(12, rec.getDescVal12());
		pstmt.setString(13, rec.getDescVal13());
		pstmt.setString(14, rec.getDescVal14());
		pstmt.setString(15, rec.getDescVal15());
		pstmt.setString(16, rec.getDescVal16());
		pstmt.setString(17, rec.getDescVal17());
		pstmt.setString(18, rec.getDescVal18());
		pstmt.setString(19, rec.getDescVal19());
		pstmt.setString(20, rec.getDescVal20());
		pstmt.setString(21, rec.getCustom4());
		pstmt.setString(22, rec.getCustom5());
		pstmt.setString(23, rec.getTabDesc());
		pstmt.setString(24, rec.getTabName());
		pstmt.setInt(25, rec.getCustom1());
		pstmt.setInt(26, rec.getCustom2());
		pstmt.setInt(27, rec.getCustom3());
		pstmt.setInt(28, rec.getIdxVal());
		pstmt.setInt(29, markAsModified ? 1 : 0);
	}

	// Replaces the row with the same key
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		return massiveInsertOrReplaceRecord(record, markAsModified);
	}

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		TabGenDef rec = (TabGenDef) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGENDEF.getName());
		sbSQL.append(" WHERE tabname = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getTabName());
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TABGENDEF.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_TABGENDEF.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new TabGenDef(rs.getString("tabname"), rs.getString("tabdesc"), rs.getInt("flag1"), rs.getInt("flag2"), rs.getInt("flag3"), rs.getString("flag4"), rs.getString("flag5"),
				rs.getInt("idxvalkey"), rs.getString("descval01"), rs.getString("descval02"), rs.getString("descval03"), rs.getString("descval04"), rs.getString("descval05"),
				rs.getString("descval06"), rs.getString("descval07"), rs.getString("descval08"), rs.getString("descval09"), rs.getString("descval10"),
				rs.getString("descval11"), rs.getString("descval12"), rs.getString("descval13"), rs.getString("descval14"), rs.getString("descval15"),
				rs.getString("descval16"), rs.getString("descval17"), rs.getString("descval18"), rs.getString("descval19"), rs.getString("descval20"));
	}
}
