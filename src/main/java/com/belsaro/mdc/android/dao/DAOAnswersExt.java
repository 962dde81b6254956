package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.AnswerExt;

import java.util.Vector;

/**
 * Data access for the extended answers table. A row is keyed by idd, idgr, idq and progressivo, so
 * one question of one entry can hold several numbered rows. Each row has keyval, val01 to val10
 * and the modified flag.
 */
public class DAOAnswersExt extends DAO {

	DAOAnswersExt(AppDb Db) {
		super(Db.getSqliteDb(), AppDb.TABLE_ANSWERSEXT);
	}

	// Recupera la risposta di una data con un certo id di una certa sezione, per un certo entry, per un certo progressivo
	public AnswerExt getRecord(int idd, int idgr, int idq, int progressivo) throws Exception{

		// setLength(0) empties the shared buffer so the previous statement's text is not
		// prepended.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERSEXT.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERSEXT.getName() );
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? AND progressivo= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, idd );
		pstmt.setInt( 2, idgr );
		pstmt.setInt( 3, idq );
		pstmt.setInt( 4, progressivo );
		
		// Eseguo la query
		return (AnswerExt) executeOneQuerySQL();

	}

	// Recupera le risposte di una domanda con un certo id, per un certo entry
	public Vector getRecord(int idq, int idd) throws Exception{

		// The argument order is idq then idd, unlike the four-argument overload. It returns every
		// row for that question and entry, across all idgr and progressivo values, as a raw
		// Vector.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERSEXT.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERSEXT.getName() );
		sbSQL.append( " WHERE idq= ? AND idd= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, idq );
		pstmt.setInt( 2, idd );

		// Eseguo la query
		return executeQuerySQL();

	}

	@Override
	// Recupera tutte le risposte
	public Vector getRecord() throws Exception{
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERSEXT.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERSEXT.getName() );

		// Definisco il preparedStatement per la SQL
		setPrepareQuery( sbSQL.toString() );

		// Eseguo la query
		return executeQuerySQL();
	}

	// inserisce la struttura dati sul database
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {
		AnswerExt rec = (AnswerExt) record;

		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append( AppDb.TABLE_ANSWERSEXT.getName() );
		sbSQL.append( " ( ").append( AppDb.TABLE_ANSWERSEXT.getColumns() ).append( " ) " );
		// There are sixteen placeholders: keyval, val01 to val10 (11 strings), then idd, idgr,
		// idq, progressivo (4 ints), then modified. They follow getColumns() order. The same count
		// and order appear in massiveInsertOrReplaceRecord and
		// getSqlStatementForMassiveInsertOrReplace, and all three must change together.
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
		// The statement comes from getMassiveInsertOrReplaceStatement, not sbSQL, and only the
		// parameters are set here. The binding order must stay in step with
		// getSqlStatementForMassiveInsertOrReplace.
		AnswerExt rec = (AnswerExt) record;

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
		AnswerExt rec = (AnswerExt) record;

		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append( AppDb.TABLE_ANSWERSEXT.getName() );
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
		// As in the insert, modified is overwritten by markAsModified, so false clears an earlier
		// flag. All four key columns appear only in WHERE and must all match, so a wrong
		// progressivo updates nothing.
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

	@Override
	// Cancella la risposta con un certo progressivo di una data domanda di una certa sezione di un certo entry
	public int deleteRecord(ModelInterface record) throws Exception{
		AnswerExt rec = (AnswerExt) record;

		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append( AppDb.TABLE_ANSWERSEXT.getName() );
		// This removes a single progressivo row. Other rows of the same question and entry stay.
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
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// The AnswerExt constructor takes idq, idd, idgr, progressivo. This id order differs from
		// Answer (idq, idgr, idd) and from the table. Columns are read by name, so only this
		// argument order matters.
		return new AnswerExt(
			rs.getInt("idq"),
			rs.getInt("idd"),
			rs.getInt("idgr"),
			rs.getInt("progressivo"),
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
			rs.getString("val10")
			);
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace(){

		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		// With INSERT OR REPLACE, a row that clashes with a uniqueness constraint replaces the old
		// one instead of failing. These 16 placeholders must match the bindings in
		// massiveInsertOrReplaceRecord.
		sbSQLMI.append("INSERT OR REPLACE INTO ").append( AppDb.TABLE_ANSWERSEXT.getName() );
		sbSQLMI.append( " ( ").append( AppDb.TABLE_ANSWERSEXT.getColumns() ).append( " ) " );
		sbSQLMI.append( " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) " );

		return  sbSQLMI;
	}

}
