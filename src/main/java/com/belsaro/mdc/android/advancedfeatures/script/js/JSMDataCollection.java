/*
 * Exposes the current data-collection session to page scripts through methods marked for the
 * WebView JavaScript bridge. Each call resolves a form, a Question, by its IDD through the
 * AppDataCollection singleton, either from the script or from the current question. It then reads
 * the form as pretty-printed JSON or writes into it: the answer value and time, the reference
 * value, the description, the extended and extra answer lists, and the summary PDF path. Answers
 * created here are stamped with the question's IDQ and IDD and the singleton's current group id.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSForm;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValue;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValueExt;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSFormValueExtra;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerExtra;
import com.belsaro.mdc.android.model.Question;

import java.io.File;
import java.util.Vector;

public class JSMDataCollection extends AJSM implements JSMEventID {

    /**
     * Stored at construction; no method in this class reads it.
     */
    private Context mContext = null;

    public JSMDataCollection(Context context) {
        mContext = context;
    }



    /**
     * Get the question selected by IDD
     */
    private Question _getQuestion(int idd) {
        // Delegates to the shared singleton, so the result reflects whichever questionnaire is
        // loaded when the script calls; every caller checks the result against null before using
        // it.
        AppDataCollection adc = AppDataCollection.getInstance();
        Question q = adc.getQuestion(idd);
        return q;
    }



    /**
     * Get current Form IDD
     */
    public int getCurrentFormIdd() {
        int idd;
        AppDataCollection adc = AppDataCollection.getInstance();
        // Any failure, including having no current question, is reported and turned into -1, so
        // callers get an IDD instead of an exception.
        try {
            idd = adc.getCurrentQuestion().getIdd();
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"getCurrentFormIdd()", E);
            Log.printException(this, E);
            idd = -1;
        }
        return idd;
    }



    @JavascriptInterface
    public String getForm(int idd) {
        // q may be null for an unknown IDD; building the JSForm from it happens inside the try
        // below.
        Question q = _getQuestion(idd);
        String sGson = "";
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Errors are logged to both the script log and the application log and leave the
            // result as "", so the script receives an empty string rather than JSON.
            sGson = gson.toJson(new JSForm(q));
            Log.println(sGson);
        }
        catch (Exception E) {
            printJsExceprion(this.getClass().getName(),"getForm(int idd)", E);
            Log.printException(this, E);
        }
        return sGson;
    }



    @JavascriptInterface
    public String getCurrentForm() {
        // Chains through getCurrentFormIdd, so with no current question this looks up IDD -1.
        return getForm(getCurrentFormIdd());
    }



    @JavascriptInterface
    public void setFormDescription(int idd, String description) {
        Question q = _getQuestion(idd);
        // Does nothing when the IDD matches no question.
        if (q != null)  q.setDesc(description);
    }



    @JavascriptInterface
    @Deprecated
    public void setFormValue(int idd, String jsonJSValue) {
        // Logs a deprecation notice naming the replacement, then does the same work as
        // setCurrentFormValue but for an explicit IDD.
        printJsDeprecated(this.getClass().getName(),"setFormValue(int idd, String jsonJSValue) Replaced by: setCurrentFormValue(String jsonJSValue)");

        Question q = _getQuestion(idd);
        if (q != null) {
            Answer answer = q.getAnswer();
            // A question without an answer gets a new one with empty value and time, tied to this
            // question and the current group; it is attached only at the end, so a parse failure
            // leaves the question unchanged.
            if (answer == null) {
                AppDataCollection adc = AppDataCollection.getInstance();
                answer = new Answer(q.getIdq(), adc.getCurrentIdgr(), q.getIdd(), "", "");
            }
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JSFormValue jsVal;
            try {
                jsVal = gson.fromJson(jsonJSValue, JSFormValue.class);
            }
            catch (Exception E) {
                printJsExceprion(this.getClass().getName(),"setFormValue(int idd, String jsonJSValue)", E);
                Log.printException(this, E);
                return;
            }
            // Gson returns null for an empty or "null" JSON string, and the call then ends without
            // changing anything.
            if (jsVal == null) return;
            // Both fields are trimmed before storing; an existing answer is updated in place and
            // then set on the question again.
            String value = StringUtils.trim(jsVal.value);
            String dttime =  StringUtils.trim(jsVal.dttime);
            answer.setVal(value);
            answer.setDttime(dttime);
            q.setAnswer(answer);
        }
    }

    @JavascriptInterface
    public void setCurrentFormValue(String jsonJSValue) {
        // Same steps as setFormValue, with the IDD taken from the current question.
        Question q = _getQuestion(getCurrentFormIdd());
        if (q != null) {
            Answer answer = q.getAnswer();
            if (answer == null) {
                AppDataCollection adc = AppDataCollection.getInstance();
                answer = new Answer(q.getIdq(), adc.getCurrentIdgr(), q.getIdd(), "", "");
            }
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JSFormValue jsVal;
            try {
                jsVal = gson.fromJson(jsonJSValue, JSFormValue.class);
            }
            catch (Exception E) {
                printJsExceprion(this.getClass().getName(),"setCurrentFormValue(String jsonJSValue)", E);
                Log.printException(this, E);
                return;
            }
            if (jsVal == null) return;
            String value = StringUtils.trim(jsVal.value);
            String dttime =  StringUtils.trim(jsVal.dttime);
            answer.setVal(value);
            answer.setDttime(dttime);
            q.setAnswer(answer);
        }
    }




    @JavascriptInterface
    @Deprecated
    public void setFormReferenceValue(String referenceValue) {
        printJsDeprecated(this.getClass().getName(),"setFormReferenceValue(referenceValue) Replaced by: setCurrentFormReferenceValue(referenceValue)");

        // Works on the current form, like setCurrentFormReferenceValue, and stores the script's
        // string as the forced reference value.
        Question q = _getQuestion(getCurrentFormIdd());
        if (q != null) {
            q.setForcedReferenceValue(referenceValue);
        }
    }

    @JavascriptInterface
    public void setCurrentFormReferenceValue(String referenceValue) {
        Question q = _getQuestion(getCurrentFormIdd());
        if (q != null) {
            q.setForcedReferenceValue(referenceValue);
        }
    }



    // Clear the value, the AnswerExt list and the summary rows
    @JavascriptInterface
    public void clearFormValue(int idd) {
        Question q = _getQuestion(idd);
        if (q != null) {
            // The last used reference value is reset, and the answer is replaced with a new empty
            // one rather than cleared in place.
            q.setLastReferenceValueUsed(null);
            AppDataCollection adc = AppDataCollection.getInstance();
            Answer answer = new Answer(q.getIdq(),  adc.getCurrentIdgr(), q.getIdd(), "","");
            q.setAnswer(answer);

            Vector<AnswerExt> vOfAnswerExt = q.getListOfAnswersExt();
            // Both lists are emptied in place, so the same Vector instances stay attached to the
            // question; a null list stays null.
            if (vOfAnswerExt != null) vOfAnswerExt.clear();

            Vector<AppDataCollectionSummary.SummaryRow> vOfSummaryRow = q.getSummaryRow();
            if (vOfSummaryRow != null) vOfSummaryRow.clear();
        }
    }


    @JavascriptInterface
    @Deprecated
    public void addFormValueExt(int idd, String jsonJSValueExt) {
        // Logs a deprecation notice, then appends one extended answer built from the script's
        // JSON.
        printJsDeprecated(this.getClass().getName(),"addFormValueExt(int idd, String jsonJSValueExt) Replaced by: addFormExtraValue(int idd, String jsonJSValueExt)");

        Question q = _getQuestion(idd);
        if (q != null) {
            AppDataCollection adc = AppDataCollection.getInstance();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Parsing is not inside a try here, so a Gson error or a null result raises out of the
            // call instead of being logged by this class.
            JSFormValueExt jsValExt = gson.fromJson(jsonJSValueExt, JSFormValueExt.class);
            AnswerExt answerExt = jsValExt.getAnswerExt();

            // Complete AnswerExt with internal parameters
            answerExt.setIdq(q.getIdq());
            answerExt.setIdd(q.getIdd());
            answerExt.setIdgr(adc.getCurrentIdgr());

            Vector<AnswerExt> vOfAnswerExt = q.getListOfAnswersExt();
            // The list is created and attached only when absent; after that, adds go straight into
            // the question's own Vector.
            if (vOfAnswerExt == null) {
                vOfAnswerExt = new Vector<AnswerExt>();
                q.setListOfAnswersExt(vOfAnswerExt);
            }

            vOfAnswerExt.add(answerExt);
        }
    }

    @JavascriptInterface
    public void addFormExtraValue(int idd, String jsonJSValueExtra) {
        Question q = _getQuestion(idd);
        if (q != null) {
            AppDataCollection adc = AppDataCollection.getInstance();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JSFormValueExtra jsValExtra = gson.fromJson(jsonJSValueExtra, JSFormValueExtra.class);
            AnswerExtra answerExt = jsValExtra.getAnswerExtra();

            // Complete Extra value Answer with internal parameters
            answerExt.setIdq(q.getIdq());
            answerExt.setIdd(q.getIdd());
            answerExt.setIdgr(adc.getCurrentIdgr());

            Vector<AnswerExtra> listOfExtraAnswerExtra = q.getListOfExtraValueAnswersExtra();
            // Unlike the AnswerExt path, the list is set back on the question after every add,
            // whether it was new or already present.
            if (listOfExtraAnswerExtra == null) {
                listOfExtraAnswerExtra = new Vector<AnswerExtra>();
            }
            listOfExtraAnswerExtra.add(answerExt);
            q.setListOfExtraValueAnswersExtra(listOfExtraAnswerExtra);
        }
    }


    @JavascriptInterface
    @Deprecated
    public void clearFormValueExt(int idd) {
        // Logs a deprecation notice, then empties the extended answer list in place.
        printJsDeprecated(this.getClass().getName(),"addFormValueExt(int idd, String jsonJSValueExt) Replaced by: clearFormExtraValue(int idd)");

        Question q = _getQuestion(idd);
        if (q != null) {
            Vector<AnswerExt> vOfAnswerExt = q.getListOfAnswersExt();
            if (vOfAnswerExt != null) vOfAnswerExt.clear();
        }
    }


    @JavascriptInterface
    public void clearFormExtraValue(int idd) {
        Question q = _getQuestion(idd);
        if (q != null) {
            Vector<AnswerExtra> listOfExtraValueAnswerExtra = q.getListOfExtraValueAnswersExtra();
            // Only the extra-value list is emptied; the answer value and the extended answers are
            // kept.
            if (listOfExtraValueAnswerExtra != null) listOfExtraValueAnswerExtra.clear();
        }
    }



    @JavascriptInterface
    public void abortApplication(boolean askToClose) {
        // Without a registered listener the request is dropped; otherwise the abort event carries
        // askToClose as its argument.
        if (mJsmEventListener != null)  mJsmEventListener.onJSMEvent(EVENT_ID_JSMDC_ABORT_COLLECTION, null, askToClose);
    }



    @JavascriptInterface
    public void setCurrentFormSummaryPDF(String pdfFileName) {
        Question q = _getQuestion(getCurrentFormIdd());
        // All three must hold: a current form exists, it is flagged for a summary PDF, and the
        // name resolves inside SUMMARY. The stored value is the relative "SUMMARY/" plus the name
        // exactly as given.
        if ((q != null) && q.isSummaryPDF() && isInsideFolder("SUMMARY", pdfFileName)) {
            q.setSummaryPDF("SUMMARY/" + pdfFileName);
        }
    }



    /**
     * Check that the file name resolves to a location inside the given folder
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            // Both paths are made canonical, so "." and ".." segments are resolved before
            // comparing; the relative base resolves against the process working directory.
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // The trailing separator rejects the folder itself and siblings: "a.pdf" passes, while
            // "", "." and "../SUMMARY2/a.pdf" fail.
            return target.getPath().startsWith(base.getPath() + File.separator);
        }
        catch (Exception E) {
            // Any error while building a canonical path counts as outside.
            return false;
        }
    }

}
