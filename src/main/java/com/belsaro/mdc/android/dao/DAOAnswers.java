package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.Answer;

import java.util.Vector;

/**
 * Data access for the answers table. A row is keyed by idd, idgr and idq and also holds dttime,
 * val and a modified flag. All SQL is built in the inherited sbSQL buffer and bound by position.
 */
public class DAOAnswers extends DAO{

	DAOAnswers(AppDb Db) {
		super(Db.getSqliteDb(), AppDb.TABLE_ANSWERS);
	}

	// Recupera la risposta di una data con un certo id di una certa sezione, per un certo entry
	public Answer getRecord(int idd, int idgr, int idq) throws Exception{

		// setLength(0) empties the shared buffer so text from the previous statement does not
		// prefix this one.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERS.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, idd );
		pstmt.setInt( 2, idgr );
		pstmt.setInt( 3, idq );

		// Eseguo la query
		return (Answer) executeOneQuerySQL();

	}

	// Recupera le risposte di una domanda con un certo id, per un certo entry
	public Vector<Answer> getRecord(int idq, int idd) throws Exception{

		// This overload takes idq before idd, while the three-argument one takes idd first. It
		// returns every answer of that question for the entry, across all idgr values.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERS.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQL.append( " WHERE idq= ? AND idd= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, idq );
		pstmt.setInt( 2, idd );

		// Eseguo la query
		return executeQuerySQL();

	}

	// Recupera tutte le risposte
	@Override
	public Vector getRecord() throws Exception{
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append( AppDb.TABLE_ANSWERS.getColumns() );
		sbSQL.append( " FROM  ").append( AppDb.TABLE_ANSWERS.getName() );

		// Definisco il preparedStatement per la SQL
		setPrepareQuery( sbSQL.toString() );

		// Eseguo la query
		return executeQuerySQL();
	}

	// inserisce la struttura dati sul database
	@Override
	public int insertRecord(ModelInterface record, boolean markAsModified) throws Exception {

		Answer rec = (Answer) record;

		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQL.append(" ( ").append( AppDb.TABLE_ANSWERS.getColumns()).append(" ) ");
		// The six placeholders are bound in getColumns() order: dttime, val, idd, idgr, idq,
		// modified. If the column list changes, this count and every binding must change with it,
		// both here and in the massive insert.
		sbSQL.append(" VALUES ( ?,?,?,?,?,? ) ");

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setString( 1, rec.getDttime() );
		pstmt.setString( 2, rec.getVal() );
		pstmt.setInt( 3, rec.getIdd() );
		pstmt.setInt( 4, rec.getIdgr() );
		pstmt.setInt( 5, rec.getIdq() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(6, (markAsModified) ? 1 : 0);


		return executeUpdateSQL();

	}

	// aggiorna la struttura dati sul database
	@Override
	public int updateRecord(ModelInterface record, boolean markAsModified) throws Exception {
		Answer rec = (Answer) record;

		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQL.append(" SET ");
		sbSQL.append( " dttime = ? " );
		sbSQL.append( ",val = ? " );
		// modified is overwritten with markAsModified, so an update passing false clears a flag
		// set earlier. The key columns appear only in WHERE and never change. If no row matches,
		// nothing is updated.
		sbSQL.append( ",modified = ? " );
		sbSQL.append( " WHERE " );
		sbSQL.append( " idd = ? " );
		sbSQL.append( " AND idgr = ? " );
		sbSQL.append( " AND idq = ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setString( 1, rec.getDttime() );
		pstmt.setString( 2, rec.getVal() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(3, (markAsModified) ? 1 : 0);

		// where
		pstmt.setInt( 4, rec.getIdd() );
		pstmt.setInt( 5, rec.getIdgr() );
		pstmt.setInt( 6, rec.getIdq() );



		// Eseguo la query
		return executeUpdateSQL();
	}

	// Cancella la risposta di una data domanda di una certa sezione di un certo entry
	@Override
	public int deleteRecord(ModelInterface record) throws Exception{
		Answer rec = (Answer) record;

		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQL.append( " WHERE idd= ? AND idgr= ? AND idq= ? " );

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = setPrepareQuery( sbSQL.toString() );

		// Inserisco i parametri
		pstmt.setInt( 1, rec.getIdd() );
		pstmt.setInt( 2, rec.getIdgr() );
		pstmt.setInt( 3, rec.getIdq() );

		// Eseguo la query
		return executeUpdateSQL();
	}
	@Override
	public int massiveInsertOrReplaceRecord( ModelInterface record, boolean markAsModified ) throws Exception{
		Answer rec = (Answer) record;

		// Definisco il preparedStatement per la SQL
		DAOStatement pstmt = getMassiveInsertOrReplaceStatement();

		// Inserisco i parametri
		pstmt.setString( 1, rec.getDttime() );
		pstmt.setString( 2, rec.getVal() );
		pstmt.setInt( 3, rec.getIdd() );
		pstmt.setInt( 4, rec.getIdgr() );
		pstmt.setInt( 5, rec.getIdq() );

		// Aggiungiamo un flag che indica cha l'elemento è stato modificato
		pstmt.setInt(6, (markAsModified) ? 1 : 0);


		return executeMassiveInsertOrReplaceSQL();	
		
	}
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {
		// Columns are read by name, so their order in the result does not matter. The Answer
		// constructor takes idq, idgr, idd, val, dttime, which is not the table order.
		return new Answer(
			rs.getInt("idq"),
			rs.getInt("idgr"),
			rs.getInt("idd"),
			rs.getString("val"),
			rs.getString("dttime")
			);
	}

	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace(){

		// This is a local buffer, not sbSQL, so building the statement leaves the shared buffer
		// untouched.
		StringBuffer sbSQLMI = new StringBuffer();
		sbSQLMI.setLength(0);
		// With INSERT OR REPLACE, a row that clashes with a uniqueness constraint replaces the old
		// one instead of failing. The placeholder order must match the bindings in
		// massiveInsertOrReplaceRecord.
		sbSQLMI.append("INSERT OR REPLACE INTO ").append( AppDb.TABLE_ANSWERS.getName() );
		sbSQLMI.append(" ( ").append( AppDb.TABLE_ANSWERS.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,? ) ");

		return  sbSQLMI;
	}

}
