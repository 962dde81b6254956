package com.belsaro.android.lib.db;

import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;

/**
 * Table name, comma-separated column list and modified-flag field name. Qualified column text is
 * precomputed once in the constructor.
 */
public class DAOTableDesc {

    private int id;
    private String name;
    private String columns;
    private String modifiedFieldName;
    private int columnsCount;
    private String columnscompletename;

    public DAOTableDesc(int id, String name, String cols, String modifiedFieldName) {
        this.id = id;
        this.name = name;
        this.columns = cols;
        this.modifiedFieldName = modifiedFieldName;


        StringTokenizerUtils stk = new StringTokenizerUtils(columns, ",");

       //calculate column count
        columnsCount = stk.size();

        //calculate column name with table name
        String ccomplete = "";
        boolean first = true;

        // Builds "name.col" pairs joined by commas without trimming, e.g. name "t", columns "a,b"
        // give "t.a,t.b".
        while (stk.hasMoreElements()) {
          String column = stk.nextString();
          if (first) {
            first = false;
            ccomplete += name+"."+column;
          } else {
            ccomplete += ","+name+"."+column;
          }
       }

       columnscompletename = ccomplete;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getColumns() {
        return this.columns;
    }

    /**
     * Each column is trimmed, qualified when tabname is not blank, and aliased as prefix+column
     * when prefix is not blank. For example, columns "a, b", tabname "t" and prefix "p_" give "t.a
     * AS p_a,t.b AS p_b". An empty column list gives "".
     */
    public String getColumns(String tabname, String prefix) {
        String ccomplete = "";
        String s         = StringUtils.trim(tabname);
        String s1        = StringUtils.trim(prefix);

        ccomplete = "";

        //calculate column name with table name
        StringTokenizerUtils stk = new StringTokenizerUtils(columns, ",");

        String column;
        String completeColumnName;
        String completePrefix;

        while (stk.hasMoreElements()) {
            column = StringUtils.trim(stk.nextString());

            completeColumnName = column;
            if (s.length() > 0) completeColumnName = s + "." + column;

            completePrefix = "";
            if (s1.length() > 0) completePrefix = " AS " + s1 + column;

            // A comma is added only once text exists, so the result never starts with a comma.
            ccomplete += ccomplete.length() == 0 ? completeColumnName + completePrefix : "," + completeColumnName + completePrefix;


        }

        column = ccomplete;


        return column;
    }

    public String getColumnscompletename() {
        return this.columnscompletename;
    }

    public String getModifiedFieldName() {
        return this.modifiedFieldName;
    }

    public int getColumnsCount() {
        return columnsCount;
    }

}
