/*
 * Maps Config key/value pairs to rows of the config table keyed by paramname. Each method clears
 * the shared sbSQL buffer, appends the statement, prepares it, binds values by position and then
 * executes it. The model's key is stored in paramname and its value in paramvalue, and writes also
 * store the markAsModified argument as 1 or 0 in the modified column.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Config;

import java.util.Vector;

public class DAOConfig extends DAO {

	DAOConfig(AppDb appDB ){
		super( appDB.getSqliteDb(), AppDb.TABLE_CONFIGTABLE );
	}
	 
	/**
	 * The name is bound as a parameter, and the single result is cast to Config, the type that
	 * getRecordFromResultSet builds.
	 */
	public Config getRecord( String paramname ) throws Exception {
		sbSQL.setLength(0);
		sbSQL.append( "SELECT " ).append(AppDb.TABLE_CONFIGTABLE.getColumns());
		sbSQL.append( " FROM  " ).append(AppDb.TABLE_CONFIGTABLE.getName() );
		sbSQL.append( " WHERE paramname= ? ");
		setPrepareQuery(sbSQL.toString()).setString(1, paramname);
		return (Config) executeOneQuerySQL();
	}
	
	/**
	 * No WHERE clause, so every configuration row is returned in the Vector.
	 */
	@Override
	public Vector getRecord() throws Exception {
		sbSQL.setLength(0);
		sbSQL.append( "SELECT " ).append( AppDb.TABLE_CONFIGTABLE.getColumns() );
		sbSQL.append( " FROM  " ).append( AppDb.TABLE_CONFIGTABLE.getName() );
		setPrepareQuery(sbSQL.toString());
		return executeQuerySQL();
	}

	
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to Config object
		Config rec = (Config)record;
		
		sbSQL.setLength(0);
		// The three placeholders bind key, value and modified by position, so that order must
		// match the column list from getColumns.
		sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_CONFIGTABLE.getName() ); 
		sbSQL.append( " ( " ).append( AppDb.TABLE_CONFIGTABLE.getColumns() ).append( " ) " );
		sbSQL.append( " VALUES ( ?,?,? ) " );
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getKey() );
		pstmt.setString(2, rec.getValue() );
	    pstmt.setInt(3, markAsModified ? 1 : 0);
		
		return executeUpdateSQL();
	}
	
	
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified ) throws Exception {
		
		//Cast received ModelInterface to Config object
		Config rec = (Config)record;
		
		// Prepara la query con i parametri da inserire nel db
		sbSQL.setLength(0);
		// Only paramvalue and modified are rewritten. paramname identifies the row and is bound
		// last, so a Config whose key is not stored yet changes no row.
		sbSQL.append("UPDATE ").append( AppDb.TABLE_CONFIGTABLE.getName() );
		sbSQL.append(" SET " );
		sbSQL.append(" paramvalue = ? ");
		sbSQL.append( ",modified = ? " );
		sbSQL.append( " WHERE " );
        sbSQL.append( " paramname = ? ");

		//Prepare for query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		// Insert value from rec
		pstmt.setString(1, rec.getValue());
		pstmt.setInt(2, markAsModified ? 1 : 0);
		pstmt.setString(3, rec.getKey() );
				
		//Execute query
		return executeUpdateSQL();
	}
	
	
	/*
	 * Delete a record from Config table
	 */
	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		
	//Cast received ModelInterface to Config object
		Config rec = (Config)record;
			
		// Prepare query to delete a record
		sbSQL.setLength(0);
		// Removes the row whose paramname equals the model's key; only the key is bound, so the
		// model's value is ignored.
		sbSQL.append("DELETE FROM ").append( AppDb.TABLE_CONFIGTABLE.getName() );
		sbSQL.append( " WHERE paramname= ? ");
		
		// Prepare for delete query
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		
		// Set value of rec onto query
		pstmt.setString(1, rec.getKey());
		
		//Execute query
		return executeUpdateSQL();
	}


	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		
		// Binds the same three positions as insertRecord onto the reusable statement from
		// getMassiveInsertOrReplaceStatement, so a row that clashes with an existing unique key is
		// replaced instead of rejected.
		Config rec = (Config)record;
		
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		pstmt.setString(1, rec.getKey() );
		pstmt.setString(2, rec.getValue() );
		pstmt.setInt(3, markAsModified ? 1 : 0);
		
		return executeMassiveInsertOrReplaceSQL();
	}


	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		
		// The modified column is not read back; only the name and value reach the model.
		return new Config(
				rs.getString("paramname"),
				rs.getString("paramvalue")
				);
	}


	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		// Built in a local buffer, leaving sbSQL untouched; its three placeholders must match the
		// bindings in massiveInsertOrReplaceRecord.
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_CONFIGTABLE.getName() );
		sbSQLMI.append( " ( " ).append( AppDb.TABLE_CONFIGTABLE.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,? ) " );
		return sbSQLMI;
	}
	
	
}
