/*
 * Maps rows of the questionnaire drafts table to QuestionnaireDraft objects, where each row is
 * identified by the pair iddr and idq. Every query method clears the shared sbSQL buffer, builds
 * its SQL, prepares it with setPrepareQuery, binds by 1-based position and runs an inherited
 * execute method. Row reads go through getRecordFromResultSet. The count methods instead read a
 * raw DAOResultset and close it themselves. The write paths bind fifteen values in a fixed
 * sequence (custom1, custom10, custom2 through custom9, datetime, descrizione), and the result-set
 * mapping passes the same sequence to the model constructor. getRecordKeyFromModelInterface turns
 * that pair into a string key.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.QuestionnaireDraft;

import java.util.Vector;

/**
 * 
 *	QuestionnairesDrafts 
 *	<br>
 * @params:<br>
 * iddr<br>
 * idq<br>
 * datetime<br>
 * descrizione<br>
 * custom1<br>
 * custom2<br>
 * custom3<br>
 * custom4<br>
 * custom5<br>
 * custom6<br>
 * custom7<br>
 * custom8<br>
 * custom9<br>
 * custom10<br>
 * modified<br>
 * <br>
 * <br>
 */
public class DAOQuestionnairesDrafts extends DAO {

	
	//-------------------------------------------------------------------------------
	//	INIT
	//-------------------------------------------------------------------------------
	DAOQuestionnairesDrafts(AppDb db) {
		// init db
		super( db.getSqliteDb(), AppDb.TABLE_QUESTIONNAIRESDRAFTS );
	}
	
	
	//-------------------------------------------------------------------------------
	//	INSTANCE METHOD
	//-------------------------------------------------------------------------------
	public QuestionnaireDraft getRecord(int iddr, int idq) throws Exception{
		// Both parts of the key must match: iddr 12 with idq 3 finds only the row that has exactly
		// those two values.
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.sbSQL.append( " WHERE iddr= ? AND idq= ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setInt(1, iddr);	
		pstmt.setInt(2, idq);	
		return (QuestionnaireDraft) executeOneQuerySQL();
	}
	
	
	
	/**
	 * Returns all drafts of all questionnaires, unfiltered and unordered.
	 */
	@Override
	public Vector getRecord() throws Exception {
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.setPrepareQuery( this.sbSQL.toString() );	
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		QuestionnaireDraft rec = (QuestionnaireDraft)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.sbSQL.append( " ( " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getColumns() ).append( " ) " );
		// Values are bound by position against the getColumns() list. The order below is custom1,
		// custom10, custom2 through custom9, datetime, descrizione, iddr, idq, modified, so
		// custom10 sits second and the column list must follow the same order.
		this.sbSQL.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getCustom1() );
		pstmt.setString( 2, rec.getCustom10() );
		pstmt.setString( 3, rec.getCustom2() );
		pstmt.setString( 4, rec.getCustom3() );
		pstmt.setString( 5, rec.getCustom4() );
		pstmt.setString( 6, rec.getCustom5() );
		pstmt.setString( 7, rec.getCustom6() );
		pstmt.setString( 8, rec.getCustom7() );
		pstmt.setString( 9, rec.getCustom8() );
		pstmt.setString( 10, rec.getCustom9() );
		pstmt.setString( 11, rec.getDatetime() );
		pstmt.setString( 12, rec.getDescrizione() );
		pstmt.setInt( 13, rec.getIddr() );
		pstmt.setInt( 14, rec.getIdq() );
		// markAsModified=true stores 1 in modified, and false stores 0.
		pstmt.setInt( 15, markAsModified?modifiedValue:0 );
		return executeUpdateSQL();
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		QuestionnaireDraft rec = (QuestionnaireDraft)record;
		// Fills the same fifteen positions in the same order as insertRecord, onto the statement
		// from getMassiveInsertOrReplaceStatement.
		DAOStatement pstmt = this.getMassiveInsertOrReplaceStatement();
		pstmt.setString( 1, rec.getCustom1() );
		pstmt.setString( 2, rec.getCustom10() );
		pstmt.setString( 3, rec.getCustom2() );
		pstmt.setString( 4, rec.getCustom3() );
		pstmt.setString( 5, rec.getCustom4() );
		pstmt.setString( 6, rec.getCustom5() );
		pstmt.setString( 7, rec.getCustom6() );
		pstmt.setString( 8, rec.getCustom7() );
		pstmt.setString( 9, rec.getCustom8() );
		pstmt.setString( 10, rec.getCustom9() );
		pstmt.setString( 11, rec.getDatetime() );
		pstmt.setString( 12, rec.getDescrizione() );
		pstmt.setInt( 13, rec.getIddr() );
		pstmt.setInt( 14, rec.getIdq() );
		pstmt.setInt( 15, markAsModified?modifiedValue:0 );
		return executeMassiveInsertOrReplaceSQL();
	}
	
 
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		QuestionnaireDraft rec = (QuestionnaireDraft)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "UPDATE " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.sbSQL.append( " SET " );
		// The SET list keeps the same custom1, custom10, custom2 sequence, so positions 1 to 12
		// match insertRecord. After that, modified is position 13 and the key columns iddr and idq
		// are 14 and 15, the reverse of insert.
		this.sbSQL.append( " custom1 = ? " );
		this.sbSQL.append( ",custom10 = ? " );
		this.sbSQL.append( ",custom2 = ? " );
		this.sbSQL.append( ",custom3 = ? " );
		this.sbSQL.append( ",custom4 = ? " );
		this.sbSQL.append( ",custom5 = ? " );
		this.sbSQL.append( ",custom6 = ? " );
		this.sbSQL.append( ",custom7 = ? " );
		this.sbSQL.append( ",custom8 = ? " );
		this.sbSQL.append( ",custom9 = ? " );
		this.sbSQL.append( ",datetime = ? " );
		this.sbSQL.append( ",descrizione = ? " );
		this.sbSQL.append( ",modified = ? " );
		this.sbSQL.append( " WHERE " );
		this.sbSQL.append( " iddr = ? " );
		this.sbSQL.append( " AND idq = ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getCustom1() );
		pstmt.setString( 2, rec.getCustom10() );
		pstmt.setString( 3, rec.getCustom2() );
		pstmt.setString( 4, rec.getCustom3() );
		pstmt.setString( 5, rec.getCustom4() );
		pstmt.setString( 6, rec.getCustom5() );
		pstmt.setString( 7, rec.getCustom6() );
		pstmt.setString( 8, rec.getCustom7() );
		pstmt.setString( 9, rec.getCustom8() );
		pstmt.setString( 10, rec.getCustom9() );
		pstmt.setString( 11, rec.getDatetime() );
		pstmt.setString( 12, rec. getDescrizione() );
		pstmt.setInt( 13, markAsModified ? modifiedValue : 0 );
		pstmt.setInt( 14, rec.getIddr() );
		pstmt.setInt( 15, rec.getIdq() );
		return executeUpdateSQL();
	}
	
	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		QuestionnaireDraft rec = (QuestionnaireDraft)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "DELETE FROM " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		// Both iddr and idq from the record are needed, and only the row matching both is deleted.
		this.sbSQL.append( " WHERE iddr= ? AND idq= ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setInt( 1, rec.getIddr() );
		pstmt.setInt( 2, rec.getIdq() );
		return executeUpdateSQL();
	}
	
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();		
		sbSQLMI.setLength(0);		
		// INSERT OR REPLACE lets a row that conflicts on a uniqueness constraint overwrite the
		// stored one instead of failing.
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		sbSQLMI.append( " (  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}
    
	
	public Vector getDraftsOfQuestionnaire(int idq) throws Exception {
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.sbSQL.append( " WHERE idq= ? " );
		// Limits the rows to one questionnaire and returns them in ascending order of their stored
		// datetime values.
		this.sbSQL.append(" ORDER BY datetime ASC");
		this.setPrepareQuery( this.sbSQL.toString() ).setInt(1, idq);	
		return executeQuerySQL();
	}
    
	public int getCountDrafts() throws Exception{
		int iRet = 0;
		this.sbSQL.setLength(0);
		// COUNT(*) without GROUP BY always yields exactly one row, so the loop below runs once. An
		// empty table gives 0 from the count itself.
		this.sbSQL.append( "SELECT COUNT(*) AS nreccount" );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		this.setPrepareQuery( this.sbSQL.toString() );		
		DAOResultset rs = executeRawQuery();
		while( rs.next() ){
			iRet = rs.getInt( "nreccount" );
		}
		// The raw result set is not handled by the inherited query helpers, so it is closed here
		// before returning.
		rs.close();
		return iRet;
	}
    
	public int getCountDraftsOfQuestionnaire( int idq ) throws Exception{
		int iRet = 0;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT COUNT(*) AS nreccount" );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESDRAFTS.getName() );
		// Counts only the drafts of one questionnaire. With three rows for idq 5 the result is 3,
		// and an idq with no drafts gives 0.
		this.sbSQL.append( " WHERE idq= ? " );
		this.setPrepareQuery( this.sbSQL.toString() ).setInt(1, idq);	
		DAOResultset rs = executeRawQuery();
		while( rs.next() ){
			iRet = rs.getInt( "nreccount" );
		}
		rs.close();
		return iRet;
	}
	
	
	/**
	 * The key is the decimal iddr followed by the decimal idq, separated by "_". For example,
	 * iddr 12 and idq 3 give "12_3".
	 */
	protected Object getRecordKeyFromModelInterface(ModelInterface model) throws Exception {
		// The cast throws ClassCastException when the model is not a QuestionnaireDraft, as does
		// the cast in every method here that takes a ModelInterface.
		QuestionnaireDraft record = (QuestionnaireDraft)model;
		String sRet = String.valueOf( record.getIddr() ) + "_" + String.valueOf( record.getIdq() );
		return sRet;
	}


	/**
	 * Questa metodo genera un oggetto QuestionnaireDraft da questo resultset, alcuni campi della tabella e del resultset possono essere differenti
	 * <br>
	 *  
	 */
	@Override
	protected ModelInterface getRecordFromResultSet( DAOResultset rs ) throws Exception{
		// Columns are read by name and passed in the same sequence the write methods bind.
		// modified is not read back.
		return new QuestionnaireDraft(
				rs.getString( "custom1" ), rs.getString( "custom10" ), rs.getString( "custom2" ), rs.getString( "custom3" ), rs.getString( "custom4" ), rs.getString( "custom5" ), rs.getString( "custom6" ), rs.getString( "custom7" ), rs.getString( "custom8" ), rs.getString( "custom9" ), rs.getString( "datetime" ), rs.getString( "descrizione" ), rs.getInt( "iddr" ), rs.getInt( "idq" )
				);
	}
    
	
}
