package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

/**
 * Data access for the translations table. Every single-row lookup, update and delete finds a row
 * by the four values lang, id, idt and tipo together.
 */
class DAOTranslation extends DAO {

	DAOTranslation(AppDb DbInstance){
		super(DbInstance.getSqliteDb(), AppDb.TABLE_TRANSLATIONS);
	}
	
	
	/**
	 * Obtain a single record specified by parameters
	 * @return a record of translation table defined by language, field or tab identifier and its type  
	 */
	public Translation getRecord(String lang, int id, int idt, int tipo) throws Exception {
		
		// sbSQL is a buffer shared across the DAO's methods, so it is cleared before each
		// statement is built.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TRANSLATIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TRANSLATIONS.getName());
		sbSQL.append(" WHERE id= ? AND idt= ? AND lang= ? AND tipo= ? " );
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setInt(1, id);
		pstmt.setInt(2, idt);
		pstmt.setString(3, lang);
		pstmt.setInt(4, tipo);			
		// Execute Query
		return (Translation) executeOneQuerySQL();
	}
	
	
	/**
	 * Obtain all translations records 
	 */
	@Override
	public Vector getRecord() throws Exception { 
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TRANSLATIONS.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TRANSLATIONS.getName());
		// Set query and parameters
		setPrepareQuery(sbSQL.toString());
		// Execute query
		return executeQuerySQL();
	}
	
	
	/**
	 * Insert a Translation record to the DB
	 */
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception { 
		
		Translation rec = (Translation)record;
		
		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TRANSLATIONS.getName());
		// The eleven placeholders are bound by position, so getColumns() must list custom1 to
		// custom5, lang, translation, id, idt, tipo and modified in exactly that order.
		sbSQL.append(" ( ").append(AppDb.TABLE_TRANSLATIONS.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,? ) ");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getLang());
		pstmt.setString(7, rec.getTranslation());
		pstmt.setInt(8, rec.getId());
		pstmt.setInt(9, rec.getIdt());
		pstmt.setInt(10, rec.getTipo());
		// The modified column is stored as 1 when markAsModified is true and 0 otherwise.
		pstmt.setInt(11, (!markAsModified) ? 0 : 1 ); 
		
		return executeUpdateSQL();
	}
	

	/**
	 * Massive Insert for the Translation records into the DB. If a record already exists it is replaced 
	 */
	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception { 
		
		Translation rec = (Translation)record;
		
		// Set query and parameters
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();
		// Binding order must match the column list and the eleven placeholders built in
		// getSqlStatementForMassiveInsertOrReplace.
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getLang());
		pstmt.setString(7, rec.getTranslation());
		pstmt.setInt(8, rec.getId());
		pstmt.setInt(9, rec.getIdt());
		pstmt.setInt(10, rec.getTipo());
		pstmt.setInt(11, (!markAsModified) ? 0 : 1 ); 

		// Execute query
		return executeMassiveInsertOrReplaceSQL();
	}
	
	
	/**
	 * Update the Translation record into the DB
	 */
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception { 
		
		Translation rec = (Translation)record;
		
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_TRANSLATIONS.getName());
		// Only the custom fields, the text and the modified flag change. The four key columns are
		// not in SET, so this method cannot move a row to a new key.
		sbSQL.append(" SET ");
		sbSQL.append(" custom1 = ? " );
		sbSQL.append(",custom2 = ? " );
		sbSQL.append(",custom3 = ? " );
		sbSQL.append(",custom4 = ? " );
		sbSQL.append(",custom5 = ? " );
		sbSQL.append(",translation = ? " );
		sbSQL.append(",modified = ? " );
		sbSQL.append(" WHERE ");
		sbSQL.append(" lang = ? ");
		sbSQL.append(" AND id = ? ");
		sbSQL.append(" AND idt = ? ");
		sbSQL.append(" AND tipo = ? ");
		
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getCustom1());
		pstmt.setString(2, rec.getCustom2());
		pstmt.setString(3, rec.getCustom3());
		pstmt.setString(4, rec.getCustom4());
		pstmt.setString(5, rec.getCustom5());
		pstmt.setString(6, rec.getTranslation());
		pstmt.setInt(7, (!markAsModified) ? 0 : 1 );
		//PK
		pstmt.setString(8, rec.getLang());
		pstmt.setInt(9, rec.getId());
		pstmt.setInt(10, rec.getIdt());
		pstmt.setInt(11, rec.getTipo());

		// Execute query
		return executeUpdateSQL();
	}
	
	
	/**
	 * Delete the Translation record from the DB
	 */
	@Override
	public int deleteRecord(ModelInterface record) throws Exception { 
		
		Translation rec = (Translation)record;
		
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TRANSLATIONS.getName());
		sbSQL.append(" WHERE lang= ? AND id= ? AND idt= ? AND tipo= ? ");
		// Set query and parameters
		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getLang());
		pstmt.setInt(2, rec.getId());
		pstmt.setInt(3, rec.getIdt());
		pstmt.setInt(4, rec.getTipo());
		// Execute query
		return executeUpdateSQL();
	}
	

	/**
	 * Obtain the SQL Statement for the massive import procedure
	 */	
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		// INSERT OR REPLACE makes SQLite overwrite a row that conflicts on a unique or primary key
		// instead of failing, so importing the same key twice keeps the later values.
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TRANSLATIONS.getName());
		sbSQLMI.append(" (  ").append(AppDb.TABLE_TRANSLATIONS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}
	
	
	/**
	 * Obtain the Translation Key Object from the modelInterface
	 * @param model - The inherited object of the table DB
	 */	
	protected Object getRecordKeyFromModelInterface(ModelInterface model) throws Exception {
		Translation record = (Translation) model;
		// The parts are joined with a "|" separator, e.g. lang "en", id 5, idt 12, tipo 3 give
		// "en|5|12|3".
		return record.getLang() + "|" + String.valueOf(record.getId()) + "|" + String.valueOf(record.getIdt()) + "|" + String.valueOf(record.getTipo());
	}


	/**
	 * Obtain the Translation Object from the Resultset record
	 * @param rs - The DAOResultSet of the query
	 */	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// Columns are read by name, so the select list order does not matter here, but the
		// constructor arguments are positional. The modified column is not read back.
		return new Translation(	rs.getString("custom1"), 
				rs.getString("custom2"),
				rs.getString("custom3"),
				rs.getString("custom4"),
				rs.getString("custom5"),
				rs.getString("lang"),
				rs.getString("translation"),
				rs.getInt("id"),
				rs.getInt("idt"),
				rs.getInt("tipo")
				);
	}

}
