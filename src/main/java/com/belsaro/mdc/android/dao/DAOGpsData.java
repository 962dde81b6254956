/*
 * Maps LocationData objects to rows of the GPS tracker table and back, through the shared DAO base
 * class. Each statement method clears the inherited sbSQL buffer, appends its SQL, prepares it
 * with setPrepareQuery, binds parameters by position and then runs one of the base class's execute
 * methods, so a statement must be fully bound before it runs. Rows are keyed by the millis column,
 * which holds the record's time as a decimal string. Direction and distance are always written as
 * 0 and are not read back.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;

import java.util.Vector;

public class DAOGpsData extends DAO {

	/**
	 * Package-private, so only code in this package can create it; the base class receives the
	 * SQLite handle and the table descriptor that every statement here uses.
	 */
	DAOGpsData(AppDb db) {
		super(db.getSqliteDb(), AppDb.TABLE_GPSTRACKER);
	}

	/**
	 * Looks up the single row whose millis text equals key, so key must be formatted the way
	 * insertRecord writes it: a time of 12345 is stored and matched as "12345".
	 */
	public LocationData getRecord(String key) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_GPSTRACKER.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_GPSTRACKER.getName());
		sbSQL.append(" WHERE millis= ? ");
		setPrepareQuery(sbSQL.toString()).setString(1, key);
        return (LocationData) executeOneQuerySQL();
	}
	
	/**
	 * Reads every row; the query has no ORDER BY, so callers cannot rely on row order.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_GPSTRACKER.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_GPSTRACKER.getName());
		setPrepareQuery(sbSQL.toString());
        return executeQuerySQL();
	}
	
	/**
	 * Values are bound by position, so their order must follow the column list returned by
	 * getColumns(); tagAsModified becomes 1 or 0 in the modified column.
	 */
	public int insertRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		LocationData rec = (LocationData) record;
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_GPSTRACKER.getName());
		sbSQL.append(" ( ").append( AppDb.TABLE_GPSTRACKER.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,? ) ");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, String.valueOf(rec.getTime()));
		pstmt.setDouble(2, rec.getAltitude());
		pstmt.setDouble(3, 0d);
		pstmt.setDouble(4, 0d);
		pstmt.setDouble(5, rec.getLatitude());
		pstmt.setDouble(6, rec.getLongitude());
		pstmt.setDouble(7, rec.getSpeed());
		pstmt.setInt(8, (tagAsModified) ? 1 : 0);
		return executeUpdateSQL();
	}

	public int updateRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		LocationData rec = (LocationData) record;
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_GPSTRACKER.getName());
		sbSQL.append(" SET ");
		sbSQL.append(" altitude = ? ");
		sbSQL.append(",direction = ? ");
		sbSQL.append(",distance = ? ");
		sbSQL.append(",latitude = ? ");
		sbSQL.append(",longitude = ? ");
		sbSQL.append(",speed = ? ");
		sbSQL.append(",modified = ? ");
		sbSQL.append(" WHERE ");
		sbSQL.append(" millis = ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setDouble(1, rec.getAltitude());
		pstmt.setDouble(2, 0d);
		pstmt.setDouble(3, 0d);
		pstmt.setDouble(4, rec.getLatitude());
		pstmt.setDouble(5, rec.getLongitude());
		pstmt.setDouble(6, rec.getSpeed());
		pstmt.setInt(7, (tagAsModified) ? 1 : 0);
		// The WHERE placeholder follows the seven SET placeholders, hence index 8; an update never
		// changes a row's millis.
		pstmt.setString(8, String.valueOf(rec.getTime()));
		return executeUpdateSQL();
	}
	
	/**
	 * Only the record's time is used, converted with String.valueOf to match the stored millis
	 * text.
	 */
	public int deleteRecord(ModelInterface record) throws Exception {
		LocationData rec = (LocationData) record;
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_GPSTRACKER.getName());
		sbSQL.append(" WHERE millis= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, String.valueOf(rec.getTime()));
		return executeUpdateSQL();
	}
	
	/**
	 * Binds into the reusable statement from getMassiveInsertOrReplaceStatement instead of
	 * building SQL, with the same positions as insertRecord; on a unique-key conflict SQLite
	 * replaces the existing row.
	 */
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean tagAsModified) throws Exception {
		LocationData rec = (LocationData) record;
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		pstmt.setString(1, String.valueOf(rec.getTime()));
		pstmt.setDouble(2, rec.getAltitude());
		pstmt.setDouble(3, 0d);
		pstmt.setDouble(4, 0d);
		pstmt.setDouble(5, rec.getLatitude());
		pstmt.setDouble(6, rec.getLongitude());
		pstmt.setDouble(7, rec.getSpeed());
		pstmt.setInt(8, (tagAsModified) ? 1 : 0);
		return executeMassiveInsertOrReplaceSQL();
	}

	
	
	/* ***************************************************************
	 * 
	 * ModelInterface Factory
	 * 
	 *****************************************************************/
	
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// Rebuilds a LocationData by column name, parsing millis back to a long with NumberUtils;
		// the remaining constructor arguments are fixed values, not taken from the row.
		return new LocationData(
				NumberUtils.convertStringToLong(rs.getString("millis")),
				rs.getDouble("latitude"),
				rs.getDouble("longitude"),
				rs.getDouble("altitude"),
				rs.getDouble("speed"),
				false,
				0,
				0,
				"",
				"",
				"");
	}
	
	/**
	 * Supplies the INSERT OR REPLACE text for batch writes; its eight placeholders must stay in
	 * step with the indices in massiveInsertOrReplaceRecord.
	 */
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_GPSTRACKER.getName());
		sbSQLMI.append(" ( ").append( AppDb.TABLE_GPSTRACKER.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}


}
