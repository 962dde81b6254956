/*
 * Maps rows of the questionnaires table to Questionnaire objects and back, on the SQLite database
 * taken from AppDb. Each method clears the inherited sbSQL buffer, builds its SQL, prepares it
 * with setPrepareQuery, binds values by 1-based position and runs one of the inherited execute
 * methods. Read paths turn result rows into models through getRecordFromResultSet. Write paths
 * store the markAsModified flag as 1 or 0 in the modified column. Because every method reuses the
 * one sbSQL buffer, calls on the same instance must run one at a time.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Questionnaire;

import java.util.Vector;

/**
 * 
 *	Questionnaires
 *	<br>
 * @params:<br>
 * idq<br>
 * descrizione<br>
 * lang<br>
 * enable<br>
 * modified<br>
 * <br>
 * <br>
 */
class DAOQuestionnaires extends DAO {

	
	//-------------------------------------------------------------------------------
	//	INIT
	//-------------------------------------------------------------------------------
	DAOQuestionnaires(AppDb db) {
		// init db
		super( db.getSqliteDb(), AppDb.TABLE_QUESTIONNAIRES );
	}
	
	
	
	//-------------------------------------------------------------------------------
	//	INSTANCE METHOD
	//-------------------------------------------------------------------------------
	protected Questionnaire getRecord(int idq) throws Exception{
		// Looks up the single row for idq and casts what executeOneQuerySQL returns to
		// Questionnaire. The buffer is cleared first because otherwise it would still hold the
		// previous statement's text.
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRES.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		this.sbSQL.append( " WHERE idq= ? " );
		this.setPrepareQuery( this.sbSQL.toString() ).setInt(1, idq);	
		return (Questionnaire) executeOneQuerySQL();
	}
	
	/**
	 * Returns every row, with no filter and no ordering, as the Vector built by executeQuerySQL.
	 */
	@Override
	protected Vector getRecord() throws Exception {
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRES.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		this.setPrepareQuery( this.sbSQL.toString() );	
		return executeQuerySQL();
	}
	
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		Questionnaire rec = (Questionnaire)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		this.sbSQL.append( " ( " ).append( AppDb.TABLE_QUESTIONNAIRES.getColumns() ).append( " ) " );
		// The column list comes from getColumns(), but values are bound by position. The five
		// bindings below therefore assume the column order descrizione, lang, enable, idq,
		// modified.
		this.sbSQL.append( " VALUES ( ?,?,?,?,? ) " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getDesc() );
		pstmt.setString( 2, rec.getLang() );
		pstmt.setInt( 3, rec.getEnable() );
		pstmt.setInt( 4, rec.getIdq() );
		// The flag is stored as an int: true gives 1 and false gives 0.
		pstmt.setInt( 5, (markAsModified==true)?1:0 );
		return executeUpdateSQL();
	}

	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		Questionnaire rec = (Questionnaire)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "UPDATE " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		this.sbSQL.append( " SET " );
		// The SET clause names each column, so the bind positions here follow this clause and not
		// getColumns(). idq is bound last because it is the only WHERE parameter.
		this.sbSQL.append( " descrizione = ? " );
		this.sbSQL.append( ",lang = ? " );
		this.sbSQL.append( ",enable = ? " );
		this.sbSQL.append( ",modified = ? " );
		this.sbSQL.append( " WHERE " );
		this.sbSQL.append( " idq = ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getDesc() );
		pstmt.setString( 2, rec.getLang() );
		pstmt.setInt( 3, rec.getEnable() );
		pstmt.setInt( 4, markAsModified?modifiedValue:0 );
		pstmt.setInt( 5, rec.getIdq() );
		return executeUpdateSQL();
	}
	

	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		// Deletes by idq alone, and every other field of the record is ignored.
		Questionnaire rec = (Questionnaire)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "DELETE FROM " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		this.sbSQL.append( " WHERE idq= ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setInt( 1, rec.getIdq() );
		return executeUpdateSQL();
	}
	
	
	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		// Binds the same five values in the same positions as insertRecord. The target is the
		// statement from getMassiveInsertOrReplaceStatement, so sbSQL is not touched here.
		Questionnaire rec = (Questionnaire)record;		
		DAOStatement pstmt = this.getMassiveInsertOrReplaceStatement();
		pstmt.setString( 1, rec.getDesc() );
		pstmt.setString( 2, rec.getLang() );
		pstmt.setInt( 3, rec.getEnable() );
		pstmt.setInt( 4, rec.getIdq() );
		pstmt.setInt( 5, (markAsModified==true)?1:0 );
		return executeMassiveInsertOrReplaceSQL();
	}
	

	protected Vector getEnabledQuestionnaire() throws Exception {
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRES.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		// Matches only enable equal to 1, so a row stored with 0 or 2 is left out.
		this.sbSQL.append( " WHERE enable = 1" );
		this.setPrepareQuery( this.sbSQL.toString() );
		return executeQuerySQL();
	}


	/**
	 * Questa metodo genera un oggetto Questionnaire da questo resultset, alcuni campi della tabella e del resultset possono essere differenti
	 * <br>
	 *  
	 */
	@Override
	protected ModelInterface getRecordFromResultSet( DAOResultset rs ) throws Exception{
		// Reads columns by name, so their order in the select list does not matter here. The
		// modified column is not read back into the model.
		return new Questionnaire(
				rs.getInt( "idq" ), rs.getString( "descrizione" ), rs.getString( "lang" ), rs.getInt( "enable" )
				);
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();		
		sbSQLMI.setLength(0);		
		// With INSERT OR REPLACE, a row that breaks a uniqueness constraint of the table replaces
		// the existing row instead of making the statement fail.
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_QUESTIONNAIRES.getName() );
		sbSQLMI.append( " ( " ).append( AppDb.TABLE_QUESTIONNAIRES.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,? ) ");
		return sbSQLMI;
	}


	
}
