package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.AnswerExtra;

import java.util.Vector;

/**
 * Data access for the extra answers table. It has the same layout as the extended one: the key is
 * idd, idgr, idq, progressivo, the data is keyval and val01 to val10, and there is a modified
 * flag.
 */
public class DAOAnswersExtra extends DAO {

	DAOAnswersExtra(AppDb Db) {
		super(Db.getSqliteDb(), AppDb.TABLE_ANSWERSEXTRA);
	}

	// Recupera la risposta di una data con un certo id di una certa sezione, per un certo entry, per un certo progressivo
	public AnswerExtra getRecord(int idd, int idgr, int idq, int progressivo) throws Exception{

		// setLength(0) empties the shared buffer before the new statement is built.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERSEXTRA.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? AND progressivo= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, idd );
		pstmt.setInt( 2, idgr );
		pstmt.setInt( 3, idq );
		pstmt.setInt( 4, progressivo );
		
		// Eseguo la query
		return (AnswerExtra) executeOneQuerySQL();

	}

	@Override
	// Recupera tutte le risposte
	public Vector getRecord() throws Exception{
		// With no WHERE clause this returns every row. There are no parameters, so the prepared
		// statement is not kept.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERSEXTRA.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );

		// Definisco il preparedStatement per la SQL
		setPrepareQuery( sbSQL.toString() );

		// Eseguo la query
		return executeQuerySQL();
	}

	// inserisce la struttura dati sul database
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerExtra rec = (AnswerExtra) record;

		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );
		sbSQL.append( " ( ").append( AppDb.TABLE_ANSWERSEXTRA.getColumns() ).append( " ) " );
		// The 16 placeholders are bound in getColumns() order: keyval, val01 to val10, idd, idgr,
		// idq, progressivo, modified. They must stay in step with the massive insert statement and
		// its bindings.
		sbSQL.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setString( 1, rec.getKeyval() );
		pstmt.setString( 2, rec.getVal01() );
		pstmt.setString( 3, rec.getVal02() );
		pstmt.setString( 4, rec.getVal03() );
		pstmt.setString( 5, rec.getVal04() );
		pstmt.setString( 6, rec.getVal05() );
		pstmt.setString( 7, rec.getVal06() );
		pstmt.setString( 8, rec.getVal07() );
		pstmt.setString( 9, rec.getVal08() );
		pstmt.setString( 10, rec.getVal09() );
		pstmt.setString( 11, rec.getVal10() );
		pstmt.setInt( 12, rec.getIdd() );
		pstmt.setInt( 13, rec.getIdgr() );
		pstmt.setInt( 14, rec.getIdq() );
		pstmt.setInt( 15, rec.getProgressivo() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(16, (markAsModified) ? 1 : 0);


		return executeUpdateSQL();

	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerExtra rec = (AnswerExtra) record;

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();

		// Inserisco i parametri
		pstmt.setString( 1, rec.getKeyval() );
		pstmt.setString( 2, rec.getVal01() );
		pstmt.setString( 3, rec.getVal02() );
		pstmt.setString( 4, rec.getVal03() );
		pstmt.setString( 5, rec.getVal04() );
		pstmt.setString( 6, rec.getVal05() );
		pstmt.setString( 7, rec.getVal06() );
		pstmt.setString( 8, rec.getVal07() );
		pstmt.setString( 9, rec.getVal08() );
		pstmt.setString( 10, rec.getVal09() );
		pstmt.setString( 11, rec.getVal10() );
		pstmt.setInt( 12, rec.getIdd() );
		pstmt.setInt( 13, rec.getIdgr() );
		pstmt.setInt( 14, rec.getIdq() );
		pstmt.setInt( 15, rec.getProgressivo() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(16, (markAsModified) ? 1 : 0);


		return executeMassiveInsertOrReplaceSQL();
	}

	// aggiorna la struttura dati sul database
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerExtra rec = (AnswerExtra) record;

		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );
		sbSQL.append(" SET ");
		sbSQL.append( " keyval = ? " );
		sbSQL.append( ",val01 = ? " );
		sbSQL.append( ",val02 = ? " );
		sbSQL.append( ",val03 = ? " );
		sbSQL.append( ",val04 = ? " );
		sbSQL.append( ",val05 = ? " );
		sbSQL.append( ",val06 = ? " );
		sbSQL.append( ",val07 = ? " );
		sbSQL.append( ",val08 = ? " );
		sbSQL.append( ",val09 = ? " );
		sbSQL.append( ",val10 = ? " );
		// modified is overwritten by markAsModified, so an update passing false clears an earlier
		// flag. The four key columns appear only in WHERE, so an update never moves a row to
		// another key.
		sbSQL.append( ",modified = ? " );
		sbSQL.append( " WHERE " );
		sbSQL.append( " idd = ? " );
		sbSQL.append( " AND idgr = ? " );
		sbSQL.append( " AND idq = ? " );
		sbSQL.append( " AND progressivo = ? " );


		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setString( 1, rec.getKeyval() );
		pstmt.setString( 2, rec.getVal01() );
		pstmt.setString( 3, rec.getVal02() );
		pstmt.setString( 4, rec.getVal03() );
		pstmt.setString( 5, rec.getVal04() );
		pstmt.setString( 6, rec.getVal05() );
		pstmt.setString( 7, rec.getVal06() );
		pstmt.setString( 8, rec.getVal07() );
		pstmt.setString( 9, rec.getVal08() );
		pstmt.setString( 10, rec.getVal09() );
		pstmt.setString( 11, rec.getVal10() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(12, (markAsModified) ? 1 : 0);

		// Condizione where
		pstmt.setInt( 13, rec.getIdd() );
		pstmt.setInt( 14, rec.getIdgr() );
		pstmt.setInt( 15, rec.getIdq() );
		pstmt.setInt( 16, rec.getProgressivo() );



		// Eseguo la query
		return executeUpdateSQL();
	}

	// Cancella la risposta con un certo progressivo di una data domanda di una certa sezione di un certo entry
	@Override
	public int deleteRecord(ModelInterface record) throws Exception{

		AnswerExtra rec = (AnswerExtra) record;

		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );
		// All four keys must match, so only one progressivo row of the question is removed.
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? AND progressivo= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, rec.getIdd() );
		pstmt.setInt( 2, rec.getIdgr() );
		pstmt.setInt( 3, rec.getIdq() );
		pstmt.setInt( 4, rec.getProgressivo() );

		// Eseguo la query
		return executeUpdateSQL();
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace(){

		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		// With INSERT OR REPLACE, a row that clashes with a uniqueness constraint replaces the old
		// one instead of failing. The placeholder order must match massiveInsertOrReplaceRecord.
		sbSQLMI.append("INSERT OR REPLACE INTO ").append( AppDb.TABLE_ANSWERSEXTRA.getName() );
		sbSQLMI.append( " (  ").append( AppDb.TABLE_ANSWERSEXTRA.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );

		return  sbSQLMI;
	}
	
	protected Object getRecordKeyFromModelInterface( ModelInterface model ) throws Exception {
		AnswerExtra record = (AnswerExtra) model;
		// This builds a string key by joining the four ids in decimal, in the order idd, idgr,
		// idq, progressivo, separated by "_". For example, idd 12, idgr 3, idq 4, progressivo 1
		// gives "12_3_4_1".
		return String.valueOf(record.getIdd()) + "_" + String.valueOf(record.getIdgr()) + "_" + String.valueOf(record.getIdq()) + "_" + String.valueOf(record.getProgressivo());
	}
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// The AnswerExtra constructor takes keyval, val01 to val10, then idd, idgr, idq,
		// progressivo, the same order as the insert bindings. AnswerExt is different: its ids come
		// first and in another order.
		return new AnswerExtra(
			rs.getString("keyval"),
			rs.getString("val01"),
			rs.getString("val02"),
			rs.getString("val03"),
			rs.getString("val04"),
			rs.getString("val05"),
			rs.getString("val06"),
			rs.getString("val07"),
			rs.getString("val08"),
			rs.getString("val09"),
			rs.getString("val10"),
			rs.getInt("idd"),
			rs.getInt("idgr"),
			rs.getInt("idq"),
			rs.getInt("progressivo")
			);
	}
	
}
