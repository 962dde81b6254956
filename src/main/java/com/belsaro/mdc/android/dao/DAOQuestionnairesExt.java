/*
 * Maps rows of the questionnaires extension table, keyed by idq, to QuestionnaireExt objects. Each
 * method clears the shared sbSQL buffer, builds its SQL, prepares it with setPrepareQuery, binds
 * by position and calls an inherited execute method. Writes take values from the model's
 * getCustom1 to getCustom5, which the UPDATE statement stores in the flag1 to flag5 columns.
 * getRecordFromResultSet reads those columns back by name. The markAsModified flag is written to
 * modified as 1 or 0.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import java.util.Vector;

/**
 * 
 *	QuestionnairesExt 
 *	<br>
 * @params:<br>
 * idq<br>
 * img<br>
 * flag1<br>
 * flag2<br>
 * flag3<br>
 * flag4<br>
 * flag5<br>
 * <br>
 * <br>
 */
public class DAOQuestionnairesExt extends DAO {

	
	//-------------------------------------------------------------------------------
	//	INIT
	//-------------------------------------------------------------------------------
	DAOQuestionnairesExt(AppDb db) {
		// init db
		super( db.getSqliteDb(), AppDb.TABLE_QUESTIONNAIRESEXT );
	}
		
	
	//-------------------------------------------------------------------------------
	//	INSTANCE METHOD
	//-------------------------------------------------------------------------------
	public QuestionnaireExt getRecord(int idq) throws Exception{
		// Fetches the single row whose idq matches and casts the result of executeOneQuerySQL to
		// QuestionnaireExt.
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		this.sbSQL.append( " WHERE idq= ? " );
		this.setPrepareQuery( this.sbSQL.toString() ).setInt(1, idq);	
		return (QuestionnaireExt) executeOneQuerySQL();
	}
	
	
	
	/**
	 * Returns every row, unfiltered and unordered, as a Vector.
	 */
	@Override
	public Vector getRecord() throws Exception {
		this.sbSQL.setLength(0);
		this.sbSQL.append( "SELECT " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getColumns() );
		this.sbSQL.append( " FROM  " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		this.setPrepareQuery( this.sbSQL.toString() );	
		return executeQuerySQL();
	}

	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		QuestionnaireExt rec = (QuestionnaireExt)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "INSERT INTO " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		this.sbSQL.append( " ( " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getColumns() ).append( " ) " );
		// Eight positions are bound against the getColumns() list in the order flag4, flag5, img,
		// flag1, flag2, flag3, idq, modified. The list must follow that order. getCustom4 and
		// getCustom5 are bound as strings and getCustom1 to getCustom3 as ints.
		this.sbSQL.append( " VALUES ( ?,?,?,?,?,?,?,? ) " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getCustom4() );
		pstmt.setString( 2, rec.getCustom5() );
		pstmt.setString( 3, rec.getImg() );
		pstmt.setInt( 4, rec.getCustom1() );
		pstmt.setInt( 5, rec.getCustom2() );
		pstmt.setInt( 6, rec.getCustom3() );
		pstmt.setInt( 7, rec.getIdq() );
		pstmt.setInt( 8, markAsModified?modifiedValue:0 );
		return executeUpdateSQL();
	}

	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		int modifiedValue = 1;
		QuestionnaireExt rec = (QuestionnaireExt)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "UPDATE " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		this.sbSQL.append( " SET " );
		// Here the columns are named, which shows the mapping: getCustom4 goes to flag4,
		// getCustom5 to flag5, and getCustom1 to getCustom3 go to flag1 to flag3. Positions 1 to 6
		// match insertRecord, then modified is 7 and idq is 8.
		this.sbSQL.append( " flag4 = ? " );
		this.sbSQL.append( ",flag5 = ? " );
		this.sbSQL.append( ",img = ? " );
		this.sbSQL.append( ",flag1 = ? " );
		this.sbSQL.append( ",flag2 = ? " );
		this.sbSQL.append( ",flag3 = ? " );
		this.sbSQL.append( ",modified = ? " );
		this.sbSQL.append( " WHERE " );
		this.sbSQL.append( " idq = ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setString( 1, rec.getCustom4() );
		pstmt.setString( 2, rec.getCustom5() );
		pstmt.setString( 3, rec.getImg() );
		pstmt.setInt( 4, rec.getCustom1() );
		pstmt.setInt( 5, rec.getCustom2() );
		pstmt.setInt( 6, rec.getCustom3() );
		pstmt.setInt( 7, markAsModified ? modifiedValue : 0 );
		pstmt.setInt( 8, rec.getIdq() );
		return executeUpdateSQL();
	}
	
	@Override
	public int deleteRecord(ModelInterface record) throws Exception {
		QuestionnaireExt rec = (QuestionnaireExt)record;
		this.sbSQL.setLength(0);
		this.sbSQL.append( "DELETE FROM " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		// Deletes by idq only, and the other fields of the record are ignored.
		this.sbSQL.append( " WHERE idq= ? " );
		DAOStatement pstmt = this.setPrepareQuery( this.sbSQL.toString() );
		pstmt.setInt( 1, rec.getIdq() );
		return executeUpdateSQL();
	}
	

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		QuestionnaireExt rec = (QuestionnaireExt)record;
		// Uses the same eight positions as insertRecord. The modified value is written directly as
		// 1 for true and 0 for false.
		DAOStatement pstmt = this.getMassiveInsertOrReplaceStatement();		
		pstmt.setString( 1, rec.getCustom4() );
		pstmt.setString( 2, rec.getCustom5() );
		pstmt.setString( 3, rec.getImg() );
		pstmt.setInt( 4, rec.getCustom1() );
		pstmt.setInt( 5, rec.getCustom2() );
		pstmt.setInt( 6, rec.getCustom3() );
		pstmt.setInt( 7, rec.getIdq() );
		pstmt.setInt( 8, markAsModified ? 1 : 0 );
		return executeMassiveInsertOrReplaceSQL();
	}
	
	/**
	 * Questa metodo genera un oggetto QuestionnaireExt da questo resultset, alcuni campi della tabella e del resultset possono essere differenti
	 * <br>
	 *  
	 */
	@Override
	protected ModelInterface getRecordFromResultSet( DAOResultset rs ) throws Exception{
		// flag1 to flag3 are read as ints and flag4 and flag5 as strings, the same types the write
		// methods bind for them.
		return new QuestionnaireExt(
				rs.getInt( "idq" ), rs.getString( "img" ), rs.getInt( "flag1" ), rs.getInt( "flag2" ), rs.getInt( "flag3" ), rs.getString( "flag4" ), rs.getString( "flag5" )
				);
	}
	
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {
		StringBuffer sbSQLMI = new StringBuffer();		
		sbSQLMI.setLength(0);		
		// INSERT OR REPLACE lets a row that breaks a uniqueness constraint replace the existing
		// one instead of failing.
		sbSQLMI.append( "INSERT OR REPLACE INTO " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getName() );
		sbSQLMI.append( " ( " ).append( AppDb.TABLE_QUESTIONNAIRESEXT.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,?,? ) ");
		return sbSQLMI;
	}
	
}
