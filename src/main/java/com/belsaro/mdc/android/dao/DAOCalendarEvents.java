/*
 * Maps CalendarEvent objects to rows of the calendar events table using SQL built in the inherited
 * sbSQL buffer. Each operation clears that buffer, appends the statement text, prepares it with
 * setPrepareQuery, binds parameters by position and then runs one of the inherited execute
 * methods, so values can only be bound after the statement is prepared. Single reads, updates and
 * deletes find their row by eventkey, while getRecordOfDay selects non-deleted events that overlap
 * one calendar day, optionally narrowed by idq and idd. Every write stores the markAsModified
 * argument as 1 or 0 in the modified column, and setAllModified rewrites that column on every row.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class DAOCalendarEvents extends DAO {

	/**
	 * Package-private, so instances can only be created from inside this package; the base class
	 * gets the SQLite handle from appDB and the table descriptor whose name and column list every
	 * query below uses.
	 */
	DAOCalendarEvents(AppDb appDB ){
		super( appDB.getSqliteDb(), AppDb.TABLE_CALENDAREVENTS);
	}

	// - Insert / get / update / record del DAO - //
	
	/*
	 * SELECT Calendar WHERE eventkey = eventkey
	 */
	public CalendarEvent getRecord( String eventkey ) throws Exception {
		// SQL query
		sbSQL.setLength(0);
		// The column list comes from the table descriptor, so getRecordFromResultSet can read each
		// field by name; the eventkey is bound as a parameter rather than pasted into the SQL
		// text.
		sbSQL.append( "SELECT " ).append( AppDb.TABLE_CALENDAREVENTS.getColumns() );
		sbSQL.append( " FROM  " ).append( AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQL.append( " WHERE eventkey= ? " );
		// Prepare statement
		setPrepareQuery(sbSQL.toString()).setString( 1, eventkey );
		// Run the query
		return (CalendarEvent) executeOneQuerySQL();
	}
	
	/**
	 * Same SELECT with no WHERE clause, so it returns every row as a Vector, including rows whose
	 * deleted flag is set.
	 */
	@Override
	public Vector getRecord() throws Exception {
		// SQL query
		sbSQL.setLength(0);
		sbSQL.append( "SELECT " ).append( AppDb.TABLE_CALENDAREVENTS.getColumns() );
		sbSQL.append( " FROM  " ).append( AppDb.TABLE_CALENDAREVENTS.getName() );
		// Prepare statement
		setPrepareQuery(sbSQL.toString());
		// Run the query
		return executeQuerySQL();
	}
	
	/*
	 * INSERT a new Calendar
	 */
	@Override
	public int insertRecord( ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to CalendarEvent object
		CalendarEvent rec = (CalendarEvent)record;
		
		// Prepare SQL query
		sbSQL.setLength(0);
		// Values are bound by position against the column list from getColumns, so the 24 model
		// fields and the modified flag at position 25 must stay in the same order as that list.
		// Adding a column means changing the placeholder count, this binding order,
		// getRecordFromResultSet and getSqlStatementForMassiveInsertOrReplace together.
		sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_CALENDAREVENTS.getName() ); 
		sbSQL.append( " ( " ).append( AppDb.TABLE_CALENDAREVENTS.getColumns() ).append( " ) " );
		sbSQL.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );
		
		// Prepare statement
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		// Set values to statement
        pstmt.setString(1, rec.getColor() );
        pstmt.setString(2, rec.getCustom1() );
        pstmt.setString(3, rec.getCustom2() );
        pstmt.setString(4, rec.getCustom3() );
        pstmt.setString(5, rec.getCustom4() );
        pstmt.setString(6, rec.getCustom5() );
        pstmt.setString(7, rec.getDescription() );
        pstmt.setString(8, rec.getEndmillis() );
        pstmt.setString(9, rec.getEventkey() );
        pstmt.setString(10, rec.getIdisString() );
        pstmt.setString(11, rec.getReckey() );
        pstmt.setString(12, rec.getSourcereckey() );
        pstmt.setString(13, rec.getSourcetabname() );
        pstmt.setString(14, rec.getStartmillis() );
        pstmt.setString(15, rec.getTabname() );
        pstmt.setString(16, rec.getTitle() );
        pstmt.setInt(17, rec.getDeleted() );
        pstmt.setInt(18, rec.getFlag1() );
        pstmt.setInt(19, rec.getFlag2() );
        pstmt.setInt(20, rec.getFlag3() );
        pstmt.setInt(21, rec.getIdd() );
        pstmt.setInt(22, rec.getIdq() );
        pstmt.setInt(23, rec.getIdri() );
        pstmt.setInt(24, rec.getProgressivo() );
	    pstmt.setInt(25, markAsModified ? 1 : 0);
        
	    // Run the SQL query
		return executeUpdateSQL();
	}	
	
	/**
	 * Binds the same 25 values in the same order as insertRecord, but onto the statement returned
	 * by getMassiveInsertOrReplaceStatement rather than a newly built one, and runs it with
	 * executeMassiveInsertOrReplaceSQL; under INSERT OR REPLACE, a row that clashes with an
	 * existing unique key replaces that row instead of failing.
	 */
	@Override
	public int massiveInsertOrReplaceRecord( ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to CalendarEvent object
		CalendarEvent rec = (CalendarEvent)record;
		
		// Set values of prepared statement for massive insert or replace 
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		
        pstmt.setString(1, rec.getColor() );
        pstmt.setString(2, rec.getCustom1() );
        pstmt.setString(3, rec.getCustom2() );
        pstmt.setString(4, rec.getCustom3() );
        pstmt.setString(5, rec.getCustom4() );
        pstmt.setString(6, rec.getCustom5() );
        pstmt.setString(7, rec.getDescription() );
        pstmt.setString(8, rec.getEndmillis() );
        pstmt.setString(9, rec.getEventkey() );
        pstmt.setString(10, rec.getIdisString() );
        pstmt.setString(11, rec.getReckey() );
        pstmt.setString(12, rec.getSourcereckey() );
        pstmt.setString(13, rec.getSourcetabname() );
        pstmt.setString(14, rec.getStartmillis() );
        pstmt.setString(15, rec.getTabname() );
        pstmt.setString(16, rec.getTitle() );
        pstmt.setInt(17, rec.getDeleted() );
        pstmt.setInt(18, rec.getFlag1() );
        pstmt.setInt(19, rec.getFlag2() );
        pstmt.setInt(20, rec.getFlag3() );
        pstmt.setInt(21, rec.getIdd() );
        pstmt.setInt(22, rec.getIdq() );
        pstmt.setInt(23, rec.getIdri() );
        pstmt.setInt(24, rec.getProgressivo() );
	    pstmt.setInt(25, markAsModified ? 1 : 0);

	    return executeMassiveInsertOrReplaceSQL();
	}	
	
	/*
	 * UPDATE Calendar
	 */
	@Override
	public int updateRecord( ModelInterface record, boolean markAsModified ) throws Exception {

		//Cast received ModelInterface to CalendarEvent object
		CalendarEvent rec = (CalendarEvent)record;
		
		// Prepare SQL query
		sbSQL.setLength(0);
		// Every column except eventkey is overwritten, so a model with empty fields still replaces
		// all stored values. Because eventkey is not in the SET list, every position from idi
		// onward is one lower than in insertRecord (idi is 9 here and 10 there). The modified flag
		// sits at 24, and eventkey is bound last, at 25, for the WHERE clause.
		sbSQL.append("UPDATE ").append( AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQL.append(" SET " );
		sbSQL.append( " color = ? " );
		sbSQL.append( ",custom1 = ? " );
		sbSQL.append( ",custom2 = ? " );
		sbSQL.append( ",custom3 = ? " );
		sbSQL.append( ",custom4 = ? " );
		sbSQL.append( ",custom5 = ? " );
		sbSQL.append( ",description = ? " );
		sbSQL.append( ",endmillis = ? " );
		sbSQL.append( ",idi = ? " );
		sbSQL.append( ",reckey = ? " );
		sbSQL.append( ",sourcereckey = ? " );
		sbSQL.append( ",sourcetabname = ? " );
		sbSQL.append( ",startmillis = ? " );
		sbSQL.append( ",tabname = ? " );
		sbSQL.append( ",title = ? " );
		sbSQL.append( ",deleted = ? " );
		sbSQL.append( ",flag1 = ? " );
        sbSQL.append( ",flag2 = ? " );
        sbSQL.append( ",flag3 = ? " );
        sbSQL.append( ",idd = ? " );
        sbSQL.append( ",idq = ? " );
        sbSQL.append( ",idri = ? " );
        sbSQL.append( ",progressivo = ? " );
		sbSQL.append( ",modified = ? " );
		sbSQL.append( " WHERE " );
        sbSQL.append( " eventkey = ? " );
        
        // Prepare statement for SQL query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		// Insert values in query
		pstmt.setString(1, rec.getColor() );
        pstmt.setString(2, rec.getCustom1() );
        pstmt.setString(3, rec.getCustom2() );
        pstmt.setString(4, rec.getCustom3() );
        pstmt.setString(5, rec.getCustom4() );
        pstmt.setString(6, rec.getCustom5() );
        pstmt.setString(7, rec.getDescription() );
        pstmt.setString(8, rec.getEndmillis() );
        pstmt.setString(9, rec.getIdisString() );
        pstmt.setString(10, rec.getReckey() );
        pstmt.setString(11, rec.getSourcereckey() );
        pstmt.setString(12, rec.getSourcetabname() );
        pstmt.setString(13, rec.getStartmillis() );
        pstmt.setString(14, rec.getTabname() );
        pstmt.setString(15, rec.getTitle() );
        pstmt.setInt(16, rec.getDeleted() );
        pstmt.setInt(17, rec.getFlag1() );
        pstmt.setInt(18, rec.getFlag2() );
        pstmt.setInt(19, rec.getFlag3() );
        pstmt.setInt(20, rec.getIdd() );
        pstmt.setInt(21, rec.getIdq() );
        pstmt.setInt(22, rec.getIdri() );
        pstmt.setInt(23, rec.getProgressivo() );
        pstmt.setInt(24, markAsModified ? 1 : 0 );
        pstmt.setString(25, rec.getEventkey() );
				
		//Execute query
		return executeUpdateSQL();
	}
	
	/*
	 * DELETE a Calendar event WHERE eventkey = eventkey
	 */
	@Override
	public int deleteRecord( ModelInterface record ) throws Exception {

		//Cast received ModelInterface to CalendarEvent object
		CalendarEvent rec = (CalendarEvent)record;
		
		// Prepare SQL query
		sbSQL.setLength(0);
		// Removes the row matched by eventkey from the table; this is separate from the deleted
		// column that getRecordOfDay filters on, which this method does not touch.
		sbSQL.append("DELETE FROM ").append( AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQL.append( " WHERE eventkey= ? ");
		
		// Prepare statement for SQL query
        DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		//Add where condition
		pstmt.setString(1, rec.getEventkey());
		
		//Execute query
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		
		// Built in a local buffer instead of sbSQL, so it leaves any text in the shared buffer
		// untouched; its 25 placeholders must match the bindings in massiveInsertOrReplaceRecord.
		StringBuffer sbSQLMI = new StringBuffer();	
		
		// Prepare query string 
		sbSQLMI.setLength(0);
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQLMI.append( " (  " ).append( AppDb.TABLE_CALENDAREVENTS.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );
		
		return sbSQLMI;
	}
	
	/**
	 * Returns eventkey, the same value that getRecord(String), updateRecord and deleteRecord use
	 * as the WHERE key.
	 */
	protected Object getRecordKeyFromModelInterface( ModelInterface model ) throws Exception {
		
		CalendarEvent record = (CalendarEvent)model;
		return record.getEventkey();
		
	}
	
	@Override
	protected ModelInterface getRecordFromResultSet( DAOResultset rs ) throws Exception {
		
		// Columns are read by name, so their order in the table does not matter here, but the
		// arguments must follow the order of CalendarEvent's constructor parameters; idi is read
		// as a string and the modified column is not read back into the model.
		return new CalendarEvent(
						rs.getString("color"),
						rs.getString("custom1"),
						rs.getString("custom2"),
						rs.getString("custom3"),
						rs.getString("custom4"),
						rs.getString("custom5"),
						rs.getString("description"),
						rs.getString("endmillis"),
						rs.getString("eventkey"),
						rs.getString("idi"),
						rs.getString("reckey"),
						rs.getString("sourcereckey"),
						rs.getString("sourcetabname"),
						rs.getString("startmillis"),
						rs.getString("tabname"),
						rs.getString("title"),
						rs.getInt("deleted"),
						rs.getInt("flag1"),
						rs.getInt("flag2"),
						rs.getInt("flag3"),
						rs.getInt("idd"),
						rs.getInt("idq"),
						rs.getInt("idri"),
						rs.getInt("progressivo")
				);
	}

	/**
	 * The day string is parsed in the default time zone, so start is local midnight of that day
	 * and end is the next local midnight. Adding one DATE instead of a fixed number of
	 * milliseconds keeps end on local midnight across daylight-saving changes. A string that
	 * cannot be parsed makes sdf.parse throw, and this method passes the exception on.
	 */
	public Vector getRecordOfDay(String yyyyMMdd) throws Exception {

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  //For example  20131231
	 
		Calendar start = Calendar.getInstance();
		start.setTime(sdf.parse(yyyyMMdd));
		
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(start.getTimeInMillis());
		end.add(Calendar.DATE, 1);
		
		// Events overlapping the given day that are not deleted

		sbSQL.setLength(0);
		sbSQL.append( "SELECT " ).append(AppDb.TABLE_CALENDAREVENTS.getColumns());
		sbSQL.append( " FROM  " ).append(AppDb.TABLE_CALENDAREVENTS.getName() );
		// The test checks for overlap, not containment. An event qualifies when it starts no later
		// than end and finishes no earlier than start, so an event spanning several days that
		// covers the whole day matches. Because both comparisons include equality, an event ending
		// exactly at start or beginning exactly at end also matches. deleted = 0 leaves out
		// flagged rows, and both millisecond bounds are bound as decimal strings.
		sbSQL.append( " WHERE (startmillis <= ?) AND (endmillis >= ?) AND deleted= ? ");
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, Long.toString( end.getTimeInMillis() ));
		pstmt.setString(2, Long.toString( start.getTimeInMillis() ));
		pstmt.setInt(3, 0);

		// Run the query
		return executeQuerySQL();
	
	}
	
	/**
	 * Uses the same day window and overlap test as the one-argument overload, further limited to
	 * rows whose idq and idd equal the arguments; parameters 3 and 4 carry those filters and
	 * parameter 5 the non-deleted test.
	 */
	public Vector getRecordOfDay(String yyyyMMdd, int idq, int idd) throws Exception {

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  //For example  20131231
	 
		Calendar start = Calendar.getInstance();
		start.setTime(sdf.parse(yyyyMMdd));
		
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(start.getTimeInMillis());
		end.add(Calendar.DATE, 1);
		
		// Events overlapping the given day that are not deleted

		sbSQL.setLength(0);
		sbSQL.append( "SELECT " ).append(AppDb.TABLE_CALENDAREVENTS.getColumns());
		sbSQL.append( " FROM  " ).append(AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQL.append( " WHERE (startmillis <= ?) AND (endmillis >= ?) AND idq = ? AND idd = ? AND deleted = ? ");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, Long.toString( end.getTimeInMillis() ));
		pstmt.setString(2, Long.toString( start.getTimeInMillis() ));
		
		pstmt.setInt(3, idq);
		pstmt.setInt(4, idd);
		pstmt.setInt(5, 0);

		// Run the query
		return executeQuerySQL();
	
	}


	/**
	 * There is no WHERE clause, so every row in the table receives the given modified value,
	 * including rows flagged as deleted; for example, 0 clears the flag that the write methods set
	 * when markAsModified is true.
	 */
	public int setAllModified(int modified) throws Exception {
		
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append( AppDb.TABLE_CALENDAREVENTS.getName() );
		sbSQL.append(" SET modified = ? " );
		
		// Prepare statement for SQL query
		setPrepareQuery(sbSQL.toString()).setInt(1, modified);
		return executeUpdateSQL();
		
	}		


}
