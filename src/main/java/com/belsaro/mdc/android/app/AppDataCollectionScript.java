/*
 * Builds one HTML page holding a JavaScript program from the current questionnaire's stored
 * scripts, loads it into a JSEvaluator alongside thirteen Java bridge objects, and then calls the
 * generated functions when app or question events occur. initScript must run first: it creates the
 * evaluator and bridge objects, builds the OptimizedScriptLoader that indexes scripts by idd, type
 * and idref, writes script.html and loads it. Each event method asks that same index whether a
 * script exists, calls the matching function only then, and otherwise hands 1 straight to the
 * callback. A per-idgr table of buffers collects JavaScript log text that can be read, cleared or
 * written to log.txt.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.jsbeautifier.JSBeautifier;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSEvaluator;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSEvaluatorListener;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSReturnCallBack;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventListener;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMBeacon;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMCache;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMConfig;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMDataCollection;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMExternalDb;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMIoT;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMLocation;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMLog;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMSummaryPdf;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMSystem;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMTabGen;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMUi;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMUtil;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSBeacon;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSForm;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValue;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValueExt;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValueExtra;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSIoTMessage;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSTabGen;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSTabGenAcq;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSTabGenFirstSegment;
import com.belsaro.mdc.android.dao.AExtDAOScripts;
import com.belsaro.mdc.android.model.MdcBeacon;
import com.belsaro.mdc.android.model.MdcScript;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGen;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Single shared instance reached through getInstance; its evaluator, loader and bridge objects
 * belong to whichever questionnaire was current at the latest initScript call.
 */
public class AppDataCollectionScript {

    /**
     * Indent placed before the return 1 line added to each generated function; the beautifier
     * reformats the whole script afterwards anyway.
     */
    private final static String INDENT_SPACES = "    ";

    private        AppDataCollectionScriptListener mListener;
    private        Context                         mContext         = null;
    private        JSEvaluator                     js               = null;
    /**
     * Log text kept per idgr, so each data collection has its own JavaScript log; entries are
     * created on first use and never removed here.
     */
    private        Hashtable<Integer, StringBuffer> hsIdgrJsLog     = null;
    /**
     * Null until initScript; getDataCollectionScriptFile and every event method dereference it, so
     * none of them may run before initScript.
     */
    private        OptimizedScriptLoader           mOptimizedScriptLoader;
    private        int                             mIdq;
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static AppDataCollectionScript         me = null;

    /**
     * Written just before and just after the beautified script inside script.html, marking where
     * the JavaScript part of the page begins and ends.
     */
    public static final String START_JS_CODE_LINE = "// ----- START JS";
    public static final String END_JS_CODE_LINE   = "// ----- END JS";

    /**
     * Both files go into the folder chosen by getDataCollectionScriptFolder, so they switch
     * between public and private storage together.
     */
    private static final String SCRIPT_FILE_NAME   = "script.html";
    private static final String LOG_FILE_NAME      = "log.txt";

    private JSMDataCollection jsmDataCollection;
    private JSMLog            jsmLog;
    private JSMUi             jsmUi;
    private JSMTabGen         jsmTabGen;
    private JSMCache          jsmCache;
    private JSMSummaryPdf     jsmSummaryPdf;
    private JSMSystem         jsmSystem;
    private JSMIoT            jsmIoT;
    private JSMUtil           jsmUtil;
    private JSMLocation       jsmLocation;
    private JSMConfig         jsmConfig;
    private JSMBeacon         jsmBeacon;
    private JSMExternalDb     jsmExternalDb;

    /**
     * True only after initScript has loaded the page without an exception; setJSMEventListener
     * refuses to run while it is false.
     */
    private boolean isInit;


    private AppDataCollectionScript(){
        // The log table exists from construction, so the log methods work even before initScript.
        hsIdgrJsLog = new Hashtable<Integer, StringBuffer>();
        isInit      = false;
    }

    /**
     * Method to get the single instance of this class (implementation of the Singleton design pattern)
     * @return the single instance of this class
     */
    public static AppDataCollectionScript getInstance(){
        if(me == null){
            me = new AppDataCollectionScript();
        }
        return me;
    }

    public void setAppDataCollectionScriptListener(AppDataCollectionScriptListener listener){
        mListener =  listener;
    }

    /**
     * Chooses the js folder under the public download root when the current questionnaire has JS
     * debugging on, otherwise under the private root, and creates it if it is missing.
     */
    private File getDataCollectionScriptFolder(){

        File    folderJs;
        boolean jsDebugEnable = false;

        // Any failure while reading the flag, such as there being no current questionnaire, falls
        // back to the private folder.
        try{
            jsDebugEnable = AppDataCollection.getInstance().getCurrentQuestionnaire().getQExt().isJsDebug();
        }catch (Exception e){
            jsDebugEnable = false;
        }

        if(jsDebugEnable){
            folderJs = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/js");
        }else{
            folderJs = new File(AppGlobalConstant.PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME + "/js");
        }

        // The mkdirs result is not checked; if creation fails, the error shows up later when a
        // FileWriter opens a file inside the folder.
        if(!folderJs.exists()) {
            folderJs.mkdirs();
        }

        return  folderJs;
    }

    /**
     * Turns any value into a single-quoted JavaScript string literal so it can be passed as one
     * argument of a generated function call. String.valueOf makes a null value arrive as the text
     * null inside quotes. Example: ab'c followed by a newline becomes 'ab\'c\n', with a backslash
     * before the quote and a backslash-n in place of the newline.
     */
    private String escapeJSOnParameter(String param){

        char   chars [] = String.valueOf(param).toCharArray();
        StringBuilder sb= new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            // The backslash is escaped along with both quote kinds, so input text cannot close the
            // literal or cancel an escape added here.
            switch (chars[i]) {
                case '\b': sb.append("\\b"); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\f': sb.append("\\f"); break;
                case '\r': sb.append("\\r"); break;
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // U+2028 and U+2029 are line terminators in ECMAScript source, and older engines
                // reject them raw inside string literals, so they are written as unicode escapes.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(chars[i]);
            }
        }
        return "'" + sb.toString() + "'";
    }


    /**
     * Method to get the path of the file containing the javascript script referred to the current questionnaire
     * @return  path of the file containing the javascript script referred to the current questionnaire
     **/
    public String getDataCollectionScriptFileName(){
        // Get the dir where save the file
        File  folderJs  = getDataCollectionScriptFolder();
        // The folder is resolved on every call, so the path follows the current questionnaire's JS
        // debug flag at that moment.
        File  fileHtml  = new File(folderJs, SCRIPT_FILE_NAME);
        return fileHtml.getAbsolutePath();
    }

    /**
     * Method to get the file containing the javascript script referred to the current questionnaire
     * @return  the file containing the javascript script referred to the current questionnaire
     **/
    public File getDataCollectionScriptFile() throws Exception {

        //-----------------------------------------------------
        //         TYPE DEFINITION AND CONSTANTS
        //-----------------------------------------------------
        StringBuffer sbScript = new StringBuffer();

        // The script is assembled in a fixed order: type definitions, lookup constants, the global
        // script, the app-level functions, then the per-question functions. Every script is read
        // through mOptimizedScriptLoader, so this method only works after initScript has created
        // the loader.
        sbScript.append("/*\n");
        sbScript.append(" *  -------------- OBJECT TYPE DEFINITION --------------   \n");
        sbScript.append(" */\n\n");
        // Each model class supplies its own JavaScript type definition text, which is appended
        // verbatim.
        sbScript.append(new JSForm().getScript());
        sbScript.append(new JSTabGenAcq().getScript());
        sbScript.append(new JSFormValue().getScript());
        sbScript.append(new JSFormValueExt().getScript());
        sbScript.append(new JSFormValueExtra().getScript());
        sbScript.append(new JSTabGen().getScript());
        sbScript.append(new JSTabGenFirstSegment().getScript());
        sbScript.append(new JSIoTMessage().getScript());
        sbScript.append(new JSBeacon().getScript());

        sbScript.append("\n\n");
        sbScript.append("/*\n");
        sbScript.append(" *  -------- END - OBJECT TYPE DEFINITION - END --------  \n");
        sbScript.append(" */\n\n");

        sbScript.append("/*\n");
        sbScript.append(" *  --------------------- CONSTANTS --------------------  \n");
        sbScript.append(" */\n\n");

        // Separator constants emitted under fixed names so page scripts can refer to them; their
        // values are written as given.
        sbScript.append("const LOOKUP_KEY_FIELD_VALUE_SEPARATOR='||';\n");
        sbScript.append("const LOOKUP_APP_SEPARATOR='<<>>';\n");
        sbScript.append("const LOOKUP_RECORD_SEPARATOR='/^0^/';\n");
        sbScript.append("const LOOKUP_RECORD_KEY_START='/^TGK=';\n");
        sbScript.append("const LOOKUP_RECORD_KEY_END='TGK^/';\n");
        sbScript.append("\n");

        sbScript.append("/*\n");
        sbScript.append(" *  ------------------ END - CONSTANTS  ---------------- \n");
        sbScript.append(" */\n\n");

        //---------------------------------------------------
        //              APP GLOBAL SCRIPT - QUESTIONNAIRE LEVEL
        //---------------------------------------------------

        sbScript.append("/*\n");
        sbScript.append(" *  ----------------- APP GLOBAL SCRIPT ----------------  \n");
        sbScript.append(" */\n\n");

        String sGlobalScript = "";
        // The global script is appended trimmed but not wrapped in a function, so its top-level
        // code runs when the page loads rather than on an event.
        MdcScript globalScript = mOptimizedScriptLoader.getQuestionnaireGlobalScript();
        if(globalScript != null){
            sGlobalScript = globalScript.getScript().trim();
        }

        sbScript.append(sGlobalScript);

        //--------------------------------------
        // ENTER_APP
        //--------------------------------------

        MdcScript appEnterScript   = mOptimizedScriptLoader.getQuestionnaireEnterScript();
        // A missing script and a blank one both give an empty string and no function; the loader
        // already drops blank scripts, so enterApp's null check matches whether q_enter_app
        // exists.
        String sAppEnterScript = StringUtils.trim(appEnterScript != null ? appEnterScript.getScript() : "");
        if(!sAppEnterScript.isEmpty()){
            sbScript.append("\n" + "function q_enter_app() {");
            sbScript.append("\n"  + sAppEnterScript );
            // The appended return 1 is reached only when the user code falls through, giving the
            // same value the Java side reports when no script exists.
            sbScript.append("\n" + INDENT_SPACES + "return 1;");
            sbScript.append("\n" + "}");
            sbScript.append("\n\n  ");
        }

        //--------------------------------------
        // EXIT_APP
        //--------------------------------------

        MdcScript appExitScript   = mOptimizedScriptLoader.getQuestionnaireExitScript();
        String sAppExitScript = StringUtils.trim(appExitScript != null ? appExitScript.getScript() : "");
        if(!sAppExitScript.isEmpty()){
            sbScript.append("\n" + "function q_exit_app() {");
            sbScript.append("\n"  + sAppExitScript );
            sbScript.append("\n" + INDENT_SPACES + "return 1;");
            sbScript.append("\n" + "}");
            sbScript.append("\n\n  ");
        }

        //--------------------------------------
        // BEACONS_ONCHANGE_APP
        //--------------------------------------

        MdcScript appBeaconScript = mOptimizedScriptLoader.getQuestionnaireBeaconsOnChangeScript();
        String sAppBeaconScript = StringUtils.trim(appBeaconScript != null ? appBeaconScript.getScript() : "");
        if(!sAppBeaconScript.isEmpty()){
            // The parameter receives the escaped JSON text that beaconsOnChangeApp builds from the
            // beacon list.
            sbScript.append("\n" + "function q_beacons_onchange_app(jsonBeaconsList) {");
            sbScript.append("\n"  + sAppBeaconScript );
            sbScript.append("\n" + INDENT_SPACES + "return 1;");
            sbScript.append("\n" + "}");
            sbScript.append("\n\n  ");
        }

        sbScript.append("\n\n");
        sbScript.append("/*\n");
        sbScript.append(" *  ---------- END - APP GLOBAL SCRIPT - END  ---------- \n");
        sbScript.append(" */\n\n");


        //---------------------------------------------------
        //              QUESTION SCRIPT - QUESTION LEVEL
        //---------------------------------------------------
        Vector<Question> vOfQ = AppDataCollection.getInstance().getSortedListOfAllQuestions();
        // Questions are visited in the sorted order given by AppDataCollection; each question can
        // get up to ten kinds of function, each named by its kind and the question's idd.
        for (Question q : vOfQ){

            int idd = q.getIdd();

            /** enter question script */
            MdcScript qEnterScript   = mOptimizedScriptLoader.getQuestionEnterScript(idd);
            String sQEnterScript = StringUtils.trim(qEnterScript != null ? qEnterScript.getScript() : "");
            if(!sQEnterScript.isEmpty()){
                // Example: idd 42 with the body x=1; produces function q_enter_42(fromBack,
                // currentIdd) { x=1; return 1; }, which enterQuestion(42, true, cb) calls with the
                // arguments true and 42.
                sbScript.append("\n" + "function q_enter_" + idd + "(fromBack, currentIdd) {");
                sbScript.append("\n"  + sQEnterScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** entered question script */
            MdcScript qEnteredScript   = mOptimizedScriptLoader.getQuestionEnteredScript(idd);
            String sQEnteredScript = StringUtils.trim(qEnteredScript != null ? qEnteredScript.getScript() : "");
            if(!sQEnteredScript.isEmpty()){
                sbScript.append("\n" + "function q_entered_" + idd + "(fromBack, currentIdd) {");
                sbScript.append("\n"  + sQEnteredScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** exit question script */
            MdcScript qExitScript   = mOptimizedScriptLoader.getQuestionExitScript(idd);
            String sQExitScript = StringUtils.trim(qExitScript != null ? qExitScript.getScript() : "");
            if(!sQExitScript.isEmpty()){
                // Exit functions name their first parameter back instead of fromBack; exitQuestion
                // passes its back flag in that position.
                sbScript.append("\n" + "function q_exit_" + idd + "(back, currentIdd) {");
                sbScript.append("\n"  + sQExitScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** action question script */
            Vector<MdcScript> qActionsScripts = mOptimizedScriptLoader.getQuestionActionsScripts(idd);
            // One function per action script. The loader's table is a Hashtable, so the order of
            // these functions in the file is not fixed, which does not change which functions
            // exist.
            for (MdcScript qActionScript: qActionsScripts) {
                // No null check is needed here: the list holds only stored scripts, and blank ones
                // were never stored.
                String sQActionScript = StringUtils.trim(qActionScript.getScript());
                int idRef = qActionScript.getIdref();
                if(!sQActionScript.isEmpty()){
                    // Example: a script with idd 7 and idref 3 becomes q_action_7_3, the same name
                    // actionQuestion(7, 3, cb) builds.
                    sbScript.append("\n" + "function q_action_" + idd + "_" + idRef + "(currentIdd) {");
                    sbScript.append("\n"  + sQActionScript );
                    sbScript.append("\n" + INDENT_SPACES + "return 1;");
                    sbScript.append("\n" + "}");
                    sbScript.append("\n\n  ");
                }
            }

            /** summarypdf mapping question script */
            MdcScript qSummaryPdfMappingScript = mOptimizedScriptLoader.getQuestionSummaryPdfMappingScript(idd);
            String sQSummaryPdfMappingScrip = StringUtils.trim(qSummaryPdfMappingScript != null ? qSummaryPdfMappingScript.getScript() : "");
            if(!sQSummaryPdfMappingScrip.isEmpty()){
                sbScript.append("\n" + "function q_summarypdfmapping_" + idd + "(currentIdd) {");
                sbScript.append("\n"  + sQSummaryPdfMappingScrip );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** q_barcodedata_ script */
            MdcScript qBarcodeDataScript = mOptimizedScriptLoader.getQuestionBarcodeDataScript(idd);
            String sQBarcodeDataScript = StringUtils.trim(qBarcodeDataScript != null ? qBarcodeDataScript.getScript() : "");
            if(!sQBarcodeDataScript.isEmpty()){
                sbScript.append("\n" + "function q_barcodedata_" + idd + "(currentIdd,barcodeType,data) {");
                sbScript.append("\n"  + sQBarcodeDataScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** q_recordclick_ script */
            MdcScript qRecordClickScript = mOptimizedScriptLoader.getQuestionRecordClickScript(idd);
            String sRecordClickScript = StringUtils.trim(qRecordClickScript != null ? qRecordClickScript.getScript() : "");
            if(!sRecordClickScript.isEmpty()){
                // The parameter order must match recordClick's argument array: idd, the TabGen
                // JSON string, type, position, then the dialog button.
                sbScript.append("\n" + "function q_recordclick_" + idd + "(currentIdd,jsonJSTabGen,type,position,dialogButtonClick) {");
                sbScript.append("\n"  + sRecordClickScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** q_messagecallback_ script */
            MdcScript qMessageCallbackScript = mOptimizedScriptLoader.getQuestionMessageCallbackScript(idd);
            String sMessageCallbackScript = StringUtils.trim(qMessageCallbackScript != null ? qMessageCallbackScript.getScript() : "");
            if(!sMessageCallbackScript.isEmpty()){
                sbScript.append("\n" + "function q_messagecallback_" + idd + "(currentIdd,idRef,buttonClick) {");
                sbScript.append("\n"  + sMessageCallbackScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** q_locationcallback_ script */
            MdcScript qLocationCallbackScript = mOptimizedScriptLoader.getQuestionLocationCallbackScript(idd);
            String sLocationCallbackScript = StringUtils.trim(qLocationCallbackScript != null ? qLocationCallbackScript.getScript() : "");
            if(!sLocationCallbackScript.isEmpty()){
                // The parameter order must match locationCallback's argument array: idd, idRef,
                // the timeout flag, the quoted address, then latitude and longitude.
                sbScript.append("\n" + "function q_locationcallback_" + idd + "(currentIdd,idRef,isTimeout,address,lat,lng) {");
                sbScript.append("\n"  + sLocationCallbackScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }

            /** q_lookupacqfrmchange_ script */
            MdcScript qlookupAcqFrmChangeScript = mOptimizedScriptLoader.getQuestionLookupAcqFrmChangeScript(idd);
            String slookupAcqFrmChangeScript = StringUtils.trim(qlookupAcqFrmChangeScript != null ? qlookupAcqFrmChangeScript.getScript() : "");
            if(!slookupAcqFrmChangeScript.isEmpty()){
                sbScript.append("\n" + "function q_lookupacqfrmchange_" + idd + "(currentIdd,jsonJSTabGen,value) {");
                sbScript.append("\n"  + slookupAcqFrmChangeScript );
                sbScript.append("\n" + INDENT_SPACES + "return 1;");
                sbScript.append("\n" + "}");
                sbScript.append("\n\n  ");
            }


        }//END for




        //---------------------------------------------------
        // FINALIZE HTML/JS SCRIPT: FORMATTING / COMPLETING
        //---------------------------------------------------

        JSBeautifier jsB = new JSBeautifier();
        // Beautifying only changes layout; the function names and bodies stay as generated.
        String sScriptFormatted =  jsB.js_beautify(sbScript.toString());

        StringBuffer sbHtml = new StringBuffer();
        sbHtml.append("<!DOCTYPE html> \n");
        sbHtml.append("<html> \n");
        sbHtml.append("<head> \n");
        sbHtml.append("<title>jsScript</title> \n");
        sbHtml.append("<script type=\"text/javascript\">\n\n");
        // The markers frame the script inside the page's script element.
        sbHtml.append(START_JS_CODE_LINE + "\n");
        sbHtml.append(sScriptFormatted + "\n");
        sbHtml.append(END_JS_CODE_LINE + "\n");
        sbHtml.append("</script> \n");
        sbHtml.append("</head> \n");
        sbHtml.append("<body>\n");
        sbHtml.append("</body>\n");
        sbHtml.append("</html>");

        //---------------------------------------------------
        //              CREATE THE FILE WITH THE SCRIPT
        //---------------------------------------------------
        File   fileScript        = new File(getDataCollectionScriptFileName());
        FileWriter fw        = new FileWriter(fileScript);
        try {
            fw.write(sbHtml.toString());
        } finally {
            fw.close();
        }

        return fileScript;
    }


    /**
     * Method to initialize the script to be executed
     * @param context a valid android context
     */
    public void initScript(Context context){
        // isInit is cleared first, so after any failure below setJSMEventListener throws instead
        // of working on partly rebuilt objects.
        mContext = context;
        isInit  = false;

        try {

            // The evaluator reports readiness through onInitialized, which is forwarded as
            // onScriptLoaded only when a listener has been set with
            // setAppDataCollectionScriptListener.
            js = new JSEvaluator(context, new JSEvaluatorListener() {
                @Override
                public void onInitialized() {
                    if(mListener != null) {
                        mListener.onScriptLoaded();
                    }
                }
            });

            // Fresh bridge objects are made on every initScript and replace those from any earlier
            // call, so event listeners must be set again afterwards.
            jsmDataCollection = new JSMDataCollection(context);
            jsmLog            = new JSMLog(context);
            jsmUi             = new JSMUi(context);
            jsmTabGen         = new JSMTabGen(context);
            jsmCache          = new JSMCache(context);
            jsmSummaryPdf     = new JSMSummaryPdf(context);
            jsmSystem         = new JSMSystem(context);
            jsmIoT            = new JSMIoT(context);
            jsmUtil           = new JSMUtil(context);
            jsmLocation       = new JSMLocation(context);
            jsmConfig         = new JSMConfig(context);
            jsmBeacon         = new JSMBeacon(context);
            jsmExternalDb     = new JSMExternalDb(context);

            // The second argument is the global name under which JavaScript reaches each object,
            // for example JSMDc for the data collection bridge and JSMTg for the TabGen bridge.
            js.addJavascriptInterface(jsmDataCollection, "JSMDc");
            js.addJavascriptInterface(jsmLog,            "JSMLog");
            js.addJavascriptInterface(jsmUi,            "JSMUi");
            js.addJavascriptInterface(jsmTabGen,        "JSMTg");
            js.addJavascriptInterface(jsmCache,         "JSMCache");
            js.addJavascriptInterface(jsmSummaryPdf,    "JSMSummaryPdf");
            js.addJavascriptInterface(jsmSystem,     	"JSMSystem");
            js.addJavascriptInterface(jsmIoT,     	    "JSMIoT");
            js.addJavascriptInterface(jsmUtil,     	    "JSMUtil");
            js.addJavascriptInterface(jsmLocation,     	"JSMLocation");
            js.addJavascriptInterface(jsmConfig,     	"JSMConfig");
            js.addJavascriptInterface(jsmBeacon,     	"JSMBeacon");
            js.addJavascriptInterface(jsmExternalDb,    "JSMExternalDb");

            // The loader must exist before getDataCollectionScriptFile runs, because generation
            // reads every script through it.
            int idq = AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq();
            mOptimizedScriptLoader =  new OptimizedScriptLoader(idq);

            // Any exception while building or writing the file skips loadFile and leaves isInit
            // false.
            File fileHtml = getDataCollectionScriptFile();
            js.loadFile(fileHtml);

            isInit = true;

        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    /**
     * These getters return null until initScript has run, and afterwards return the objects from
     * its latest call.
     */
    public JSMDataCollection getJSMDataCollection() {
        return jsmDataCollection;
    }

    public JSMLog getJSMLog() {
        return jsmLog;
    }

    public JSMUi getJSMUi() {
        return jsmUi;
    }

    public JSMTabGen getJSMTabGen() {
        return jsmTabGen;
    }

    public JSMCache getJSMCache() {
        return jsmCache;
    }

    public JSMSummaryPdf getJSMSummaryPdf() {
        return jsmSummaryPdf;
    }

    public JSMIoT getJSMIot() {
        return jsmIoT;
    }

    public JSMUtil getJSMUtil() {
        return jsmUtil;
    }

    public JSMLocation getJSMLocation() {
        return jsmLocation;
    }

    public JSMConfig getJSMConfig() {
        return jsmConfig;
    }

    public JSMBeacon getJSMBeacon() {
        return jsmBeacon;
    }

    public JSMExternalDb getJSMExternalDb() {
        return jsmExternalDb;
    }

    /**
     * Method to set the listener of the events raised by all the javascript interfaces
     * @param jsmEventListener the listener to set
     */
    public void setJSMEventListener(JSMEventListener jsmEventListener){
        // Requires a successful initScript, since every bridge object is created there.
        if(!isInit){
            throw new IllegalStateException("You must call start(Context) first.");
        }
        // The same listener is handed to all thirteen bridge objects.
        jsmDataCollection.setJSMEventListener(jsmEventListener);
        jsmLog.setJSMEventListener(jsmEventListener);
        jsmUi.setJSMEventListener(jsmEventListener);
        jsmTabGen.setJSMEventListener(jsmEventListener);
        jsmCache.setJSMEventListener(jsmEventListener);
        jsmSummaryPdf.setJSMEventListener(jsmEventListener);
        jsmSystem.setJSMEventListener(jsmEventListener);
        jsmIoT.setJSMEventListener(jsmEventListener);
        jsmUtil.setJSMEventListener(jsmEventListener);
        jsmLocation.setJSMEventListener(jsmEventListener);
        jsmConfig.setJSMEventListener(jsmEventListener);
        jsmBeacon.setJSMEventListener(jsmEventListener);
        jsmExternalDb.setJSMEventListener(jsmEventListener);
    }

    //------------------------------------------------
    // FUNCTIONS
    //------------------------------------------------

    private class OptimizedScriptLoader{

        /**
         * Keys have the form idd-type-idref; for example idd 5, type 10 and idref 0 give 5-10-0. A
         * later record with the same key replaces an earlier one.
         */
        private Hashtable<String, MdcScript> hsScripts = new Hashtable<String, MdcScript>();

        /**
         * Reads the questionnaire's scripts from the database once, so later lookups use only this
         * table. If the DAO throws, the error is logged and the table stays empty or partly
         * filled, and the missing lookups return null.
         */
        public OptimizedScriptLoader(int idq){
            try {
                // Get the Scripts DAO
                AExtDAOScripts   daoScripts = AppDb.getInstance().getDAOFactory().getDAOScript();
                Vector<MdcScript> vScripts = daoScripts.getRecord(idq);
                for (MdcScript script : vScripts){
                    // A blank script gets no generated function, so it is loaded as no script.
                    if (StringUtils.trim(script.getScript()).isEmpty()) continue;
                    // The key is built the same way the lookup methods below build theirs, so each
                    // generator section and its event method find the same record.
                    String key = script.getIdd() + "-" + script.getType() + "-" + script.getIdref();
                    hsScripts.put(key, script);
                }
            } catch (Exception E) {
                Log.printException(this, E);
            }
        }

        //--------------------------------------------------------
        // GET SCRIPT BY IDQ
        //--------------------------------------------------------

        public MdcScript getQuestionnaireGlobalScript(){
            // Questionnaire-level scripts use idd 0 and idref 0; only the type differs between
            // these four lookups.
            String key = "0-1-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionnaireEnterScript(){
            String key = "0-2-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionnaireExitScript(){
            String key = "0-3-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionnaireBeaconsOnChangeScript(){
            String key = "0-4-0";
            return hsScripts.get(key);
        }

        /** QUESTIONS SCRIPTS */

        public MdcScript getQuestionExitScript(int idd){
            // Question-level keys use the question's idd with idref 0; only action scripts carry a
            // non-zero idref.
            String key = idd + "-11-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionEnterScript(int idd){
            String key = idd + "-10-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionEnteredScript(int idd){
            String key = idd + "-100-0";
            return hsScripts.get(key);
        }

        /**
         * Action scripts are keyed by the action id ida in the idref position.
         */
        public MdcScript getQuestionActionScript(int idd, int ida){
            String key = idd + "-101-" + ida;
            return hsScripts.get(key);
        }

        public Vector<MdcScript> getQuestionActionsScripts(int idd){
            Vector<MdcScript> vRet =new Vector<MdcScript>();
            // Prefix match on the idd, a dash and the action type. The dash after the idd keeps
            // idd 1 from matching keys of idd 11 or 21.
            for (String key: hsScripts.keySet()){

                if(key.startsWith(idd+"-101-")){
                    vRet.add(hsScripts.get(key));
                }
            }
            return vRet;
        }

        public MdcScript getQuestionSummaryPdfMappingScript(int idd){
            String key = idd + "-12-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionBarcodeDataScript(int idd){
            String key = idd + "-13-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionRecordClickScript(int idd){
            String key = idd + "-14-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionMessageCallbackScript(int idd){
            String key = idd + "-15-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionLocationCallbackScript(int idd){
            String key = idd + "-16-0";
            return hsScripts.get(key);
        }

        public MdcScript getQuestionLookupAcqFrmChangeScript(int idd){
            String key = idd + "-17-0";
            return hsScripts.get(key);
        }

    }

    /**
     * Calls q_enter_app only when the loader holds an enter script, which is exactly when the
     * function was generated; otherwise the callback gets 1 at once, on the calling thread.
     */
    public void enterApp(JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionnaireEnterScript();
        if(questionScript != null){
            String   functionName = "q_enter_app";
            js.callFunction(functionName, callBack);
        }else{
            callBack.onReturn(1);
        }
        // Logged on both branches, after the call has been dispatched or the callback has been
        // answered.
        Log.println("JS AppDataCollection Call: enterApp");
    }

    public void exitApp(JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionnaireExitScript();
        if(questionScript != null){
            String functionName = "q_exit_app";
            js.callFunction(functionName, callBack);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: exitApp");
    }

    /**
     * Each MdcBeacon is wrapped in a JSBeacon and the list is serialised with Gson, then passed as
     * one quoted string argument; an empty list gives the text [].
     */
    public void beaconsOnChangeApp(Vector<MdcBeacon> beaconsList, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionnaireBeaconsOnChangeScript();
        if(questionScript != null){
            String functionName = "q_beacons_onchange_app";

            // Convert the list of beacons to a list of jsonbeacons
            Vector<JSBeacon> vJsBeacon = new Vector<>();
            for (MdcBeacon mdcBeacon : beaconsList){
                JSBeacon jsBeacon = new JSBeacon(mdcBeacon);
                vJsBeacon.add(jsBeacon);
            }

            // Convert the list of jsbeacons to json
            Gson gson = new GsonBuilder().create();
            String sBeaconsGson = gson.toJson(vJsBeacon);

            // Escaped and quoted so that quotes inside the JSON cannot end the argument early.
            String[] params   = new String[]{escapeJSOnParameter(sBeaconsGson)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: beaconsOnChangeApp");
    }

    /**
     * Booleans and ints are passed unquoted, so JavaScript receives true or false and a number for
     * fromBack and currentIdd.
     */
    public void enterQuestion(int idd, boolean fromBack, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionEnterScript(idd);
        if(questionScript != null){
            String   functionName = "q_enter_" + idd;
            String[] params   = new String[]{String.valueOf(fromBack),String.valueOf(idd)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: enterQuestion");
    }

    /**
     * Uses its own script type, so a question may have an enter script, an entered script, both or
     * neither, each checked separately.
     */
    public void enteredQuestion(int idd, boolean fromBack, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionEnteredScript(idd);
        if(questionScript != null){
            String   functionName = "q_entered_" + idd;
            String[] params   = new String[]{String.valueOf(fromBack),String.valueOf(idd)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: enteredQuestion");
    }

    public void exitQuestion(int idd, boolean back, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionExitScript(idd);
        if(questionScript != null){
            String   functionName = "q_exit_" + idd;
            String[] params   = new String[]{String.valueOf(back),String.valueOf(idd)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: exitQuestion");
    }

    /**
     * Looks up the exact idd-101-ida key, so an action without a script gets 1 even when other
     * actions of the same question have scripts.
     */
    public void actionQuestion(int idd, int ida, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionActionScript(idd, ida);
        if(questionScript != null){
            String functionName = "q_action_" + idd + "_" + ida;
            String[] params     = new String[]{String.valueOf(idd)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: actionQuestion");
    }

    public void summaryPdfMappingQuestion(int idd, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionSummaryPdfMappingScript(idd);
        if(questionScript != null){
            String functionName = "q_summarypdfmapping_" + idd;
            String[] params     = new String[]{String.valueOf(idd)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: summaryPdfMappingQuestion");
    }

    /**
     * Both strings are escaped and quoted; a null barcode type or null data reaches JavaScript as
     * the string null.
     */
    public void barcodeData(int idd, String barcodeType, String data, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionBarcodeDataScript(idd);
        if(questionScript != null){
            String functionName = "q_barcodedata_" + idd;

            String[] params     = new String[]{String.valueOf(idd),escapeJSOnParameter(barcodeType),escapeJSOnParameter(data)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: barcodeData");
    }

    public void recordClick(int idd, TabGen tg, int type, int position, int dialogButtonClick,  JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionRecordClickScript(idd);
        if(questionScript != null){
            String functionName = "q_recordclick_" + idd;

            // Convert jstg to jstggson
            JSTabGen jsTg = new JSTabGen(tg, true);
            Gson gson = new GsonBuilder().create();
            String sTgGson = gson.toJson(jsTg);
            Log.println(sTgGson);

            String[] params     = new String[]{String.valueOf(idd),escapeJSOnParameter(sTgGson),String.valueOf(type),String.valueOf(position),String.valueOf(dialogButtonClick)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: recordClick");
    }

    public void messageCallback(int idd, int idRef, int buttonClick, JSReturnCallBack callBack){
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionMessageCallbackScript(idd);
        if(questionScript != null){
            String functionName = "q_messagecallback_" + idd;

            String[] params     = new String[]{String.valueOf(idd),String.valueOf(idRef),String.valueOf(buttonClick)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: messageCallback");
    }

    /**
     * lat and lng go through String.valueOf, so JavaScript receives number literals; NaN or an
     * infinity becomes NaN, Infinity or -Infinity, which JavaScript also reads as numbers.
     */
    public void locationCallback(int idd, int idRef, boolean isTimeOut, String address, double lat, double lng, JSReturnCallBack callBack){

        MdcScript questionScript = mOptimizedScriptLoader.getQuestionLocationCallbackScript(idd);
        if(questionScript != null){
            String functionName = "q_locationcallback_" + idd;

            String[] params     = new String[]{String.valueOf(idd)
                    ,String.valueOf(idRef)
                    ,String.valueOf(isTimeOut)
                    ,escapeJSOnParameter(address)
                    ,String.valueOf(lat)
                    ,String.valueOf(lng)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: locationCallback");
    }

    public void lookupAcqFrmChange(int idd, TabGen tg, String value, JSReturnCallBack callBack){

        // Like recordClick, but only the TabGen JSON and the changed value are passed after the
        // idd, both escaped and quoted.
        MdcScript questionScript = mOptimizedScriptLoader.getQuestionLookupAcqFrmChangeScript(idd);
        if(questionScript != null){
            String functionName = "q_lookupacqfrmchange_" + idd;

            // Convert jstg to jstggson
            JSTabGen jsTg = new JSTabGen(tg, true);
            Gson gson = new GsonBuilder().create();
            String sTgGson = gson.toJson(jsTg);

            String[] params     = new String[]{String.valueOf(idd),escapeJSOnParameter(sTgGson),escapeJSOnParameter(value)};
            js.callFunction(functionName, callBack, params);
        }else{
            callBack.onReturn(1);
        }
        Log.println("JS AppDataCollection Call: lookupAcqFrmChange");
    }

    /**
     * Appends a newline, a timestamp, three spaces, the message and another newline to the current
     * idgr's buffer, creating the buffer on first use; the put stores a new buffer and re-stores
     * an existing one unchanged.
     */
    public void addJsLogMessage(String message){

        int       idgr    = AppDataCollection.getInstance().getCurrentIdgr();
        StringBuffer sbJsLog = hsIdgrJsLog.get(idgr);
        if(sbJsLog == null){
            sbJsLog = new StringBuffer();
        }

        SimpleDateFormat sdf   = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");

        sbJsLog.append("\n" + sdf.format(new Date()) + "   " + message + "\n");
        hsIdgrJsLog.put(idgr, sbJsLog);
    }

    /**
     * Reading also creates an empty entry for the current idgr, so the result is an empty string
     * when nothing has been logged.
     */
    public String getJslLogMessage(){
        int       idgr    = AppDataCollection.getInstance().getCurrentIdgr();
        StringBuffer sbJsLog = hsIdgrJsLog.get(idgr);
        if(sbJsLog == null){
            sbJsLog = new StringBuffer();
        }
        hsIdgrJsLog.put(idgr,sbJsLog);
        return sbJsLog.toString();
    }

    /**
     * Empties the stored buffer in place rather than removing it, so the entry for the idgr stays
     * in the table.
     */
    public void clearJsLogMessage(){
        int       idgr    = AppDataCollection.getInstance().getCurrentIdgr();
        StringBuffer sbJsLog = hsIdgrJsLog.get(idgr);
        if(sbJsLog == null){
            sbJsLog = new StringBuffer();
        }
        hsIdgrJsLog.put(idgr,sbJsLog);
        sbJsLog.setLength(0);
    }

    /**
     * Clears the JSMCache local cache of the current idgr only.
     */
    private void clearLocalCache(){
        int       idgr    = AppDataCollection.getInstance().getCurrentIdgr();
        JSMCache.clearLocalCache(idgr);
    }

    /**
     * Resets the cache and the log for the current idgr; entries of other idgr values in the table
     * are left untouched.
     */
    public void startNewDataCollection(){
        clearLocalCache();
        clearJsLogMessage();
    }


    /**
     * Method to get the path of the file containing the javascript log of the current data collection
     * @return  path of the file containing the javascript log of the current data collection
     **/
    public String getDataCollectionLogFileName(){
        // Get the dir where save the file
        File  folderJs  = getDataCollectionScriptFolder();
        // The log file shares its folder with script.html.
        File  fileHtml  = new File(folderJs, LOG_FILE_NAME);
        return fileHtml.getAbsolutePath();
    }

    /**
     * Method to write the javascript log of the current data collection to its file
     * @return  the file containing the javascript log of the current data collection
     **/
    public File getDataCollectionLogFile() throws Exception {

        // Writes the current idgr's log, or an empty file when there is none, overwriting log.txt;
        // unlike the other log methods it does not store a new empty buffer.
        int       idgr    = AppDataCollection.getInstance().getCurrentIdgr();
        StringBuffer sbJsLog = hsIdgrJsLog.get(idgr);
        if(sbJsLog == null){
            sbJsLog = new StringBuffer();
        }

        File   fileLog = new File(getDataCollectionLogFileName());
        FileWriter fw      = new FileWriter(fileLog);
        try {
            fw.write(sbJsLog.toString());
        } finally {
            fw.close();
        }
        return fileLog;
    }

}
