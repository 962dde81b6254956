package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.FileToSend;

import java.util.Vector;

/**
 * Data access for the files-to-send table. A row is identified by the four integers idd, idgr, idq
 * and progressivo together, and every single-row method matches on all four.
 */
public class DAOFileToSend extends DAO {
	
	DAOFileToSend(AppDb appDB) {
		super( appDB.getSqliteDb(), AppDb.TABLE_FILETOSEND );
	}



	// --- DAO public method ------------------------------------------- //
	public FileToSend getRecord( int idd, int idgr, int idq, int progressivo ) throws Exception {

        // Prepare SQL query
        sbSQL.setLength(0);
        sbSQL.append( "SELECT " ).append( AppDb.TABLE_FILETOSEND.getColumns() );
        sbSQL.append( " FROM  " ).append( AppDb.TABLE_FILETOSEND.getName() );
        sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? AND progressivo= ? " );
        
		// Prepare statement for SQL query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
        // Set parameter in prepared query
        // Insert the where condition
        pstmt.setInt(1, idd);
        pstmt.setInt(2, idgr);
        pstmt.setInt(3, idq);
        pstmt.setInt(4, progressivo);
        
        // Run query
        return (FileToSend) executeOneQuerySQL();
	}

	@Override
	public Vector getRecord() throws Exception {

        // Prepare SQL query
        sbSQL.setLength(0);
        sbSQL.append( "SELECT " ).append( AppDb.TABLE_FILETOSEND.getColumns() );
		sbSQL.append( " FROM  " ).append( AppDb.TABLE_FILETOSEND.getName() );
		
        // Prepare statement
        setPrepareQuery(sbSQL.toString());
        
        // Run query
		return executeQuerySQL();
	}

	@Override
	public int insertRecord( ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to FileToSend object
		FileToSend rec = (FileToSend)record;
		
		sbSQL.setLength(0);
		sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_FILETOSEND.getName() );
		sbSQL.append( " ( " ).append( AppDb.TABLE_FILETOSEND.getColumns() ).append( " ) " );
		// Seven placeholders, in getColumns() order: filepath, filetype, idd, idgr, idq,
		// progressivo, modified.
		sbSQL.append( " VALUES ( ?,?,?,?,?,?,? ) " );
		
		// Prepare statement for SQL query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getFilepath() );
		pstmt.setInt(2, rec.getFiletype() );
		pstmt.setInt(3, rec.getIdd() );
		pstmt.setInt(4, rec.getIdgr() );
		pstmt.setInt(5, rec.getIdq() );
		pstmt.setInt(6, rec.getProgressivo() );
		pstmt.setInt(7, markAsModified ? 1 : 0);
		
		return executeUpdateSQL();
	}	
	
	@Override
	public int massiveInsertOrReplaceRecord( ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to FileToSend object
		FileToSend rec = (FileToSend)record;
		
		
		// Prepare statement for SQL query
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		
		// Set values of prepared statement for massive insert or replace 
		pstmt.setString(1, rec.getFilepath() );
		// These indexes match insertRecord, since both statements follow getColumns().
		pstmt.setInt(2, rec.getFiletype() );
		pstmt.setInt(3, rec.getIdd() );
		pstmt.setInt(4, rec.getIdgr() );
		pstmt.setInt(5, rec.getIdq() );
		pstmt.setInt(6, rec.getProgressivo() );
	    pstmt.setInt(7, markAsModified ? 1 : 0);

	    return executeMassiveInsertOrReplaceSQL();
	}	
	
	@Override
	public int updateRecord( ModelInterface record, boolean markAsModified ) throws Exception {
		//Cast received ModelInterface to FileToSend object
		FileToSend rec = (FileToSend)record;
		
		// Prepare SQL query
		sbSQL.setLength(0);
		// The key columns are never changed here, only filepath, filetype and modified. The key is
		// bound after them, as parameters 4 to 7.
		sbSQL.append("UPDATE ").append( AppDb.TABLE_FILETOSEND.getName() );
		sbSQL.append(" SET " );
		sbSQL.append( " filepath = ? " );
		sbSQL.append( ",filetype = ? " );
		sbSQL.append( ",modified = ? " );
		sbSQL.append( " WHERE " );
        sbSQL.append( " idd = ? " );
        sbSQL.append( " AND idgr = ? " );
        sbSQL.append( " AND idq = ? " );
        sbSQL.append( " AND progressivo = ? " );
        
        // Prepare statement for SQL query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		// Insert values in query
		pstmt.setString(1, rec.getFilepath());
        pstmt.setInt(2, rec.getFiletype());
        pstmt.setInt(3, markAsModified ? 1 : 0);
        pstmt.setInt(4, rec.getIdd());
        pstmt.setInt(5, rec.getIdgr());
        pstmt.setInt(6, rec.getIdq());
        pstmt.setInt(7, rec.getProgressivo());
				
		//Execute query
		return executeUpdateSQL();
	}

	/*
	 * DELETE a record from FileToSend table
	 */
	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		
		//Cast received ModelInterface to FileToSend object
		FileToSend rec = (FileToSend)record;
		
		// Prepare SQL query
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_FILETOSEND.getName());
		// Same four-part key as getRecord and updateRecord.
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? AND progressivo= ? " );
		
		// Prepare statement for SQL query
        DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		//Add where condition
        pstmt.setInt(1, rec.getIdd());
        pstmt.setInt(2, rec.getIdgr());
        pstmt.setInt(3, rec.getIdq());
        pstmt.setInt(4, rec.getProgressivo());		
		
		//Execute query
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		
		StringBuffer sbSQLMI = new StringBuffer();	
		
		// Prepare query string 
		sbSQLMI.setLength(0);
		// On a unique or primary key conflict, SQLite replaces the existing row instead of
		// failing.
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_FILETOSEND.getName() );
		sbSQLMI.append( " (  " ).append( AppDb.TABLE_FILETOSEND.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,? ) " );
		
		return sbSQLMI;
	}
	
	protected Object getRecordKeyFromModelInterface( ModelInterface model ) throws Exception {
		
		FileToSend record = (FileToSend)model;
		// The decimal digits of the four key parts are joined with an underscore. For example, idd
		// 12, idgr 3, idq 4 and progressivo 5 give "12_3_4_5".
		return String.valueOf(record.getIdd()) + "_" + String.valueOf(record.getIdgr()) + "_" + String.valueOf(record.getIdq()) + "_" + String.valueOf(record.getProgressivo());
		
	}
	
	@Override
	protected ModelInterface getRecordFromResultSet( DAOResultset rs ) throws Exception {
		
		// The constructor takes idq, idgr, idd in that order, not the column order used by the
		// binds above. Values are read by name, so only this argument order matters.
		return new FileToSend(
						rs.getInt("idq"),
						rs.getInt("idgr"),
						rs.getInt("idd"),
						rs.getInt("progressivo"),
						rs.getString("filepath"),
						rs.getInt("filetype")
				);
	}


}
