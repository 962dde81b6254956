/*
 * Stores NotificationHistory entries in the notification history table, keyed by the dttime text.
 * Every statement method resets the inherited sbSQL buffer, builds its SQL, prepares it with
 * setPrepareQuery, binds parameters by position and hands execution to the DAO base class. Batch
 * writes instead bind into the reusable statement from getMassiveInsertOrReplaceStatement.
 * getRecordFromResultSet turns each returned row back into a model object, and
 * getRecordKeyFromModelInterface exposes dttime as the record key.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.NotificationHistory;

import java.util.Vector;

public class DAONotificationHistory extends DAO {

	/**
	 * Package-private, so only this package can create it; the base class gets the SQLite handle
	 * and the notification history table descriptor.
	 */
	DAONotificationHistory(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_NOTIFICATIONHISTORY);
	}

	/**
	 * Returns dttime, the same value that the WHERE clauses of getRecord, updateRecord and
	 * deleteRecord match on.
	 */
	protected Object getRecordKeyFromModelInterface(ModelInterface model) throws Exception {
		NotificationHistory record = (NotificationHistory) model;
		return record.getDttime();
	}
	
	/* ***************************************************************
	 * 
	 * DAO Operations
	 * 
	 *****************************************************************/
	
	public NotificationHistory getRecord(String key) throws Exception {
		// Matches one entry by its exact dttime string; the result of executeOneQuerySQL is cast
		// to NotificationHistory.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQL.append(" WHERE dttime= ? ");
		setPrepareQuery(sbSQL.toString()).setString(1, key);
        return (NotificationHistory) executeOneQuerySQL();
	}
	
	/**
	 * Unlike the GPS and parameter full reads, this one is sorted, on the dttime column in
	 * descending order.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQL.append(" ORDER BY  dttime DESC");
		setPrepareQuery(sbSQL.toString());
        return executeQuerySQL();
	}
	
	/**
	 * Eight placeholders are bound in column-list order: five custom strings, dttime, message,
	 * then the modified flag as 1 or 0; getColumns() must list the columns in that order.
	 */
	public int insertRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		NotificationHistory rec = (NotificationHistory) record;
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQL.append(" ( ").append( AppDb.TABLE_NOTIFICATIONHISTORY.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,? ) ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getDttime());
		pstmt.setString(7, rec.getMessage());
		pstmt.setInt(8, (tagAsModified) ? 1 : 0);
		return executeUpdateSQL();
	}

	/**
	 * Same bindings as insertRecord, but into the reusable statement from
	 * getMassiveInsertOrReplaceStatement, so a row with a conflicting unique key is replaced
	 * rather than rejected.
	 */
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		NotificationHistory rec = (NotificationHistory) record;
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getDttime());
		pstmt.setString(7, rec.getMessage());
		pstmt.setInt(8, (tagAsModified) ? 1 : 0);
		return executeMassiveInsertOrReplaceSQL();
	}

	
	public int updateRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		NotificationHistory rec = (NotificationHistory) record;
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQL.append(" SET ");
		sbSQL.append(" custom1 = ? ");
		sbSQL.append(",custom2 = ? ");
		sbSQL.append(",custom3 = ? ");
		sbSQL.append(",custom4 = ? ");
		sbSQL.append(",custom5 = ? ");
		sbSQL.append(",message = ? ");
		sbSQL.append(",modified = ? ");
		sbSQL.append(" WHERE ");
		sbSQL.append(" dttime = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getMessage());
		pstmt.setInt(7, (tagAsModified) ? 1 : 0);
		// dttime appears only in the WHERE clause, so an update never changes an entry's key; it
		// is bound last to fill the eighth placeholder.
		pstmt.setString(8, rec.getDttime());
		return executeUpdateSQL();
	}
	
	/**
	 * Deletes by dttime alone; the other fields of record are ignored.
	 */
	public int deleteRecord(ModelInterface record) throws Exception {
		NotificationHistory rec = (NotificationHistory) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQL.append(" WHERE dttime= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getDttime());
		return executeUpdateSQL();
	}
	
	/* ***************************************************************
	 * 
	 * ModelInterface Factory
	 * 
	 *****************************************************************/
	
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// Columns are read by name, so the constructor's argument order, not the SELECT order,
		// decides which value goes where.
		return new NotificationHistory(rs.getString("custom1"),
				rs.getString("custom2"),
				rs.getString("custom3"),
				rs.getString("custom4"),
				rs.getString("custom5"),
				rs.getString("dttime"),
				rs.getString("message"));
	}
	
	/**
	 * The count of eight placeholders must equal the number of columns from getColumns() and the
	 * indices used in massiveInsertOrReplaceRecord.
	 */
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_NOTIFICATIONHISTORY.getName());
		sbSQLMI.append(" (  ").append( AppDb.TABLE_NOTIFICATIONHISTORY.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}

}
