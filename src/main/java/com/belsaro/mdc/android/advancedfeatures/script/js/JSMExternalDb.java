/*
 * Lets page scripts open SQLite files by path, run queries and statements on them, and get the
 * results back as JSON. getDbDefinition probes a path and returns a JSON definition, which select
 * and execSQL later parse to reopen the same file with the same flags. Every call opens its own
 * connection and closes it before returning. All opening goes through openDb, which returns null
 * on any failure, so callers treat null as "could not open".
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSExternalDbDefinition;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSMExternalDb  extends AJSM implements JSMEventID             {

    /**
     * Stored at construction; no method in this class reads it.
     */
    private Context mContext = null;

    public JSMExternalDb(Context context) {
        mContext = context;
    }

    private SQLiteDatabase openDb(String path, boolean readOnly, boolean createIfNecessary) {
        SQLiteDatabase db = null;
        // The name check is case-insensitive and matches anywhere in the path, so
        // "/data/x/MDCDB.db.bak" is refused too; the thrown exception is caught below and yields
        // null.
        try {
            // Do not allow to use application internal database
            if (path.toLowerCase().indexOf("mdcdb.db".toLowerCase()) >= 0)   throw new Exception("Invalid database name, You can't open internal database.");

            // Open database
            int flags = 0;
            // Flags start at zero, which is OPEN_READWRITE; OPEN_READONLY and CREATE_IF_NECESSARY
            // are OR-ed in only when requested.
            flags |= readOnly ? SQLiteDatabase.OPEN_READONLY: 0;
            flags |= createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY: 0;
            db = SQLiteDatabase.openDatabase(path, null, flags);
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"openDb(String path, boolean readOnly, boolean createIfNecessary)", E);
            Log.printException(this, E);
        }
        return db;
    }

    @JavascriptInterface
    public String getDbDefinition(String path, boolean readOnly, boolean createIfNecessary) {

        // Open database
        JSExternalDbDefinition jsDbDefinition = new JSExternalDbDefinition(false, "",false, false);
        // The default is marked invalid with an empty path and is returned as is when the file
        // cannot be opened.
        try {
            SQLiteDatabase db = openDb(path, readOnly, createIfNecessary);
            if (db != null) {
                // The connection only proves the path opens and is closed at once; the returned
                // JSON carries the path and flags so later calls can reopen it.
                db.close();
                jsDbDefinition = new JSExternalDbDefinition(true, path, readOnly, createIfNecessary);
            }
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"getDbDefinition(String path, boolean readOnly, boolean createIfNecessary)", E);
            Log.printException(this, E);
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String sGson = gson.toJson(jsDbDefinition);
        return sGson;
    }


    @JavascriptInterface
    public String select(String jsonJSExternalDbDefinition, String selectQuery) {
        JSONArray JSONResultSet = new JSONArray();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JSExternalDbDefinition jsDbDefinition = gson.fromJson(jsonJSExternalDbDefinition, JSExternalDbDefinition.class);
            db = openDb(jsDbDefinition.getPath(), jsDbDefinition.isReadOnly(), jsDbDefinition.isCreateIfNecessary());
            if (db != null) {
                // Each row becomes a JSON object from column name to string value, with SQL NULL
                // stored as ""; when a row has duplicate column names, the last one wins.
                cursor = db.rawQuery(selectQuery, null);
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    int totalColumn = cursor.getColumnCount();
                    JSONObject JSONRow = new JSONObject();
                    for (int i = 0; i < totalColumn; i++) {
                        if (cursor.getColumnName(i) != null) {
                            try {
                                if (cursor.getString(i) != null)
                                    JSONRow.put(cursor.getColumnName(i), cursor.getString(i));
                                else JSONRow.put(cursor.getColumnName(i), "");
                            } catch (Exception e) {
                                // A failure on one column is printed and skipped without dropping
                                // the row.
                                e.printStackTrace();
                            }
                        }
                    }
                    JSONResultSet.put(JSONRow);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"select(String jsonJSExternalDbDefinition, String selectQuery)", E);
            Log.printException(this, E);
        }

        // Closing again here covers the exception path; errors, including a null cursor or
        // database when nothing was opened, are swallowed.
        try { cursor.close(); } catch (Exception e) {}
        try { db.close();     } catch (Exception e) {}

        // Errors still produce a result: "[]", or the rows collected before the failure.
        return JSONResultSet.toString();
    }


    @JavascriptInterface
    public boolean execSQL(String jsonJSExternalDbDefinition, String sql) {
        boolean bRet = false;
        SQLiteDatabase db = null;

        // Open database
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JSExternalDbDefinition jsDbDefinition = gson.fromJson(jsonJSExternalDbDefinition, JSExternalDbDefinition.class);
            db = openDb(jsDbDefinition.getPath(), jsDbDefinition.isReadOnly(), jsDbDefinition.isCreateIfNecessary());
            if (db != null) {
                db.execSQL(sql);
                // True only when the statement ran without throwing; a failed parse, open or
                // statement leaves false.
                bRet = true;
            }
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"execSQL(String jsonJSExternalDbDefinition, String sql)", E);
            Log.printException(this, E);
        }

        // Close database
        try {  db.close(); } catch (Exception e) {}

        return bRet;
    }

}
