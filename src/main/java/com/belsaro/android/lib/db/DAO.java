package com.belsaro.android.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Base for per-table DAOs. Each instance shares sbSQL, pstmt and modelInterface across calls, so
 * one query must finish before the next starts.
 */
public abstract class DAO {

	// ///////////////////////////////////////////////////////////////
	// Classes constants
	// ///////////////////////////////////////////////////////////////
	private static final String LOG_TAG = "MDC_LIB_DAO";

	private static final boolean DEBUG 	= false;

	// ///////////////////////////////////////////////////////////////
	// Class variables
	// ///////////////////////////////////////////////////////////////

	// Instance of class modelInterface
	private ModelInterface modelInterface = null;
	// Instance Calendar
	private Calendar calendar = Calendar.getInstance();

	// Prepared statements
	private DAOStatement pstmt = null;
    private DAOStatement pstmtMI = null;
    private SQLiteDatabase db = null;

	private DAOTableDesc table = null;
	private long lTimeStamp = 0;             

	private int  param_count = 0;

	// String buffer used for database access
	protected StringBuffer sbSQL      = null;

    private static long stt = 0;
    private static long sttt = 0;

	// ///////////////////////////////////////////////////////////////
	// Constructors
	// ///////////////////////////////////////////////////////////////
	protected DAO(SQLiteDatabase db, DAOTableDesc table){
        this.db = db;
		this.table      = table;
		sbSQL           = new StringBuffer( "" );
		// Taken once at construction, so every use in this instance sees the same moment.
		lTimeStamp 	    = pTimeStamp();

        // This abstract method is called from the constructor, before subclass fields are
        // initialized, so implementations must not read their own instance fields.
        String sSQLMI = getSqlStatementForMassiveInsertOrReplace().toString();
        pstmtMI = DAOStatement.prepareStatement(sSQLMI);
        
    }


    protected DAOResultset executeRawQuery() throws Exception{
     // The caller owns the returned result set and must close it. setPrepareQuery must have been
     // called first.
     Cursor cr = db.rawQuery(pstmt.getQuery(),pstmt.getParams());
     DAOResultset rs = new DAOResultset(cr);

     return rs;
   }



	// ///////////////////////////////////////////////////////////////
	// DAO methods 
	// ///////////////////////////////////////////////////////////////

       protected ModelInterface executeOneQuerySQL() throws Exception{
           return  executeOneQuerySQL(false);
       }


	/**
	 * Returns only the first row, or null when the query yields no rows.
	 */
	protected ModelInterface executeOneQuerySQL(boolean trace) throws Exception{               

        if (trace){
          Log.println(pstmt.toString());
        }

        Cursor cr = db.rawQuery(pstmt.getQuery(),pstmt.getParams());
        DAOResultset rs = new DAOResultset(cr);
        

        // Reset so that an empty result cannot return the record from an earlier call.
        modelInterface = null;
        try {
        if (rs.first()) {
        modelInterface = getRecordFromResultSet(rs);
        }
        } finally {
        rs.close();
        }

        return modelInterface;
    }

	protected Vector executeQuerySQL() throws Exception{
           return executeQuerySQL(false);
        }

	protected Vector executeQuerySQL(boolean trace) throws Exception{
    
        Vector vRet = new Vector();

        if (trace){ 
           Log.println(pstmt.toString());             
           }

       
        Cursor cr = db.rawQuery(pstmt.getQuery(),pstmt.getParams());
        
        DAOResultset rs = new DAOResultset(cr);
        

        // Rows mapped to null are skipped, so the vector can hold fewer elements than rows. No
        // rows give an empty vector.
        try {
        while ( rs.next() ) {
          
            modelInterface = getRecordFromResultSet(rs);

            if (modelInterface !=null){
                vRet.addElement(modelInterface);
            }
            
        }

        } finally {
        rs.close();
        }


        return vRet;
        
    } 



    protected int executeUpdateSQL() throws Exception{
        return executeUpdateSQL(false);
    }

	protected int executeUpdateSQL(boolean trace) throws Exception{
        int iRet = 0;
        if (trace){
         Log.println(pstmt.toString());
        }
		
		// execSQL reports no affected-row count, so this method returns 0 whatever it changed.
		db.execSQL(pstmt.getQuery(),pstmt.getParams());

        return iRet;
   }

   protected int executeMassiveInsertOrReplaceSQL() throws Exception {
       return executeMassiveInsertOrReplaceSQL(false);
   }

    protected int executeMassiveInsertOrReplaceSQL(boolean trace) throws Exception{
        int iRet = 0;
        if (trace){
            Log.println(pstmtMI.toString());
        }
        // Runs the single statement built at construction with whatever values were bound through
        // getMassiveInsertOrReplaceStatement. Values are kept between calls, so any value not
        // rebound keeps its previous value.
        db.execSQL(pstmtMI.getQuery(),pstmtMI.getParams());
       

        return iRet;
   }

    protected DAOStatement setPrepareQuery(String sql) throws Exception{
        sbSQL.setLength(0);
		sbSQL.append(sql); 

        // Closing clears the old statement's sql and params, so any DAOStatement returned earlier
        // cannot be used after this.
        if (pstmt!=null) {
          pstmt.close();
          pstmt = null;
        }
       pstmt = DAOStatement.prepareStatement(sql);

       return pstmt;

  
     }


    protected DAOStatement getMassiveInsertOrReplaceStatement() {
          return pstmtMI;
     }


    abstract protected Vector       getRecord           () throws Exception;   
    abstract protected StringBuffer getSqlStatementForMassiveInsertOrReplace();
	abstract protected ModelInterface getRecordFromResultSet( DAOResultset rs   ) throws Exception;

	abstract public int  massiveInsertOrReplaceRecord( ModelInterface model, boolean commit ) throws Exception; 
    abstract public int  insertRecord( ModelInterface model , boolean commit) throws Exception;
	abstract public int  updateRecord( ModelInterface model, boolean commit ) throws Exception; 
	abstract public int  deleteRecord( ModelInterface model ) throws Exception;


    public Vector getModifiedRecord(){
            Vector vRet = new Vector();
            try {
            sbSQL.setLength(0);
            sbSQL.append( "SELECT " ).append( table.getColumns());
            sbSQL.append( " FROM  " ).append( table.getName());
            // Uses the literal column name "modified", not table.getModifiedFieldName().
            sbSQL.append( " WHERE modified = 1" );

            setPrepareQuery(sbSQL.toString());
            vRet =  executeQuerySQL();

            } catch ( Exception E ){
                // Any failure is logged and yields an empty vector.
                Log.printException( "DAO.getModifiedRecord()", E );
                
            }

            

            return vRet;
    }

    public int getRecordCount(){
          int iRet = 0;
          try {
            sbSQL.setLength(0);
            sbSQL.append( "SELECT COUNT(*) AS nreccount");
            sbSQL.append( " FROM  " ).append( table.getName());

            DAOStatement stmt = DAOStatement.prepareStatement(sbSQL.toString());
            Cursor cr = db.rawQuery(stmt.getQuery(),stmt.getParams());
             DAOResultset rs = new DAOResultset(cr);

            while (rs.next()) iRet = rs.getInt("nreccount");
            rs.close();
            stmt.close();
           } catch (Exception E) {
            Log.printException("DAO.getRecordCount", E);
           }

     
         return iRet;   
    }

	
	public void deleteAll() throws Exception{
		sbSQL.setLength(0);			
		sbSQL.append( "DELETE" );
		sbSQL.append( " FROM  " ).append( table.getName());

        setPrepareQuery(sbSQL.toString());
		
		executeUpdateSQL();
	}



    /**
     * Only clears statement contents. The database is left open for its owner.
     */
    public void  close(){
    	if (pstmt !=null) try{ pstmt.close(); } catch (Exception e){};
        if (pstmtMI !=null) try{ pstmtMI.close(); } catch (Exception e){};
        
    }

	// ///////////////////////////////////////////////////////////////
	// Private functions
	// ///////////////////////////////////////////////////////////////

    private long pTimeStamp() {
		calendar.setTime(new Date());
		int iYY = calendar.get( Calendar.YEAR );
		// Calendar months are 0-based, hence +1.
		int iMo = calendar.get( Calendar.MONTH ) + 1;
		int iGG = calendar.get( Calendar.DAY_OF_MONTH );
		int iHH = calendar.get( Calendar.HOUR_OF_DAY );
		int iMM = calendar.get( Calendar.MINUTE );
		int iSS = calendar.get( Calendar.SECOND );

		StringBuffer sSButil = new StringBuffer();
		sSButil.append( iYY );
		// Each field after the year is zero-padded to two digits, giving yyyyMMddHHmmss as a
		// 14-digit number that fits in a long.
		sSButil.append( iMo < 10 ? ("0" + iMo) : ("" + iMo) );
		sSButil.append( iGG < 10 ? ("0" + iGG) : ("" + iGG) );
		sSButil.append( iHH < 10 ? ("0" + iHH) : ("" + iHH) );
		sSButil.append( iMM < 10 ? ("0" + iMM) : ("" + iMM) );
		sSButil.append( iSS < 10 ? ("0" + iSS) : ("" + iSS) );
		return Long.parseLong(sSButil.toString());
	}


}
