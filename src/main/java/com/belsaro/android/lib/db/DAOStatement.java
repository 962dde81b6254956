package com.belsaro.android.lib.db;

import com.belsaro.android.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SQL text plus positional parameters, all bound as strings. The array is sized by the '?' count
 * at preparation.
 */
public class DAOStatement {

   private String sql = null;

   private String[] params = null;


   private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


   private DAOStatement(String sql, int paramcount){
       this.sql = sql;
       this.params = new String[paramcount];
   }


   public  static DAOStatement prepareStatement(String sql) {
        int paramcount =  StringUtils.countOccurrences(sql, "?");
        DAOStatement stmt = new DAOStatement(sql,paramcount);
        return stmt;
     }

    public String getQuery(){
       return sql;
    }

    public String[] getParams(){
      return params;
    }


    public void setInt(int parameterIndex, int i) throws Exception {
        // Indices are 1-based. 0 or a value above the '?' count throws
        // ArrayIndexOutOfBoundsException.
        params[parameterIndex - 1]=String.valueOf(i);
    }



    public void setString(int parameterIndex, String s) throws Exception {

       params[parameterIndex - 1]=s;
    }

    public void setLong(int parameterIndex, long l) throws Exception {

      params[parameterIndex - 1]=String.valueOf(l);
    }


     public void setDouble(int parameterIndex, Double d) throws Exception {

       // A null Double goes through String.valueOf(Object) and binds the text "null".
       params[parameterIndex - 1]=String.valueOf(d);
    }

     public void setDate(int parameterIndex, Date dt) throws Exception {

         String sDate = "";

        try {
            sDate = sdf.format(dt);
        } catch (Exception e) {}

        // If formatting fails, for example on a null date, an empty string is bound.
        params[parameterIndex - 1]=sDate;
    }


    public void close(){
          // After close, getParams returns null and toString throws NullPointerException.
          sql = null;
          params = null;
    }


    @Override
    public String toString() {
        String s = "SQL : "+sql;

        for (int i=0; i < params.length; i++){
                s += "\nPARAM "+i+" : "+params[i];
        }

        return s;

    }
}
