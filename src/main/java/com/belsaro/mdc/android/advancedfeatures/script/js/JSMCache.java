/*
 * Gives scripts a persistent key-value store in the param table. Global values live under category
 * JS_GLOBAL_VAR. Local values live under JS_LOCAL_VAR_ plus the current idgr from
 * AppDataCollection, so each idgr has its own set. Setters insert or replace one row, getters read
 * one row, and the static clear methods delete by category string. Failures never reach script:
 * they are logged, and the getters then return an empty string.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.AExtDAOParamTable;
import com.belsaro.mdc.android.model.ParamTable;

public class JSMCache extends AJSM {

    private final static String PARAM_CATEGORY_GLOBAL_VAR = "JS_GLOBAL_VAR";
    private final static String PARAM_CATEGORY_LOCAL_VAR = "JS_LOCAL_VAR";

    private Context mContext = null;

    public JSMCache(Context context) {
        mContext = context;
    }

    public static void clearLocalCache(int idgr) {
        try {
            AExtDAOParamTable daoPt = AppDb.getInstance().getDAOFactory().getDAOParamTable();
            // Deletes by the category for one idgr; for example, idgr 7 targets everything stored
            // as JS_LOCAL_VAR_7. Exceptions are only logged.
            daoPt.deleteRecord(PARAM_CATEGORY_LOCAL_VAR + "_" + idgr);
        } catch (Exception E) {
            Log.printException(null, E);
        }
    }

    public static void clearGlobalCache() {
        try {
            // Removes every global value at once by passing the whole global category.
            AppDb.getInstance().getDAOFactory().getDAOParamTable().deleteRecord(PARAM_CATEGORY_GLOBAL_VAR);

        } catch (Exception E) {
            Log.printException(null, E);
        }
    }

    /**
     * Global value
     */
    @JavascriptInterface
    public void setGlobalValue(String name, String value) {
        try {
            ParamTable pt = new ParamTable();
            pt.setParamcategory(PARAM_CATEGORY_GLOBAL_VAR);
            pt.setParamname(name);
            pt.setParamvalue(value);

            // Insert-or-replace, so setting the same name again is meant to overwrite the earlier
            // value rather than add a row.
            AppDb.getInstance().getDAOFactory().getDAOParamTable().massiveInsertOrReplaceRecord(pt, true);

        } catch (Exception E) {
            // Errors go to both the script log and the app log, and the call simply returns.
            printJsExceprion(getClass().getName(), "setGlobalValue(String name, String value)", E);
            Log.printException(this, E);
        }
    }

    @JavascriptInterface
    public String getGlobalValue(String name) {
        // Returned as-is when no row exists or the read fails, so script cannot tell a missing
        // name from an empty value.
        String sValue = "";

        try {
            ParamTable pt = AppDb.getInstance().getDAOFactory().getDAOParamTable().getRecord(PARAM_CATEGORY_GLOBAL_VAR, name);
            if (pt != null) {
                sValue = pt.getParamvalue();
            }

        } catch (Exception E) {
            printJsExceprion(getClass().getName(), "getGlobalValue(String name)", E);
            Log.printException(this, E);
        }
        return sValue;
    }

    /**
     * Local value
     */
    @JavascriptInterface
    public void setValue(String name, String value) {
        try {
            AppDataCollection mAppData = AppDataCollection.getInstance();
            // The idgr is read on every call, so after the current idgr changes, values set under
            // the old one are no longer seen by getValue.
            int idgr = mAppData.getCurrentIdgr();

            // For example, idgr 12 gives category JS_LOCAL_VAR_12, the same string that getValue
            // and clearLocalCache build.
            String paramCategory = PARAM_CATEGORY_LOCAL_VAR + "_" + idgr;

            ParamTable pt = new ParamTable();
            pt.setParamcategory(paramCategory);
            pt.setParamname(name);
            pt.setParamvalue(value);

            AppDb.getInstance().getDAOFactory().getDAOParamTable().massiveInsertOrReplaceRecord(pt, true);

        } catch (Exception E) {
            printJsExceprion(getClass().getName(), "setValue(String name, String value)", E);
            Log.printException(this, E);
        }
    }


    @JavascriptInterface
    public String getValue(String name) {
        String sValue = "";
        try {
            AppDataCollection dc = AppDataCollection.getInstance();
            int idgr = dc.getCurrentIdgr();

            String paramCategory = PARAM_CATEGORY_LOCAL_VAR + "_" + idgr;
            AExtDAOParamTable daoPt = AppDb.getInstance().getDAOFactory().getDAOParamTable();
            ParamTable pt = daoPt.getRecord(paramCategory, name);

            if (pt != null) {
                sValue = pt.getParamvalue();
            }
        } catch (Exception E) {
            printJsExceprion(getClass().getName(), "getValue(String name)", E);
            Log.printException(this, E);
        }

        return sValue;
    }
}
