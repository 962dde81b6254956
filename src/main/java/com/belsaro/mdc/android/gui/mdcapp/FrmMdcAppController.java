/*
 * Runs the question-by-question flow of a data collection shown by FrmMdcApp, calling the shared
 * AppDataCollectionScript hooks around every move and acting on their results. A forward move
 * validates the current panel, stores its answer, runs the exit hook, advances the collection with
 * nextQuestion, checks the return code in canNext, and then rebuilds the screen in refreshData,
 * which runs the enter and entered hooks. A script result greater than 1 is used throughout as the
 * idd of a question to jump to. Reaching the end stores the collection, fetching a device location
 * first when the questionnaire asks for one, and then closes it. Events raised by the script
 * engine are posted to an inner Handler that drives dialogs, the JS panel and the question panel.
 * One busy flag, mDoWorking, is set when an operation starts and cleared only where its chain of
 * callbacks ends.
 */
package com.belsaro.mdc.android.gui.mdcapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Criteria;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSReturnCallBack;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventCallback;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventListener;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMUi;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDataCollectionScriptListener;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppLocation;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppWaitingDialog;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.PrintDataCollectionSummaryDialog;
import com.belsaro.mdc.android.gui.dialog.PrintDataCollectionSummaryDialogListener;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.fragment.FrgDataCollectionChoice;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.panel.PanelQuestion;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionAction;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.util.FinishCallback;

import java.util.Vector;

/**
 * Built by its FrmMdcApp form and kept for the form's lifetime. It reads the current collection
 * and panel from the form on every call instead of caching them.
 */
public class FrmMdcAppController {

        /**
         * NONE lets the collection decide whether the move leaves the last question. FROM_ACTION
         * makes next treat the move as leaving the last question: it skips the save confirmation
         * and stores when forceNextIdd is negative, or refreshes otherwise.
         */
        enum NextForceIsLast { NONE, FROM_ACTION }
        private FrmMdcApp mFrmMdcApp = null;
        /**
         * Created in a field initializer, so it is bound to the looper of the thread that builds
         * the controller. Every script UI event is posted here, so the UI work runs on that looper
         * and not on the thread that raised the event.
         */
        private JSEventHandler mJsEventHandler = new JSEventHandler();
        /**
         * Read once in the constructor. It decides whether closing a collection returns to the
         * choice fragment or finishes the activity, and whether the SHOW_APP and START_SYNC script
         * events do anything.
         */
        private boolean mAppBarEnable = false;
        /**
         * Busy flag exposed through isWorking. Each operation sets it at its start. It is cleared
         * on each path where the chain stops: a script error, a user cancel, failed validation, a
         * refused return code, or the final callback.
         */
        private boolean mDoWorking = false;

        FrmMdcAppController(FrmMdcApp frmMdcApp) {
            mFrmMdcApp = frmMdcApp;
            mDoWorking = false;

            // Read here only, so a later change to the parameter has no effect on this controller.
            mAppBarEnable = AppParams.getInstance().getBooleanValue("guicustomenableappbar");
        }

        // *********************************************************************
        // GETTER
        // *********************************************************************

        private String getString(int id) {
            return mFrmMdcApp.getString(id);
        }

        /**
         * Like the other getters here, this asks the form every time, so a value read after
         * refreshData reflects the panel the form installed for the new question.
         */
        private AppDataCollection getCurrentDataCollection() {
            return mFrmMdcApp.getCurrentDataCollection();
        }

        private PanelQuestion getCurrentPanelQuestion() {
            return mFrmMdcApp.getCurrentPanelQuestion();
        }

        private FrgDataCollectionChoice getDataCollectionChoiceFragment(){
            return mFrmMdcApp.getDataCollectionChoiceFragment();
        }

        // *********************************************************************
        // JS METHODS
        // *********************************************************************

        private void showJSErrorDialog(String message) {
            // The script's message is appended as is after an HTML bold header, so any markup in
            // it is shown through the same dialog.
            mFrmMdcApp.showDialog("<b>JAVASCRIPT ERROR</b><br/><br/>"+message, getString(R.string.ok));
        }

        /**
         * value is a height in pixels when percentualHeight is false and a percentage when it is
         * true, matching the SHOW_JSPANEL and SHOW_JSPANEL_PERC events that call it.
         */
        private void showJSPanel(int value, boolean percentualHeight, boolean animated) {
            mFrmMdcApp.showJSPanel(value, percentualHeight, animated);
        }

        private void hideJSPanel(boolean animated) {
            mFrmMdcApp.hideJSPanel(animated);
        }

        private void showWaitingDialog() {
            AppWaitingDialog.showWaitingDialog(mFrmMdcApp);
        }

        private void hideWaitingDialog() {
            AppWaitingDialog.hideWaitingDialog();
        }

        private void showDetail(TabGenDef tgDef, TabGen tg) {
            mFrmMdcApp.showDetail(tgDef, tg);
        }

        /**
         * Handles the script's refresh request. An exploded-items lookup question shown as a
         * single lookup map keeps its existing panel and only refreshes it, and does nothing when
         * there is no panel. Any other question is rebuilt through setQuestionUI with moveNext
         * false and the not-first flag false, the same flags a first display gets.
         */
        private void jsRefreshUI() {
            AppDataCollection currentDataCollection = getCurrentDataCollection();
            PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();
            Question q = currentDataCollection.getCurrentQuestion();

            if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS && q.isSingleLookupMapsPresentation()) {
                if(currentPanelQuestion!=null){
                    currentPanelQuestion.refresh();
                }
            } else {
                mFrmMdcApp.setQuestionUI(q, false, false);
            }

            // An explicit request for garbage collection after rebuilding the UI. The runtime is
            // free to ignore it, and the same call follows next, back and refreshData.
            System.gc();
        }

        // *********************************************************************
        // NAVIGATION METHODS
        // *********************************************************************

        /**
         * Serve per uniformare la scrittura del valore della domanda.
         */
        private void storeCurrentQuestionAnswerValue(boolean storeSummary){
            // Nothing is written when no panel is shown. Otherwise the panel's answer text is read
            // once, and the extended answers are derived from that same text so the two stay
            // consistent. An Answer is then built with the question's ids, the text and the
            // current timestamp turned into a string, and it replaces the question's previous
            // answer.
            AppDataCollection currentDataCollection = getCurrentDataCollection();
            PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();
            if(currentPanelQuestion!=null){
                Question q = currentDataCollection.getCurrentQuestion();
                String currentAnswerValue = currentPanelQuestion.getCurrentAnswerValue();
                Vector<AnswerExt> currentAnswerExtValue =  currentPanelQuestion.getCurrentAnswerExtValue(currentAnswerValue);
                Answer aw = new Answer(q.getIdq(), 0, q.getIdd(), currentAnswerValue, String.valueOf(AppDateTime.getInstance().getCurrentTimeStamp()));

                q.setAnswer(aw);
                q.setListOfAnswersExt(currentAnswerExtValue);
                // Records the lookup reference value that was in effect when this answer was
                // taken, as computed by the collection for this question.
                q.setLastReferenceValueUsed(currentDataCollection.getReferenceValueOfLookup(q));

                // next passes true, so the panel's summary rows are kept. back and actionScript
                // pass false, which sets the summary row to null.
                if(storeSummary){
                    Vector<AppDataCollectionSummary.SummaryRow> currentAnswerSummaryValue =  currentPanelQuestion.getCurrentAnswerSummaryValue();
                    q.setSummaryRow(currentAnswerSummaryValue);
                }
                else{
                    q.setSummaryRow(null);
                }
            }
        }

        /**
         * Defers refreshData to a later message on the calling thread's looper, so the caller
         * returns first. It is used by initScript for the first display and by the NEXT_MSGINFO
         * dialog. For the first display the JS panel is then hidden without animation.
         */
        private void asyncRefreshData(final boolean moveNext, final boolean isFirst) {

            mDoWorking = true;

            // A new Handler for each call, built with the no-argument constructor, so the calling
            // thread must have a looper and handleMessage runs on that looper.
            Handler handlerRefreshData = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    refreshData(moveNext, isFirst);
                    if (isFirst) {
                        hideJSPanel(false);
                    }
                }
            };
            handlerRefreshData.sendEmptyMessage(0);
        }

        /**
         * Shows the collection's current question, which next, back or nextQuestion has already
         * moved to. The old panel is removed first and the enter hook runs. The screen is built
         * only when that hook returns, and then the entered hook runs. When either hook returns
         * more than 1, the flow jumps to that idd without validation or exit hook. The busy flag
         * is cleared only on an error or when the entered hook returns 1 or less.
         */
        private void refreshData(final boolean moveNext, final boolean isFirst) {

            mDoWorking = true;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

            // remove current question
            if (currentPanelQuestion != null) {
                // Notifies the outgoing panel, the one captured above, before setQuestionUI
                // installs the panel for the new question.
                currentPanelQuestion.onRemoved();
                Log.println(currentPanelQuestion.getClass().getName()+" Removed.");
            }

            //hide FAB_ACTIONS_MENU
            mFrmMdcApp.enableNextAndPrevGesture();
            mFrmMdcApp.collapseFabActions();
            // Refresh title and question text
            Question currentQuestion = currentDataCollection.getCurrentQuestion();
            try {
                final Question q = currentQuestion;
                // The keyboard is hidden and the action bar menu set up for the new question
                // before any script code runs for it.
                mFrmMdcApp.hideKeyboard();

                mFrmMdcApp.setActionBarMenuItem(q);
                // Any forced reference value left from an earlier visit is cleared before the
                // enter hook runs.
                q.setForcedReferenceValue("");
                // the second parameter is true when moving back (previous pressed)
                boolean isMovingBack = !isFirst && !moveNext;
                AppDataCollectionScript.getInstance().enterQuestion(q.getIdd(), isMovingBack, new JSReturnCallBack() {
                    @Override
                    public void onError(String message) {
                        showJSErrorDialog(message);
                        mDoWorking = false;
                    }

                    @Override
                    public void onReturn(int result) {
                        // The question description is parsed as HTML and set as a spannable form
                        // title.
                        mFrmMdcApp.setFormText(Html.fromHtml(q.getDesc()), TextView.BufferType.SPANNABLE);

                        mFrmMdcApp.setQuestionUI(q, moveNext, !isFirst);

                        //popola le azioni in FAB_ACTION_MENU
                        int countActions = mFrmMdcApp.setQuestionsActions();
                        if (currentDataCollection.getCurrentQuestion().isActionsAutoExpand() && countActions > 0) {
                            mFrmMdcApp.expandFabActions();
                        }
                        mFrmMdcApp.setSummary();

                        // Example: the enter hook returns 12. next then calls nextQuestion(12)
                        // with validation and the exit hook skipped, so the question just shown is
                        // left at once and its entered hook never runs.
                        if(result > 1){
                            // Execute a force move to a different question
                            next(NextForceIsLast.NONE, true, result, true);
                        }
                        else{
                            // Runs only after the UI, actions and summary are in place. Its result
                            // is read the same way: 1 or less ends the refresh, and more than 1
                            // jumps.
                            AppDataCollectionScript.getInstance().enteredQuestion(q.getIdd(), isMovingBack, new JSReturnCallBack() {
                                @Override
                                public void onError(String message) {
                                    showJSErrorDialog(message);
                                    mDoWorking = false;
                                }

                                @Override
                                public void onReturn(int result) {
                                    if(result > 1){
                                        // Execute a force move to a different question
                                        next(NextForceIsLast.NONE, true, result, true);
                                    }
                                    else{
                                        // Normal end of a refresh chain. Only here does a
                                        // successful display clear the busy flag.
                                        mDoWorking = false;
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception ex) {
                // An exception while preparing the question is logged and not rethrown.
                Log.printException(this, ex);
            }


            System.gc();
        }

        /**
         * Turns the return code of nextQuestion into a yes or no for the caller and shows any
         * dialog it needs. It returns true only for NEXT_MSGINFO and for codes not listed. The
         * end-of-questionnaire codes return false because this method starts the store or abort
         * itself, so the caller must not also refresh.
         */
        private boolean canNext(final int nextReturnCode) {
            boolean canNext = false;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();

            switch (nextReturnCode) {
                // A blocking message: the collection's message text is shown with OK only, and the
                // move is refused.
                case AppDataCollection.NEXT_MSGBLOCK:
                    mFrmMdcApp.showDialog(currentDataCollection.getMessageBoxText(), getString(R.string.ok));
                    break;
                // An informational message: the move is allowed at once, and pressing OK also
                // schedules asyncRefreshData(true, false).
                case AppDataCollection.NEXT_MSGINFO:
                    canNext = true;
                    mFrmMdcApp.showDialog(currentDataCollection.getMessageBoxText(), getString(R.string.ok), new FrmModel.DialogCallback() {
                        @Override
                        public void onPositiveButton(String inputValue) {

                            asyncRefreshData(true, false);
                        }

                        @Override
                        public void onNegativeButton() {

                        }

                        @Override
                        public void onNeutralButton() {
                        }
                    });
                    break;
                case AppDataCollection.NEXT_ENDQOK:
                    //verifico parametro valore di conferma
                    if(AppParams.getInstance().getIntValue("requestsaveinterviewconfirm") > 0 ){
                        mFrmMdcApp.showDialog(getString(R.string.msqFrmQuestionConfirmDataCollection), getString(R.string.yes), getString(R.string.no), new FrmModel.DialogCallback() {
                            @Override
                            public void onPositiveButton(String inputValue) {
                                asyncStoreCollection();
                            }

                            @Override
                            public void onNegativeButton() {

                            }

                            @Override
                            public void onNeutralButton() {

                            }
                        });
                    }else{
                        storeCollection();
                    }
                    break;
                case AppDataCollection.NEXT_ENDQNOOK:
                    // The dialog is shown only when guicustomshowcollectionsavedmessage is set.
                    // Either way the collection ends through abortCollection(true), which skips
                    // the abort confirmation.
                    if(AppParams.getInstance().getBooleanValue("guicustomshowcollectionsavedmessage")){
                        mFrmMdcApp.showDialog(getString(R.string.msgFrmQuestionEndQNoOk), getString(R.string.ok), new FrmModel.DialogCallback() {
                            @Override
                            public void onPositiveButton(String inputValue) {
                                abortCollection(true);
                            }

                            @Override
                            public void onNegativeButton() {

                            }

                            @Override
                            public void onNeutralButton() {

                            }
                        });
                    }
                    else{
                        abortCollection(true);
                    }
                    break;
                // The collection reports that this answer already exists. The message is shown and
                // the move is refused.
                case AppDataCollection.NEXT_ANSWERALREADYEXIST:
                    mFrmMdcApp.showDialog(getString(R.string.msqFrmQuestionAnswerAlreadyExist), getString(R.string.ok));
                    break;
                default:
                    canNext = true;
                    break;
            }

            return canNext;
        }

        /**
         * Forward move. forceNextIdd -1, as passed by asyncNext(), means the collection's own next
         * question; a positive value names the target idd. skipValidate bypasses the panel check,
         * and skipExitScript goes straight to nextQuestion without asking the exit hook.
         * Script-driven jumps pass true for both.
         */
        private void next(final NextForceIsLast forceIsLast, final boolean skipValidate, final int forceNextIdd, final boolean skipExitScript) {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();
            final Question q = currentDataCollection.getCurrentQuestion();
            // the question panel has a beforeNext method to call to
            // execute any necessary operation at the time of the switch to the next
            if (currentPanelQuestion != null) currentPanelQuestion.beforeNext();

            // validate question
            if (skipValidate || currentPanelQuestion == null || currentPanelQuestion.validate()) {

                // Computed before the answer is stored and before nextQuestion changes the
                // position, so it describes the question being left.
                final boolean isLast = forceIsLast == NextForceIsLast.FROM_ACTION ? true : currentDataCollection.isLastQuestion();

                // store answer
                storeCurrentQuestionAnswerValue(true);

                if (skipExitScript) {
                    // nextQuestion moves the collection's position and returns a code. canNext may
                    // show a dialog or start the store or abort by itself.
                    AppDataCollection.NextReturnData nrd = currentDataCollection.nextQuestion(forceNextIdd);
                    boolean canNext = canNext(nrd.getReturnCode());
                    if (isLast) {
                        if (canNext) {
                            // Example with the last question, forceIsLast NONE and
                            // requestsaveinterviewconfirm 1: a Yes/No dialog appears, Yes stores
                            // through asyncStoreCollection, and No or neutral only clear the busy
                            // flag. With the parameter at 0, a forceNextIdd of -1 stores at once,
                            // while 7 shows question 7 instead.
                            if(forceIsLast == NextForceIsLast.NONE){
                                if(AppParams.getInstance().getIntValue("requestsaveinterviewconfirm") > 0 ){
                                    mFrmMdcApp.showDialog(getString(R.string.msqFrmQuestionConfirmDataCollection), getString(R.string.yes), getString(R.string.no), new FrmModel.DialogCallback() {
                                        @Override
                                        public void onPositiveButton(String inputValue) {
                                            asyncStoreCollection();
                                        }

                                        @Override
                                        public void onNegativeButton() {
                                            mDoWorking = false;
                                        }

                                        @Override
                                        public void onNeutralButton() {
                                            mDoWorking = false;
                                        }
                                    });
                                }
                                else{
                                    if(forceNextIdd < 0){
                                        storeCollection();
                                    }
                                    else{
                                        refreshData(true, false);
                                    }
                                }
                            }
                            else{
                                // A move marked FROM_ACTION never asks for confirmation. It stores
                                // or refreshes depending only on whether a target idd was given.
                                if(forceIsLast == NextForceIsLast.FROM_ACTION){
                                    if(forceNextIdd < 0){
                                        storeCollection();
                                    }
                                    else{
                                        refreshData(true, false);
                                    }
                                }
                            }
                        } else {
                            mDoWorking = false;
                        }
                    } else {
                        // Not the last question: when allowed, the new current question is shown
                        // as a forward move.
                        if (canNext) {
                            refreshData(true, false);
                        } else {
                            mDoWorking = false;
                        }
                    }
                } else {
                    // A copy for the callback, which may replace it with false when the script
                    // redirects the flow.
                    final boolean isLastAtExit = isLast;
                    // false marks a forward exit; back passes true for the same hook.
                    AppDataCollectionScript.getInstance().exitQuestion(q.getIdd(), false, new JSReturnCallBack() {
                        @Override
                        public void onError(String message) {
                            showJSErrorDialog(message);
                            mDoWorking = false;
                        }

                        @Override
                        public void onReturn(int result) {
                            Log.println("Callback exitQuestion: "+result);
                            boolean jsIsLast = isLastAtExit;
                            // A result of 0 or less keeps the user on the question and only clears
                            // the busy flag.
                            if (result >= 1) {

                                // re-store value
                                storeCurrentQuestionAnswerValue(true);

                                int nextIdd = forceNextIdd;
                                // A result above 1 becomes the target and clears the last-question
                                // flag, so no save is started. Example: leaving the last question,
                                // the hook returns 5, nextQuestion(5) runs, and question 5 is
                                // shown if canNext allows.
                                if (result > 1) {
                                    nextIdd = result;
                                    jsIsLast = false;
                                }

                                AppDataCollection.NextReturnData nrd = currentDataCollection.nextQuestion(nextIdd);
                                boolean canNext = canNext(nrd.getReturnCode());

                                // Same last-question handling as the branch that skips the exit
                                // hook, using jsIsLast in place of isLast.
                                if (jsIsLast) {
                                    if (canNext) {
                                        if(forceIsLast == NextForceIsLast.NONE){
                                            if(AppParams.getInstance().getIntValue("requestsaveinterviewconfirm") > 0 ){
                                                mFrmMdcApp.showDialog(getString(R.string.msqFrmQuestionConfirmDataCollection), getString(R.string.yes), getString(R.string.no), new FrmModel.DialogCallback() {
                                                    @Override
                                                    public void onPositiveButton(String inputValue) {
                                                        asyncStoreCollection();
                                                    }

                                                    @Override
                                                    public void onNegativeButton() {
                                                        mDoWorking = false;
                                                    }

                                                    @Override
                                                    public void onNeutralButton() {
                                                        mDoWorking = false;
                                                    }
                                                });
                                            }
                                            else{
                                                if(forceNextIdd < 0){
                                                    storeCollection();
                                                }
                                                else{
                                                    refreshData(true, false);
                                                }
                                            }
                                        }
                                        else{
                                            if(forceIsLast == NextForceIsLast.FROM_ACTION){
                                                if(forceNextIdd < 0){
                                                    storeCollection();
                                                }
                                                else{
                                                    refreshData(true, false);
                                                }
                                            }
                                        }
                                    } else {
                                        mDoWorking = false;
                                    }
                                } else {
                                    if (canNext) {
                                        refreshData(true, false);
                                    } else {
                                        mDoWorking = false;
                                    }
                                }
                            }
                            else{
                                mDoWorking = false;
                            }

                        }
                    });
                }
                System.gc();
            } else {
                // Validation failed: the position and the stored answer are left unchanged.
                mDoWorking = false;
            }
        }

        /**
         * Does nothing but clear the busy flag on the first question. Otherwise back runs on a
         * later message of the calling thread's looper.
         */
        private void asyncBack(final boolean storeValue) {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();
            final AppDataCollection currentDataCollection = getCurrentDataCollection();

            if (currentDataCollection.isFirstQuestion()) {
                mDoWorking = false;
            } else {
                Handler handlerBack = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        back(storeValue);
                    }
                };
                handlerBack.sendEmptyMessage(0);
            }
        }

        /**
         * Backward move. It checks isFirstQuestion again because the collection may change between
         * posting and handling. The answer is stored without summary only when storeValue is true.
         * The exit hook then runs with the moving-back flag: 1 steps to the previous question,
         * more than 1 jumps to that idd, and 0 or less stays.
         */
        private void back(final boolean storeValue) {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

            if (!currentDataCollection.isFirstQuestion()) {
                final Question q = currentDataCollection.getCurrentQuestion();

                // the question panel has a beforeBack method to call to
                // execute any necessary operation at the time of the switch to the back
                if (currentPanelQuestion != null) currentPanelQuestion.beforeBack();

                // store answer
                if (storeValue) {
                    storeCurrentQuestionAnswerValue(false);
                }

                AppDataCollectionScript.getInstance().exitQuestion(q.getIdd(), true, new JSReturnCallBack() {
                    @Override
                    public void onError(String message) {
                        showJSErrorDialog(message);
                        mDoWorking = false;
                    }

                    @Override
                    public void onReturn(int result) {
                        if (result >= 1) {
                            // The first-question check is repeated after the hook. When the
                            // collection is at its first question, the hook's result is ignored
                            // and the busy flag cleared.
                            if (!currentDataCollection.isFirstQuestion()) {
                                if (result > 1) {
                                    // Execute a force move to a different question
                                    int forceNextIdd = result;
                                    // A jump requested while going back goes through nextQuestion
                                    // and canNext like a forward jump, but it is displayed as a
                                    // backward move.
                                    AppDataCollection.NextReturnData nrd = currentDataCollection.nextQuestion(forceNextIdd);
                                    boolean canNext = canNext(nrd.getReturnCode());
                                    if(canNext){
                                        refreshData(false,false);
                                    }
                                    else{
                                        mDoWorking = false;
                                    }
                                } else {
                                    // prevQuestion moves the position first, so refreshData shows
                                    // the previous question with the moving-back flag set.
                                    currentDataCollection.prevQuestion();
                                    refreshData(false, false);
                                }
                            } else {
                                mDoWorking = false;
                            }
                        }
                        else{
                            mDoWorking = false;
                        }
                    }
                });
                System.gc();
            } else {
                mDoWorking = false;
            }
        }

        /**
         * Deferred form of storeCollection for the confirmation dialogs, so the store starts after
         * the dialog callback has returned.
         */
        private void asyncStoreCollection(){
            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();

            Handler handlerStore = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    storeCollection();
                }
            };
            handlerStore.sendEmptyMessage(0);
        }

        /**
         * Ends a completed collection. When the questionnaire has no location flag, it stores at
         * once without a location. Otherwise it asks for the location permission, checks that
         * device location is on, and fetches a position with the questionnaire's accuracy and
         * timeout. Every outcome of that fetch is routed through lastLocationHandler.
         */
        private void storeCollection() {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();
            final AppDataCollection currentDataCollection = getCurrentDataCollection();

            // Created up front so every handler case can dismiss it. It is shown only once the
            // permission is granted and location is usable.
            final ProgressDialog pDialogLocation = new ProgressDialog(mFrmMdcApp);

            // Codes sent to this handler: 1 stops the store with a missing-position message, 2
            // stores without a location, and 3 stores with the LocationData carried in msg.obj.
            // Posting them here keeps the dismiss and the store on this handler's looper, whatever
            // thread the location callback uses.
            final Handler lastLocationHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Location required but not available.
                            pDialogLocation.dismiss();
                            //Position Data Missing
                            mFrmMdcApp.showDialog(getString(R.string.msgFrmQuestionEndQNoOkGps), getString(R.string.ok));
                            mDoWorking = false;
                            break;
                        case 2:
                            // Location optional and not available.
                            pDialogLocation.dismiss();
                            // Store data collection
                            storeCollectionHelper(null);
                            break;
                        case 3:
                            // Location Available
                            pDialogLocation.dismiss();
                            storeCollectionHelper((LocationData) msg.obj);
                            break;
                    }
                }
            };

            // check whether the questionnaire requires or accepts a location
            QuestionnaireExt curentQuestionnaireExt = currentDataCollection.getCurrentQuestionnaire().getQExt();
            // With no questionnaire extension, or with none of the four GPS or coarse required or
            // optional flags set, no location is gathered.
            if (curentQuestionnaireExt == null || !(curentQuestionnaireExt.isGPSLocationRequired() || curentQuestionnaireExt.isGPSLocationOptional() || curentQuestionnaireExt.isCoarseLocationRequired() || curentQuestionnaireExt.isCoarseLocationOptional())) {
                // Location not required skip
                storeCollectionHelper(null);
            } else {
                // Request permission and start
                final QuestionnaireExt curentQuestionnaireExtFinal = curentQuestionnaireExt;
                // The fine location permission is requested, with request code 0, for each of the
                // four modes, coarse ones included.
                mFrmMdcApp.getPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0, new FrmModel.RequestPermessionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {

                        boolean showLocationSettingMessage = AppParams.getInstance().getBooleanValue("showloactionsettings");
                        // check if gps is disable and $$gpslocationoptional or $$coarselocationoptional is set to N
                        AppLocation appLocation = AppLocation.getInstance();
                        // The settings message is shown and the store stops when device location
                        // is off and either no optional flag is set or showloactionsettings is
                        // true. Example: location off, GPS optional and showloactionsettings false
                        // means no message, and the code goes on to request a location.
                        if (!appLocation.isLocationEnabled("") && ((!curentQuestionnaireExtFinal.isCoarseLocationOptional() && !curentQuestionnaireExtFinal.isGPSLocationOptional()) || showLocationSettingMessage)) {
                            appLocation.showMessageDeviceLocationSettings(mFrmMdcApp);
                            mDoWorking = false;
                        } else {
                            // gps enabled or $$gpslocationoptional || $$coarselocationoptional = Y
                            // get questionnaire custom timeout if set on $$locationtimeout
                            pDialogLocation.show(getString(R.string.updatePosition));
                            // Per-questionnaire timeout in seconds, passed unchanged to
                            // getCurrentLocation.
                            int timeoutSec = curentQuestionnaireExtFinal.getLocationTimeoutSec();

                            // Fine accuracy when either GPS flag is set, otherwise coarse, so a
                            // questionnaire with both GPS and coarse flags asks for fine accuracy.
                            int criteriaAccurancy = Criteria.ACCURACY_COARSE;
                            if (curentQuestionnaireExtFinal.isGPSLocationRequired() || curentQuestionnaireExtFinal.isGPSLocationOptional()) {
                                criteriaAccurancy = Criteria.ACCURACY_FINE;
                            }
                            //get location
                            appLocation.getCurrentLocation(mFrmMdcApp, criteriaAccurancy, timeoutSec, new AppLocation.LastLocationCallBack() {
                                @Override
                                public void onLocationNotAvailable(boolean reachedTimeout) {
                                    // Required flags are checked first. When a questionnaire sets
                                    // both a required and an optional flag, a missing position
                                    // stops the store. This branch runs only when one of the four
                                    // flags is set, so one of the two messages is always sent.
                                    if (curentQuestionnaireExtFinal.isGPSLocationRequired() || curentQuestionnaireExtFinal.isCoarseLocationRequired()) {
                                        lastLocationHandler.sendEmptyMessage(1);
                                    }
                                    else if (curentQuestionnaireExtFinal.isGPSLocationOptional() || curentQuestionnaireExtFinal.isCoarseLocationOptional()) {
                                        // Location not available, but optional skip
                                        lastLocationHandler.sendEmptyMessage(2);
                                    }
                                }

                                @Override
                                public void onLocationAvailable(LocationData location) {
                                    // The location goes in msg.obj so that case 3 can cast it back
                                    // on the handler's looper.
                                    Message msg = lastLocationHandler.obtainMessage();
                                    msg.what = 3;
                                    msg.obj = location;
                                    lastLocationHandler.sendMessage(msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode) {
                        // A denied permission is handled like a missing position: required stops
                        // with code 1, optional stores with code 2.
                        if (curentQuestionnaireExtFinal.isGPSLocationRequired() || curentQuestionnaireExtFinal.isCoarseLocationRequired()) {
                            lastLocationHandler.sendEmptyMessage(1);
                        } else if (curentQuestionnaireExtFinal.isGPSLocationOptional() || curentQuestionnaireExtFinal.isCoarseLocationOptional()) {
                            lastLocationHandler.sendEmptyMessage(2);
                        }
                    }

                });
            }
        }

        /**
         * Saves the questionnaire id as lastquestionnaire and stores the collection with the
         * current timestamp; lastLocationData may be null. Then one of three things happens: a
         * print summary dialog whose OK closes the collection, a saved message whose OK closes it,
         * or an immediate close. Each close passes stored true.
         */
        private void storeCollectionHelper(LocationData lastLocationData){

            mDoWorking = true;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();

            AppParams.getInstance().setValue("lastquestionnaire", currentDataCollection.getCurrentQuestionnaire().getIdq());

            // Store data collection
            currentDataCollection.storeDataCollection(AppDateTime.getInstance().getCurrentTimeStamp(), lastLocationData);

            // Printing applies only when the questionnaire extension exists and asks to print the
            // summary after saving. That takes the place of the saved message.
            if (currentDataCollection.getCurrentQuestionnaire().getQExt() != null && currentDataCollection.getCurrentQuestionnaire().getQExt().isPrintSummaryAfterSaveDataColection()) {
                PrintDataCollectionSummaryDialog dlgPrintSummary = new PrintDataCollectionSummaryDialog(mFrmMdcApp);
                dlgPrintSummary.setPrintDataCollectionSummaryDialogListener(new PrintDataCollectionSummaryDialogListener() {
                    @Override
                    public void onBtnOkClick() {
                        closeCollection(true);
                    }
                });
                dlgPrintSummary.show();
            } else {
                boolean skipShowMessage = false;
                // When reading guicustomshowcollectionsavedmessage throws, the message is shown.
                try{
                    skipShowMessage = !AppParams.getInstance().getBooleanValue("guicustomshowcollectionsavedmessage");
                }
                catch(Exception e){
                    skipShowMessage = false;
                }

                if(!skipShowMessage){
                    mFrmMdcApp.showDialog(getString(R.string.msgFrmQuestionEndOk), getString(R.string.ok), new FrmModel.DialogCallback() {
                        @Override
                        public void onPositiveButton(String inputValue) {

                            // Close Data Collection
                            closeCollection(true);
                        }

                        // Leaving the saved message without OK only clears the busy flag. The
                        // collection is already stored at this point, and the form stays open.
                        @Override
                        public void onNegativeButton() {

                            mDoWorking = false;
                        }

                        @Override
                        public void onNeutralButton() {

                            mDoWorking = false;
                        }
                    });
                }
                else{

                    // Close Data Collection
                    closeCollection(true);
                }
            }
        }

        // *********************************************************************
        // CONTROL METHODS
        // *********************************************************************

        public void asyncNext() {
            mDoWorking = true;
            asyncNext(NextForceIsLast.NONE, false, -1, false);
        }

        // *********************************************************************
        // PUBLIC CONTROL METHODS
        // *********************************************************************

        boolean isWorking() {
            return mDoWorking;
        }

        /**
         * Loads the script and starts the first display once it has loaded. The loaded listener is
         * set before initScript runs. With enterApp true, the enter-app hook runs first: 1 or more
         * goes on to the first question, and 0 or less closes the collection quietly. After the
         * first display is requested, onScriptLoaded calls initBeacon.
         */
        void initScript(final boolean enterApp) {

            mDoWorking = true;
            final AppDataCollectionScript adcs = AppDataCollectionScript.getInstance();
            adcs.setAppDataCollectionScriptListener(new AppDataCollectionScriptListener() {
                @Override
                public void onScriptLoaded() {

                    // Enter Application
                    if (enterApp) {
                        adcs.enterApp(new JSReturnCallBack() {
                            @Override
                            public void onReturn(int result) {

                                if (result >= 1) {
                                    // isFirst true: refreshData does not count this as moving
                                    // back, and the JS panel is hidden once the first question is
                                    // shown.
                                    asyncRefreshData(false, true);
                                } else {
                                    abortCollection(true);
                                }
                            }

                            @Override
                            public void onError(String message) {

                                showJSErrorDialog(message);
                                mDoWorking = false;
                            }
                        });
                    } else {
                        asyncRefreshData(false, true);
                    }

                    initBeacon();
                }
            });
            adcs.initScript(mFrmMdcApp);


            // Set MEvent Listener
            adcs.setJSMEventListener(new JSMEventListener() {
                @Override
                public void onJSMEvent(int eventId, JSMEventCallback jsmEventCallback, Object... params) {

                    JSEventHandlerMessageObj msgObj = new JSEventHandlerMessageObj(jsmEventCallback, params);
                    Message msg = mJsEventHandler.obtainMessage();
                    msg.arg1 = eventId;
                    msg.obj = msgObj;
                    mJsEventHandler.sendMessage(msg);
                }
            });
        }

        void initBeacon(){
            AppParams.getInstance();
        }

        /**
         * Barcode data from the source labelled KDC goes to the script first. The panel gets the
         * data only when the hook returns more than 0 and a panel is shown. The busy flag is
         * cleared on every return.
         */
        void onKdcData(final String data) {

            mDoWorking = true;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

            // Get current question
            final Question q = currentDataCollection.getCurrentQuestion();
            AppDataCollectionScript.getInstance().barcodeData(q.getIdd(), "KDC", data, new JSReturnCallBack() {
                @Override
                public void onError(String message) {
                    showJSErrorDialog(message);
                    mDoWorking = false;
                }

                @Override
                public void onReturn(int result) {
                    if (result > 0 && currentPanelQuestion != null) {
                        currentPanelQuestion.onKdcData(data);
                    }
                    mDoWorking = false;
                }
            });
        }

        /**
         * A camera scan goes to the script with source CAMERA. On a positive result, the form
         * receives the barcode value and the panel receives the activity result. The flow moves on
         * only when the activity reported RESULT_OK and either the panel allows an auto-advance on
         * an auto-next question or the form asks for one.
         */
        void onCameraBarcodeData(final String barCode, final int requestCode, final int resultCode, final Intent intentData) {

            mDoWorking = true;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

            // Get current question
            final Question q = currentDataCollection.getCurrentQuestion();
            AppDataCollectionScript.getInstance().barcodeData(q.getIdd(), "CAMERA", barCode, new JSReturnCallBack() {
                @Override
                public void onError(String message) {
                    showJSErrorDialog(message);
                    mDoWorking = false;
                }

                @Override
                public void onReturn(int result) {
                    if (result > 0) {
                        // Both calls run before resultCode is checked, so the form and the panel
                        // get the data even when the scan activity did not report RESULT_OK.
                        boolean barCodeAutoNextRequired = mFrmMdcApp.setBarcodeValue(barCode);
                        boolean canAutoNext = false;
                        if (currentPanelQuestion != null) {
                            canAutoNext = currentPanelQuestion.setDataFromActivityResult(requestCode, resultCode, intentData);
                        }

                        if (resultCode == Activity.RESULT_OK) {
                            // Example: RESULT_OK, the panel returns true, the question is not
                            // auto-next and the form returns false: no move, and the flag is
                            // cleared.
                            if((canAutoNext && q.isAutoNext()) || barCodeAutoNextRequired){
                                asyncNext();
                            }
                            else{
                                mDoWorking = false;
                            }
                        } else {
                            mDoWorking = false;
                        }
                    } else {
                        mDoWorking = false;
                    }
                }
            });
        }

        // record click
        void onLookupRecordClick(final TabGenDef tgDef, final TabGen tg, int type, int positionX, int dialogButtonClick, final FinishCallback finishCallback) {

            mDoWorking = true;
            AppDataCollection currentDataCollection = getCurrentDataCollection();

            // get current question
            final Question q = currentDataCollection.getCurrentQuestion();
            AppDataCollectionScript.getInstance().recordClick(q.getIdd(), tg, type, positionX, dialogButtonClick, new JSReturnCallBack() {
                @Override
                public void onReturn(int result) {
                    if (result == 1) {
                        showDetail(tgDef, tg);
                        mDoWorking = false;
                    } else if (result > 1) {
                        // Execute a force move to a different question
                        next(NextForceIsLast.NONE, true, result, true);
                    } else {
                        mDoWorking = false;
                    }

                    if (finishCallback != null) {
                        finishCallback.onFinish(true);
                    }
                }

                @Override
                public void onError(String message) {
                    showJSErrorDialog(message);
                    mDoWorking = false;

                    if (finishCallback != null) {
                        finishCallback.onFinish(false);
                    }
                }
            });
        }

        /**
         * Stores the answer without summary so the action hook sees the current value, then runs
         * the hook for this action. A result above 1 moves to that idd through asyncNext, using
         * the action's own skip-validation and skip-exit-script settings. Any other result ends
         * the operation.
         */
        void actionScript(final Question q, final QuestionAction questionAction) {

            mDoWorking = true;

            // Store value
            storeCurrentQuestionAnswerValue(false);

            // Action script
            AppDataCollectionScript.getInstance().actionQuestion(q.getIdd(), questionAction.getIda(), new JSReturnCallBack() {

                @Override
                public void onError(String message) {
                    showJSErrorDialog(message);
                    mDoWorking = false;
                }

                @Override
                public void onReturn(int result) {

                    //Se return > 1 gotoQuestion
                    if (result > 1) {
                        boolean skipValidate = questionAction.isSkipValidation();
                        boolean skipExitScript = questionAction.isSkipExitScript();
                        final int gotoIdd = result;
                        asyncNext(NextForceIsLast.NONE, skipValidate, gotoIdd, skipExitScript);
                    } else {
                        mDoWorking = false;
                    }
                }
            });
        }

        /**
         * Jumps to gotoIdd only when both the current and the destination question exist and
         * differ. Otherwise it only clears the busy flag. The move runs synchronously, with the
         * exit hook run and validation as requested.
         */
        void moveToQuestion(final int gotoIdd, final boolean skipValidate) {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();

            AppDataCollection currentDataCollection = getCurrentDataCollection();
            final Question q = currentDataCollection.getCurrentQuestion();
            Question destQ = currentDataCollection.getQuestion(gotoIdd);

            if (q != null && destQ != null && q.getIdd() != destQ.getIdd()){

                next(NextForceIsLast.NONE, skipValidate, gotoIdd, false);
            }
            else{
                mDoWorking=false;
            }
        }

        /**
         * Same as the main overload with -1 as forceNextIdd, so only the collection's own order
         * decides the next question.
         */
        void asyncNext(final NextForceIsLast forceIsLast, boolean skipValidate, boolean skipExitScript) {
            mDoWorking = true;
            asyncNext(forceIsLast, skipValidate, -1, skipExitScript);
        }

        /**
         * The keyboard is hidden at once. next runs on a later message of the calling thread's
         * looper, so the calling callback returns first.
         */
        void asyncNext(final NextForceIsLast forceIsLast, final boolean skipValidate, final int forceNextIdd, final boolean skipExitScript) {

            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();

            Handler handlerNext = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    next(forceIsLast, skipValidate, forceNextIdd, skipExitScript);

                }
            };
            handlerNext.sendEmptyMessage(0);
        }

        /**
         * Back from the UI always stores the current answer before leaving.
         */
        void asyncBack() {

            mDoWorking = true;
            asyncBack(true);
        }


        /**
         * Close current data collection
         *
         * @param quietly if true, close without asking for confirmation
         */
        void abortCollection(boolean quietly) {

            // Closes the drawer and the floating action menu before any dialog. When quietly is
            // false, the user must confirm. Yes aborts the collection and closes it with stored
            // false, and No or cancel only clear the busy flag. When quietly is true, it aborts
            // and closes at once.
            mDoWorking = true;
            mFrmMdcApp.hideKeyboard();
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            getCurrentPanelQuestion();
            mFrmMdcApp.closeDrawer();
            mFrmMdcApp.collapseFabActions();

            AppParams p = AppParams.getInstance();

            // Se quiet == true esco senza chiedere niente
            boolean skipAskToCloseCollection = false;

            boolean saveAsDraft = false;

            if (!quietly && !skipAskToCloseCollection) {

                if (saveAsDraft) {

                    String msg = String.format(p.getStringValue("guicustomabortordraftappmessage"), currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
                    if (msg.isEmpty()) {
                        msg = String.format(getString(R.string.msgAbortOrDraftDataCollection), currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
                    }

                    mFrmMdcApp.showDialog(msg, getString(R.string.draft), getString(R.string.abort), getString(R.string.cancel), new FrmModel.DialogCallback() {
                        @Override
                        public void onPositiveButton(String inputValue) {
                            mFrmMdcApp.showInputDialog(getString(R.string.addDraftNote), false, getString(R.string.ok), getString(R.string.cancel), new FrmModel.DialogCallback() {
                                @Override
                                public void onPositiveButton(String inputValue) {
                                    String comment = inputValue;
                                    if (StringUtils.trim(comment).length() == 0) {
                                        comment = getString(R.string.msgNoDraftNote);
                                    }

                                    // Save as draft
                                    saveCollectionAsDraft(comment);
                                    mDoWorking = false;
                                }

                                @Override
                                public void onNegativeButton() {
                                    mDoWorking = false;
                                }

                                @Override
                                public void onNeutralButton() {
                                    mDoWorking = false;
                                }
                            });
                        }

                        @Override
                        public void onNegativeButton() {

                            // Close Data Collection
                            currentDataCollection.abortDataCollection();
                            closeCollection(false);
                            mDoWorking = false;
                        }

                        @Override
                        public void onNeutralButton() {

                            mDoWorking = false;
                        }
                    });
                } else {
                    // The guicustomabortappmessage parameter is used as a format string that
                    // receives the questionnaire's normalized description. If the result is empty,
                    // the built-in abort message is formatted the same way.
                    String msg = String.format(p.getStringValue("guicustomabortappmessage"), currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
                    if (msg.isEmpty()) {
                        msg = String.format(getString(R.string.msgAbortDataCollection), currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
                    }
                    mFrmMdcApp.showDialog(msg, getString(R.string.yes), getString(R.string.no), new FrmModel.DialogCallback() {
                        @Override
                        public void onPositiveButton(String inputValue) {

                            // Close Data Collection
                            currentDataCollection.abortDataCollection();
                            closeCollection(false);
                            mDoWorking = false;
                        }

                        @Override
                        public void onNegativeButton() {

                            mDoWorking = false;
                        }

                        @Override
                        public void onNeutralButton() {

                            mDoWorking = false;
                        }
                    });
                }

            } else {

                // Close Data Collection
                currentDataCollection.abortDataCollection();
                closeCollection(false);
                mDoWorking = false;
            }
        }

        /**
         * Closes the form after a collection ends. stored true comes from storeCollectionHelper
         * and from the end-of-questionnaire dialog of canNext; aborts and drafts pass false.
         */
        void closeCollection(boolean stored) {

            mDoWorking = true;

            // With sync type 1, request a sync on resume
            if (stored) {
                // Only a stored collection can set synconresume, and only when synctype equals the
                // auto-sync-at-end constant.
                int syncType = AppParams.getInstance().getIntValue("synctype");
                if (syncType == AppGlobalConstant.SYNC_MODE_AUTO_END_COLLECTION_YES) {
                    AppParams.getInstance().setValue("synconresume", true);
                }
            }

            boolean canFinish = false;
            // With the app bar on, the choice fragment closes the collection itself and the
            // activity stays open.
            if (mAppBarEnable) {

                getDataCollectionChoiceFragment().closeCollection();
                mDoWorking = false;
            } else {

                canFinish = true;
                // Without the app bar, the exit-app hook is started and finish is called right
                // after it, in this call, without waiting for its callback.
                AppDataCollectionScript.getInstance().exitApp(new JSReturnCallBack() {

                    @Override
                    public void onReturn(int result) {
                        mDoWorking = false;
                    }

                    @Override
                    public void onError(String message) {
                        showJSErrorDialog(message);
                        mDoWorking = false;
                    }
                });
            }

            if (canFinish) {
                mFrmMdcApp.finish();
            }
        }

        /**
         * Stores the current answer with no summary, the same way as
         * storeCurrentQuestionAnswerValue, but it reads the panel without a null check, so a panel
         * must be shown. Then it saves the collection as a draft with the given comment and closes
         * it with stored false.
         */
        void saveCollectionAsDraft(String comment) {

            mDoWorking = false;
            final AppDataCollection currentDataCollection = getCurrentDataCollection();
            final PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

            // get current question
            final Question q = currentDataCollection.getCurrentQuestion();

            // set answer
            String currentAnswerValue = currentPanelQuestion.getCurrentAnswerValue();
            Vector<AnswerExt> currentAnswerExtValue =  currentPanelQuestion.getCurrentAnswerExtValue(currentAnswerValue);
            Answer aw = new Answer(q.getIdq(), 0, q.getIdd(), currentAnswerValue, String.valueOf(AppDateTime.getInstance().getCurrentTimeStamp()));
            q.setAnswer(aw);
            q.setListOfAnswersExt(currentAnswerExtValue);

            // set lookup and single lookup reference value
            q.setLastReferenceValueUsed(currentDataCollection.getReferenceValueOfLookup(q));

            // set summary
            q.setSummaryRow(null);

            // Save as Draft
            currentDataCollection.storeDraftDataCollection(comment);
            closeCollection(false);
            mDoWorking = true;
        }

        /**
         * Runs on the looper of the thread that built the controller and dispatches each script
         * event by the id in arg1. Its callbacks do not touch the busy flag, apart from the abort
         * event, which goes through abortCollection.
         */
        private class JSEventHandler extends Handler {

            /**
             * Reports which button closed a script message dialog (1 positive, 2 negative, 3
             * neutral), together with the script's reference id, to messageCallback for the
             * current question. A result above 1 jumps there with validation and the exit hook
             * skipped.
             */
            private void messageDialogCallBack(final int idRef, final int buttonClick) {
                final AppDataCollection currentDataCollection = getCurrentDataCollection();
                final Question q = currentDataCollection.getCurrentQuestion();
                AppDataCollectionScript.getInstance().messageCallback(q.getIdd(), idRef, buttonClick, new JSReturnCallBack() {

                    @Override
                    public void onReturn(int result) {
                        if (result > 1) {
                            // one or more of pressed buttons returns a customized value,
                            // then you move to the question set
                            next(NextForceIsLast.NONE, true, result, true);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showJSErrorDialog(message);
                    }
                });
            }

            /**
             * The location result is passed to the script 500 ms later through a new handler. The
             * current question is read when that delayed message runs, not when the event arrived.
             */
            private void locationCallBack(final int idRef, final boolean isTimeout, final String address, final double lat, final double lng) {

                // call the locationCallback API asynchronously, after a short delay
                Handler handlerLocationCallBack = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        final AppDataCollection currentDataCollection = getCurrentDataCollection();
                        final Question q = currentDataCollection.getCurrentQuestion();
                        AppDataCollectionScript.getInstance().locationCallback(q.getIdd(), idRef, isTimeout, address, lat, lng, new JSReturnCallBack() {

                            @Override
                            public void onReturn(int result) {

                            }

                            @Override
                            public void onError(String message) {
                                showJSErrorDialog(message);
                            }

                        });
                    }
                };
                handlerLocationCallBack.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void handleMessage(Message message) {

                getCurrentDataCollection();
                PanelQuestion currentPanelQuestion = getCurrentPanelQuestion();

                int eventId = message.arg1;

                // Stays null when the message has no obj. Every case that reads params assumes the
                // event was posted by the listener in initScript with enough arguments.
                Object[] params = null;
                JSMEventCallback jsmEventCallback = null;
                if (message.obj != null) {
                    JSEventHandlerMessageObj msgObj = (JSEventHandlerMessageObj) message.obj;
                    params = msgObj.getParams();
                    jsmEventCallback = msgObj.getJsmEventCallback();
                }

                int idRefMessageCallback;
                int idRefMessageCallbackTimeout;

                switch (eventId) {
                    case JSMEventID.EVENT_ID_JSMUI_SHOW_TOAST:
                        // params[0] is the toast text.
                        mFrmMdcApp.showMessage(((String) params[0]));
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_SHOW_MESSAGE:
                        // params[0] is the message, params[1] the positive label and params[2],
                        // when present, the negative label, with an empty label otherwise. The
                        // script's callback gets the pressed button and then uiDone. Neutral sends
                        // nothing back.
                        final JSMEventCallback callback = jsmEventCallback;

                        mFrmMdcApp.showDialog(
                                (String) params[0],
                                (String) params[1],
                                params.length > 2 ?  (String) params[2] : "",
                                new FrmModel.DialogCallback() {
                                    @Override
                                    public void onPositiveButton(String inputValue) {
                                        if (callback != null) {
                                            callback.setUIValue(JSMUi.BUTTON_POSITIVE);
                                            callback.uiDone();
                                        }
                                    }

                                    @Override
                                    public void onNegativeButton() {
                                        if (callback != null) {
                                            callback.setUIValue(JSMUi.BUTTON_NEGATIVE);
                                            callback.uiDone();
                                        }
                                    }

                                    @Override
                                    public void onNeutralButton() {

                                    }
                                }
                        );

                        break;

                    case JSMEventID.EVENT_ID_JSMUI_SHOW_MESSAGE_CALLBACK:

                        // Each callback case uses its own variable, assigned once, which Java
                        // needs so the anonymous callback can capture it. params[0] is the
                        // reference id passed back with the pressed button, and params[1] to
                        // params[3] are the text and the two labels.
                        idRefMessageCallback = (Integer) params[0];
                        mFrmMdcApp.showDialog((String) params[1], (String) params[2], (String) params[3], new FrmModel.DialogCallback() {

                            @Override
                            public void onPositiveButton(String inputValue) {

                                messageDialogCallBack(idRefMessageCallback, 1);
                            }

                            @Override
                            public void onNegativeButton() {

                                messageDialogCallBack(idRefMessageCallback, 2);
                            }

                            @Override
                            public void onNeutralButton() {

                                messageDialogCallBack(idRefMessageCallback, 3);
                            }
                        });
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_SHOW_MESSAGE_CALLBACK_TIMEOUT:

                        // The reference id comes from params[0]. The five strings and two integers
                        // that follow are passed to the form's timed dialog unchanged.
                        idRefMessageCallbackTimeout = (Integer) params[0];
                        mFrmMdcApp.showDialog((String) params[1], (String) params[2], (String) params[3], (String) params[4], (String) params[5], (Integer) params[6], (Integer) params[7], new FrmModel.DialogCallback() {

                            @Override
                            public void onPositiveButton(String inputValue) {

                                messageDialogCallBack(idRefMessageCallbackTimeout, 1);
                            }

                            @Override
                            public void onNegativeButton() {

                                messageDialogCallBack(idRefMessageCallbackTimeout, 2);
                            }

                            @Override
                            public void onNeutralButton() {

                                messageDialogCallBack(idRefMessageCallbackTimeout, 3);
                            }
                        });
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_SHOW_JSPANEL:
                        // The height string is parsed with 0 given as the default value and shown
                        // as pixels with animation. The percentage case below parses the same way.
                        int height = NumberUtils.convertStringToInteger((String) params[0], 0);
                        mFrmMdcApp.showJSPanel(height, false, true);
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_SHOW_JSPANEL_PERC:
                        int perc = NumberUtils.convertStringToInteger((String) params[0], 0);
                        showJSPanel(perc, true, true);
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_HIDE_JSPANEL:
                        hideJSPanel(true);
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_WRITE_JSPANEL:
                        String htmlFileName = StringUtils.trim((String) params[0]);
                        // The trimmed name is turned into a file URL and loaded into the JS panel.
                        mFrmMdcApp.loadJSPanel("file://" + htmlFileName);
                        break;
                    // In this case and the three that follow, the panel is changed only when one
                    // is shown, but uiDone is signalled whenever a callback was supplied, even
                    // without a panel.
                    case JSMEventID.EVENT_ID_JSMUI_SELECT_ALL_CHECKBOX:
                        if (currentPanelQuestion != null) {
                            currentPanelQuestion.onSelectAllCheckBox();
                        }

                        if(jsmEventCallback!=null){
                            jsmEventCallback.uiDone();
                        }
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_UNSELECT_ALL_CHECKBOX_OR_RADIOBUTTON:
                        if (currentPanelQuestion != null) {
                            currentPanelQuestion.onUnselectAllCheckBoxOrRadioButton();
                        }

                        if(jsmEventCallback!=null){
                            jsmEventCallback.uiDone();
                        }
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_SELECT_CHECKBOX_OR_RADIOBUTTON:
                        if (currentPanelQuestion != null) {
                            currentPanelQuestion.onSelectCheckBoxOrRadioButton((String) params[0]);
                        }

                        if(jsmEventCallback!=null){
                            jsmEventCallback.uiDone();
                        }
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_UNSELECT_CHECKBOX_OR_RADIOBUTTON:
                        if (currentPanelQuestion != null) {
                            currentPanelQuestion.onUnselectCheckBoxOrRadioButton((String) params[0]);
                        }

                        if(jsmEventCallback!=null){
                            jsmEventCallback.uiDone();
                        }
                        break;
                    case JSMEventID.EVENT_ID_JSMUI_REFRESH:
                        jsRefreshUI();
                    break;
                    case JSMEventID.EVENT_ID_JSMDC_ABORT_COLLECTION:
                        // The script passes whether to ask first, so the value is inverted into
                        // the quietly argument.
                        boolean askToCloseCollection = (Boolean) params[0];
                        abortCollection(!askToCloseCollection);
                        break;
                    case JSMEventID.EVENT_ID_JSMLOCATION_ON_LOCATION:
                        // params hold the reference id, the address, the latitude and the
                        // longitude. A timeout reports an empty address and zero coordinates with
                        // the timeout flag set.
                        locationCallBack((Integer) params[0], false, (String) params[1], (Double) params[2], (Double) params[3]);
                        break;
                    case JSMEventID.EVENT_ID_JSMLOCATION_ON_TIMEOUT:
                        locationCallBack((Integer) params[0], true, "", 0.0, 0.0);
                        break;
                    case JSMEventID.EVENT_ID_JSMLOCATION_SHOW_DEVICE_LOCATION_SETTINGS:
                        try {
                            // A failure to show the location settings message is logged and the
                            // event is otherwise ignored.
                            AppLocation appLocation = AppLocation.getInstance();
                            appLocation.showMessageDeviceLocationSettings(mFrmMdcApp);
                            break;
                        }
                        catch (Exception E){
                            Log.printException(this, E);
                        }
                        break;
					case JSMEventID.EVENT_ID_JSMDC_SHOW_APP:
                        // Showing an app and starting a sync both act through the choice fragment,
                        // so without the app bar these events are dropped. Failures are logged.
                        if(mAppBarEnable) {
                            try {
                                getDataCollectionChoiceFragment().clickAppButton((Integer) params[0]);
                            }
                            catch (Exception E){
                                Log.printException(this, E);
                            }
                        }
                        break;
					case JSMEventID.EVENT_ID_JSMDC_START_SYNC:
                        if(mAppBarEnable){
                            try {
                                getDataCollectionChoiceFragment().startSync();
                            }
                            catch (Exception E){
                                Log.printException(this, E);
                            }
                        }
						break;
					}
            }
        }

        /**
         * Carries the script's callback and its varargs arguments across the Handler in
         * Message.obj, since a Message's arg fields hold only ints.
         */
        private class JSEventHandlerMessageObj {

            private JSMEventCallback jsmEventCallback;
            private Object[] params;

            public JSEventHandlerMessageObj(JSMEventCallback jsmEventCallback, Object... params) {
                this.jsmEventCallback = jsmEventCallback;
                this.params = params;
            }

            public Object[] getParams() {
                return params;
            }

            public JSMEventCallback getJsmEventCallback() {
                return jsmEventCallback;
            }
        }
    }
