package com.belsaro.android.lib.db;

import android.database.Cursor;

import com.belsaro.android.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Thin wrapper over a Cursor. close() closes the underlying cursor.
 */
public class DAOResultset {

    private Cursor cr = null; 

    private int columnsCount = 0;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
   
	 public DAOResultset(Cursor cr) {
	    this.cr = cr;

       // count of columns in the cursor

        try{ this.columnsCount = cr.getColumnNames().length;} catch (Exception e){}

	  }




      //cursor navigation
      public boolean first(){
             return cr.moveToFirst();
      }

        public boolean next(){
        return cr.moveToNext();
        }

        public boolean previous(){
        return cr.moveToPrevious();
        }

        public boolean last(){
        return cr.moveToLast();
        }

        public void close(){
            cr.close();
        }

        public int getColumnIndex(String columnName){
            return cr.getColumnIndex(columnName);
        }

        public int getColumnsCount(){
                return columnsCount;
        }


        //typed mapped methods

        public String getString(int columnIndex){
            return StringUtils.trim(cr.getString(columnIndex));              
        }

        public String getString(String columnName){            
            // The name-based getters use Cursor.getColumnIndex, which gives -1 for an unknown
            // column.
            return getString(cr.getColumnIndex(columnName));
        }

         public int getInt(int columnIndex){
            return cr.getInt(columnIndex);
        }

        public int getInt(String columnName){
            return getInt(cr.getColumnIndex(columnName));
        }

        public long getLong(int columnIndex){
            return cr.getLong(columnIndex);
        }

        public long getLong(String columnName){
            return getLong(cr.getColumnIndex(columnName));
        }

        public double getDouble(int columnIndex){
            return cr.getDouble(columnIndex);
        }

        public double getDouble(String columnName){
            return getDouble(cr.getColumnIndex(columnName));
        }

        public Date getDate(int columnIndex){
             String sDate = getString(columnIndex);
             // A missing or unparsable value yields the epoch, Date(0), instead of an exception.
             // Text must match the pattern written by DAOStatement.setDate.
             Date d = new Date(0);
		      try { d = sdf.parse(sDate); } catch (Exception e) {}
             return d;
        }

         public Date getDate(String columnName){
                return getDate(cr.getColumnIndex(columnName));
         }

}
