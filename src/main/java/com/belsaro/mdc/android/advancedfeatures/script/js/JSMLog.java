/*
 * Lets page scripts write debug lines, which are kept in the AppDataCollectionScript log and
 * echoed to the application log with a "JSMLog: " prefix.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;

public class JSMLog extends AJSM {

    private Context mContext = null;
    private boolean mDebugEnable= false;

    public JSMLog(Context context) {
        mContext = context;
        try {
            // The flag is read once here from the current questionnaire; if any link in the chain
            // is missing it stays false, and later changes are not seen.
            mDebugEnable = AppDataCollection.getInstance().getCurrentQuestionnaire().getQExt().isJsDebug();
        }
        catch (Exception e) { }
    }

    @JavascriptInterface
    public void println(String message) {
        // With debugging off, messages are dropped entirely.
        if (mDebugEnable) {
            // Keep message in the script log
            AppDataCollectionScript.getInstance().addJsLogMessage(message);
            // show message in the application log
            Log.println("JSMLog: "  + message );
        }
    }
 }
