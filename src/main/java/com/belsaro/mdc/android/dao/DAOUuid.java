package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Uuid;

import java.util.Calendar;
import java.util.Vector;

/**
 * Data access for named counters in the uid table, one row per uidname. getNext turns a counter
 * into a numeric ID prefixed by the current date.
 */
public class DAOUuid extends DAO {

	/**
	 * uidname values under which the counters are stored.
	 */
	public static final String UUID_NAME_ANSWERSGROUP = "answersgroup";
	public static final String UUID_NAME_QUESTIONNAIRESDRAFTS = "questionnairesdrafts";

	DAOUuid(AppDb DbInstance){
		super(DbInstance.getSqliteDb(), AppDb.TABLE_UID);
	}
	

	/**
	 * Obtain the record from the DB specified by parameter
	 * @param uidname - The uidname field of the Uuid Table
	 */
	public Uuid getRecord(String uidname) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_UID.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_UID.getName());
		sbSQL.append(" WHERE uidname= ? " );
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, uidname);
		// Execute Query
		return (Uuid) executeOneQuerySQL();
	}
	
	
	/**
	 * Obtain all uuid records from the DB  
	 */
	@Override
	public Vector getRecord() throws Exception{
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_UID.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_UID.getName());
		// Set query and parameters
		setPrepareQuery(sbSQL.toString());
		// Execute query
		return executeQuerySQL();
	}
	
	
	/**
	 * Insert a record into the dB 
	 * @param record - The Uuid record
	 * @param markAsModified - true if you want that the record to be external modified
	 */
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		
		Uuid rec = (Uuid)record;
		
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_UID.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_UID.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,? ) ");
		
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getUidName());
		pstmt.setInt(2, rec.getUid());
		pstmt.setInt(3, (!markAsModified) ? 0 : 1 ); 
		
		// Execute query
		return executeUpdateSQL();
	}
	
	
	/**
	 * Update a record into the dB 
	 * @param record - The Uuid record
	 * @param markAsModified - true if you want that the record to be external modified
	 */
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception { 
		
		Uuid rec = (Uuid)record;
		
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_UID.getName());
		sbSQL.append(" SET ");
		sbSQL.append(" uid = ? " );
		sbSQL.append(",modified = ? " );
		sbSQL.append(" WHERE ");
		sbSQL.append(" uidname = ? ");
		
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, rec.getUid());
		pstmt.setInt(2, (!markAsModified) ? 0 : 1 );
		//PK
		pstmt.setString(3, rec.getUidName());
		// Execute query
		return executeUpdateSQL();

	}
	

	/**
	 * Delete from the DB
	 */
	@Override
	public int deleteRecord(ModelInterface record) throws Exception { 
		
		Uuid rec = (Uuid)record;
		
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_UID.getName());
		sbSQL.append(" WHERE uidname= ? ");
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getUidName());
		// Execute query
		return executeUpdateSQL();
	}


	/**
	 * Massive insert a record into the dB 
	 * @param record - The Uuid record
	 * @param markAsModified - true if you want that the record to be external modified
	 */
	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		
		Uuid rec = (Uuid)record;

		// Set query and parameters
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		pstmt.setString(1, rec.getUidName());
		pstmt.setInt(2, rec.getUid());
		pstmt.setInt(3, (!markAsModified) ? 0 : 1 ); 
		// Execute query
		return executeMassiveInsertOrReplaceSQL();
	}
	
	
	
	/**
	 * Obtain the next increment UID
	 * @param uidName - The description of the uid
	 */
	public int getNext(String uidName){
		
		// Stays 0 when no row exists for uidName, which leads to the insert below.
		int currentId = 0;
		
		try {
			Uuid uidTmp = getRecord(uidName);
			
			if (uidTmp != null){
				currentId = uidTmp.getUid() + 1;
				uidTmp.setUid(currentId);
				
				// After 998 the stored value wraps to 0 while 999 is still returned, so the
				// counter runs from 1 to 999 and the call after 999 returns 1.
				if (currentId == 999 )
					uidTmp.setUid(0);
				
				updateRecord(uidTmp, false);
			}

			// A missing row starts the counter at 1 and stores it.
			if (currentId == 0){
				currentId = 1;
				uidTmp = new Uuid(uidName , currentId); 
				insertRecord(uidTmp, false);
			}
		}catch (Exception e) {
			// Failures are only logged. The ID below is still built from whatever currentId holds,
			// so a failed lookup yields the suffix 000.
			Log.printException("DAOUuid.getNext", e);
		}
		
		Calendar cal = Calendar.getInstance();
		
		int iY = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based.
		int iM = cal.get(Calendar.MONTH)+1;
		int iD = cal.get(Calendar.DATE);
		
		// Keeps only the last digit of a four-digit year.
		String sY = String.valueOf(iY).substring(3);

		String sM = String.valueOf(iM); 
		if (iM<10)
			sM = "0"+iM;
		
		String sD = String.valueOf(iD); 
		if (iD<10)
			sD = "0"+iD;

		String sUidPrefx = sY + sM + sD;
		
		
		// The counter is padded to three digits. It does not reset when the date changes.
		String sUidSuffx = String.valueOf(currentId); 
		if (currentId<10)
			sUidSuffx = "00"+currentId;
		else if (currentId<100)
			sUidSuffx = "0"+currentId;
		
		// Example: year digit 7, month 3, day 9 and counter 42 give "7"+"03"+"09"+"042" =
		// 70309042. The result has at most eight digits, which fits in an int. A year digit of 0
		// is dropped by parseInt, leaving seven digits.
		return Integer.parseInt(sUidPrefx+ sUidSuffx);
	}



	/**
	 * Obtain the Uuid Object from the Resultset record
	 * @param rs - The DAOResultSet of the query
	 */	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		return new Uuid(rs.getString("uidname"), rs.getInt("uid"));
	}


	/**
	 * Obtain the SQL Statement for the massive import procedure
	 */	
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_UID.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_UID.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,? ) ");
		return sbSQLMI;
	}

}
