/*
 * Runs the app-bar screen of the data collection activity. It builds one button and badge per
 * enabled questionnaire that has a positive tab or menu order, and keeps one questionnaire
 * current. On a switch it saves the running collection as a draft tagged with a marker
 * description, then resumes or starts the target's collection. Refreshes, sync results and
 * restarts go through Handlers built in onCreateView, so their work runs on the creating thread's
 * looper. Activation or login must succeed before the first refreshAll. Only mFinishHandler exists
 * when the app bar is disabled.
 */
package com.belsaro.mdc.android.gui.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.widget.badge.BadgeView;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.Base64Utils;
import com.belsaro.appupdater.AppUpdaterListener;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSReturnCallBack;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppLocation;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.app.AppWaitingDialog;
import com.belsaro.mdc.android.dao.AExtDAOQuestionnaires;
import com.belsaro.mdc.android.dao.DAOQuestionnairesDrafts;
import com.belsaro.mdc.android.dao.DAOTabGenDef;
import com.belsaro.mdc.android.gui.FrmConfig;
import com.belsaro.mdc.android.gui.FrmLogSync;
import com.belsaro.mdc.android.gui.FrmNotificationHistory;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.AboutDialog;
import com.belsaro.mdc.android.gui.dialog.ActivationDialog;
import com.belsaro.mdc.android.gui.dialog.ActivationDialogListener;
import com.belsaro.mdc.android.gui.dialog.LoginDialog;
import com.belsaro.mdc.android.gui.dialog.LoginDialogListener;
import com.belsaro.mdc.android.gui.dialog.SyncReportDialog;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireDraft;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.eventbus.PushNotificationEvent;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Must be hosted by a FrmMdcApp, because onCreateView casts getActivity() to it and nearly every
 * method calls back into that activity for dialogs, forms, menus and finishing.
 */
public class FrgDataCollectionChoice extends Fragment {

    /**
     * Drafts whose description equals this marker are the app-switch drafts: loadApp and
     * abortCollection store them, getSwitchAppDraft resumes them and deleteAllDraft removes them,
     * while drafts with any other description are left alone by all three.
     */
    private static final String APP_SWITCH_DRAFT_COMMENT = "#!#TAB_SWITCH#!#";

    /**
     * Set true on each onCreateView; while true, loadQuestionnaires lets the stored last-selected
     * idq override the current one, and it is cleared at the end of the first loadQuestionnaires
     * call.
     */
    private boolean mFirstLoadQuestionnaires = false;
    /**
     * Keeps the first loadApp after onCreateView from storing a switch draft of the outgoing
     * collection; cleared at the end of every loadApp, even after an exception.
     */
    private boolean mFirstLoadApp = false;

    private LayoutInflater mInflater = null;
    private LinearLayout mLLAppBarContainer = null;
    private LinearLayout mLLAppBarContent = null;

    /**
     * 0 means no questionnaire chosen yet, and loadQuestionnaires then adopts the first sorted
     * entry; loadApp overwrites it with the result of checkIdq, which can be -1 when no enabled
     * questionnaire qualifies.
     */
    private int mCurrentIdq = 0;
    /**
     * Both maps are keyed by idq and rebuilt from scratch by each loadQuestionnaires.
     * changeButtonsColor reads them for tinting and badges, and clickAppButton reads the button
     * map for menu-driven switches.
     */
    private Hashtable<Integer, ImageButton> mHsIdqButton = new Hashtable<>();
    private Hashtable<Integer, BadgeView> mHsIdqBadge = new Hashtable<>();

    private FrmMdcApp mFrmMdcApp = null;
    private boolean mAppBarEnable = false;

    private LoginDialog mLoginDialog = null;
    private ActivationDialog mActivationDialog = null;

    /**
     * Filled by the sync end listener and read later by showSyncReport; they hold the counts of
     * the most recent finished sync only.
     */
    private int mLastSyncSentIdgrCount = 0;
    private int mLastSyncSentFileCount = 0;
    /**
     * When a sync reports all data synchronized, the next refreshAll discards switch drafts
     * instead of resuming them; the flag is reset after that refresh loads an app.
     */
    private boolean mLastSyncSynchronizedAllData = false;
    private SyncReportDialog mSyncReportDialog = null;

    public FrgDataCollectionChoice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mFrmMdcApp = (FrmMdcApp) getActivity();
        // Re-armed on every view creation so a recreated view restores the last selected
        // questionnaire and skips the initial draft save.
        mFirstLoadQuestionnaires = true;
        mFirstLoadApp = true;

        AppParams p = AppParams.getInstance();
        // This single parameter decides whether the fragment builds the app bar, the sync and
        // refresh handlers, and the EventBus registration; without it only the update check runs.
        mAppBarEnable = p.getBooleanValue("guicustomenableappbar");

        final View mainView = inflater.inflate(R.layout.frg_colection_choice, container, false);

        // Hidden until mRefreshAllHandler finds at least one questionnaire to show.
        mainView.setVisibility(View.GONE);

        // Created in both modes, because the update check, activation cancel and login cancel all
        // finish the activity through it.
        mFinishHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                mFrmMdcApp.finish();
            }
        };

        if (mAppBarEnable) {
            mLLAppBarContainer = (LinearLayout) mainView.findViewById(R.id.llAppBarContainer);
            mLLAppBarContent = (LinearLayout) mainView.findViewById(R.id.llAppBarContent);

            // These Handlers bind to the looper of the thread running onCreateView, so posted work
            // runs there. They exist only when the app bar is enabled and stay null otherwise;
            // mFinishHandler, made above, serves the update check in either mode.
            mSyncHandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Starts a sync that also opens the sync form if the sync actually begins.
                    FrgDataCollectionChoice.this.sync(true);
                }
            };

            mSyncProcessEndHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // arg1 is 1 for a successful sync and 0 otherwise, as packed by the sync end
                    // listener.
                    boolean done = (message.arg1 == 1);
                    //
                    AppParams p = AppParams.getInstance();
                    if (p.getBooleanValue("guicustomshowsyncreport")) {
                        FrgDataCollectionChoice.this.showSyncReport(done);
                    }
                }
            };

            mRefreshFrmQuestionHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    try {
                        boolean enterApp = (message.arg1 > 0);
                        // Passing enterApp through arg1 (1 or 0) lets the activity rebuild its
                        // question form for the newly loaded collection; any exception is logged
                        // and not rethrown, so the handler keeps running.
                        mFrmMdcApp.init(null, enterApp);
                    } catch (Exception E) {
                        Log.printException(this, E);
                    }
                }
            };

            mRefreshAllHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Rebuilds buttons, badges and the menu, and returns false when no enabled
                    // questionnaire has a positive tab or menu order.
                    boolean activeAppBar = loadQuestionnaires();
                    // After a sync that sent all data, the target's switch draft is not resumed;
                    // loadApp instead deletes every switch draft.
                    boolean useDraft = (!mLastSyncSynchronizedAllData);
                    boolean enterApp = (message.arg1 > 0);

                    // Se arrivo dalla notifica, cambio la app da selezionare
                    if (activeAppBar) {
                        AppParams p = AppParams.getInstance();
                        // A pending notification idq is consumed once: it is reset to 0 and forces
                        // a fresh collection of that questionnaire, entered directly. For example,
                        // a stored 12 makes mCurrentIdq 12 and loads it with useDraft false and
                        // enterApp true.
                        final int notificationRequiredIdq = p.getIntValue("notificationappbaridqrequired", 0);
                        if (notificationRequiredIdq > 0) {
                            p.setValue("notificationappbaridqrequired", 0);
                            FrgDataCollectionChoice.this.mCurrentIdq = notificationRequiredIdq;
                            useDraft = false;
                            enterApp = true;
                        }
                        mainView.setVisibility(View.VISIBLE);
                        loadApp(mCurrentIdq, useDraft, enterApp);
                        mLastSyncSynchronizedAllData = false;
                    } else {
                        // With nothing to show the whole view stays hidden and no collection is
                        // loaded.
                        mainView.setVisibility(View.GONE);
                    }
                }
            };

            mRestartAppRequiredHandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    restartAppRequired();
                }
            };

            // Location tracking is set up first; activateOrLogin then either shows a dialog or
            // posts the first refreshAll immediately.
            checkAppLocation();
            activateOrLogin();
        }

        // Verifico gli aggiornamenti
        App.getInstance().checkUpdates(mFrmMdcApp, new AppUpdaterListener() {
            @Override
            public void onUpdateAvailableDialogAbort() {
                mFinishHandler.sendEmptyMessage(0);
            }

            @Override
            public void onUpdateAvailableDialogGoToUpdate() {
                mFinishHandler.sendEmptyMessage(0);
            }
        });

        return mainView;
    }


    // =============================================================================================
    // Lifecycle
    // =============================================================================================

    @Override
    public void onResume() {
        super.onResume();

        if (mAppBarEnable) {
            //
            AppParams p = AppParams.getInstance();
            // The synconresume flag is consumed once per request: it is cleared before startSync
            // posts the delayed sync.
            boolean syncRequired = p.getBooleanValue("synconresume");
            if (syncRequired) {
                p.setValue("synconresume", false);
                startSync();
            }
            //
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPause() {
        if (mAppBarEnable) {
            // Mirrors onResume, which registers only in app-bar mode.
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Subscribe
    public void onPushNotificationEvent(PushNotificationEvent event) {
        // Stores the notified idq so the next refreshAll switches to it; an idq of 0 or less
        // leaves any earlier request in place.
        if (event != null && event.getIdq() > 0) {
            AppParams p = AppParams.getInstance();
            p.setValue("notificationappbaridqrequired", event.getIdq());
        }

        //
        if (event.isSync()) {
            startSync();
        } else {
            refreshAll(false, true);
        }
    }

    private void refreshQuestion(boolean enterApp) {
        // Reuses a pooled Message and encodes enterApp as 1 or 0 in arg1 for
        // mRefreshFrmQuestionHandler.
        Message msg = mRefreshFrmQuestionHandler.obtainMessage();
        msg.arg1 = (enterApp ? 1 : 0);
        mRefreshFrmQuestionHandler.sendMessage(msg);
    }

    /**
     * Posts the full reload either at once or 1000 ms later; enterApp travels as 1 or 0 in arg1
     * and can still be overridden by a pending notification idq.
     */
    private void refreshAll(boolean enterApp, boolean delayed) {
        Message msg = mRefreshAllHandler.obtainMessage();
        msg.arg1 = (enterApp ? 1 : 0);
        if (delayed) {
            mRefreshAllHandler.sendMessageDelayed(msg, 1000);
        } else {
            mRefreshAllHandler.sendMessage(msg);
        }
    }

    // =============================================================================================
    // Sync
    // =============================================================================================
    private Handler mSyncHandler = null;
    private Handler mSyncProcessEndHandler = null;
    private Handler mRefreshFrmQuestionHandler = null;
    private Handler mRefreshAllHandler = null;
    private Handler mFinishHandler = null;
    private Handler mRestartAppRequiredHandler = null;

    private boolean isSyncNow() {
        AppSyncProcess aSP = AppSyncProcess.getInstance();
        return aSP.isSyncNow();
    }

    private void showSyncReport(boolean done) {
        // Any earlier report is dismissed first, so repeated syncs leave at most one report dialog
        // open.
        if (mSyncReportDialog != null) {
            mSyncReportDialog.dismiss();
        }
        //
        if (done) {
            mSyncReportDialog = new SyncReportDialog(mFrmMdcApp, mLastSyncSentIdgrCount, mLastSyncSentFileCount);
            mSyncReportDialog.show();
        } else {
            mFrmMdcApp.showDialog(getString(R.string.msgSyncEndNoOk), getString(R.string.ok));
        }
    }

    private void restartAppRequired() {
        // The dialog cannot be cancelled, so OK, which closes every activity, is the only way out.
        CustomDialogBuilder builder = new CustomDialogBuilder(mFrmMdcApp);
        builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
        builder.setTitle(this.getString(R.string.appName));
        builder.setContent(this.getString(R.string.msgConfRestart));
        builder.setCancelable(false);
        builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idOnClick) {
                mFrmMdcApp.closeAllActivities();
            }
        });
        builder.show();
    }

    private void checkAppLocation() {
        final AppLocation appLocation = AppLocation.getInstance();
        // Does nothing unless the tracker is enabled; once fine location permission is granted it
        // may prompt for device location settings, then starts tracking either way, and a denial
        // starts nothing.
        if (appLocation.isLocationTrackerEnabled()) {
            //
            mFrmMdcApp.getPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0, new FrmModel.RequestPermessionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    if (!appLocation.isLocationEnabled("")) {
                        // check if enabled and if not send user to the GPS settings
                        appLocation.showMessageDeviceLocationSettings(mFrmMdcApp);
                    }
                    //
                    appLocation.startLocationTracker();
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                }
            });
        }
    }



    // =============================================================================================
    // Activation & Login
    // =============================================================================================
    private void activateOrLogin() {
        // ACTIVATION and LOGIN show their dialogs and defer the refresh to their callbacks; NONE
        // posts an immediate refreshAll that enters the app.
        AppLogin.ActivationOrLoginRequired activationOrLoginRequired = AppLogin.getInstance().checkActivationOrLoginRequired();
        switch (activationOrLoginRequired) {
            case ACTIVATION:
                activation();
                break;
            case LOGIN:
                login();
                break;
            case NONE:
                refreshAll(true, false);
                break;
        }
    }

    private void activation() {
        // A new activation dialog is created only when none is showing, so repeated calls do not
        // stack dialogs; cancelling it finishes the activity.
        if (mActivationDialog == null || !mActivationDialog.isShowing()) {
            mActivationDialog = new ActivationDialog(mFrmMdcApp);
            mActivationDialog.setActivationDialogListener(new ActivationDialogListener() {
                @Override
                public void onCancel() {
                    mFinishHandler.sendEmptyMessage(0);
                }

                @Override
                public void onActivated() {
                }
            });
            mActivationDialog.show();
        }
    }

    private void login() {
        // Same guard as activation; the listener is attached right after show(), and a successful
        // login posts an immediate refreshAll that enters the app.
        if (mLoginDialog == null || !mLoginDialog.isShowing()) {
            mLoginDialog = new LoginDialog(mFrmMdcApp);
            mLoginDialog.show();
            mLoginDialog.setLoginDialogListener(new LoginDialogListener() {
                @Override
                public void onLoggedIn() {
                    refreshAll(true, false);
                }

                @Override
                public void onCancel() {
                    mFinishHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    private void logout() {
        String logoutMessage = this.getString(R.string.msgLogoutConfirm);
        // The confirmation text is a format string that receives the app name.
        logoutMessage = String.format(logoutMessage, this.getString(R.string.appName));

        mFrmMdcApp.showDialog(logoutMessage, this.getString(R.string.yes), this.getString(R.string.no), new FrmModel.DialogCallback() {
            @Override
            public void onPositiveButton(String inputValue) {
                // On Yes the user is logged out and the login dialog is shown again; both other
                // buttons do nothing.
                AppLogin appLogin = AppLogin.getInstance();
                appLogin.logout();
                login();
            }

            @Override
            public void onNegativeButton() {
            }

            @Override
            public void onNeutralButton() {
            }
        });
    }

    // =============================================================================================
    // Load
    // =============================================================================================
    private QuestionnaireDraft getSwitchAppDraft(int idq) throws Exception {
        // Returns the first draft of questionnaire idq whose description equals the switch marker,
        // in the order the DAO lists them, or null when there is none.
        QuestionnaireDraft ret = null;

        DAOQuestionnairesDrafts daoDraft = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
        Vector<QuestionnaireDraft> listOfDraft = daoDraft.getDraftsOfQuestionnaire(idq);
        for ( QuestionnaireDraft draft : listOfDraft) {
            if (draft.getDescrizione().equals(APP_SWITCH_DRAFT_COMMENT)) {
                ret = draft;
                break;
            }
        }

        return ret;
    }

    /**
     * Scans every draft of every questionnaire and, for each switch draft, deletes its file before
     * its record. One try covers the whole loop, so an exception is logged and the remaining
     * drafts are left untouched.
     */
    private void deleteAllDraft() {
        try {
            DAOQuestionnairesDrafts daoDraft = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
            Vector<QuestionnaireDraft> vDraft = daoDraft.getRecord();
            for (QuestionnaireDraft draft : vDraft) {
                if (draft.getDescrizione().equals(APP_SWITCH_DRAFT_COMMENT)) {
                    App.getInstance().deleteFile(draft.getDraftFileName());
                    daoDraft.deleteRecord(draft);
                }
            }
        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    private void asyncLoadApp(final int idq, final boolean useDraft, final boolean enterApp) {
        // loadApp then runs 500 ms later on this thread's looper, which lets the waiting dialog
        // draw before the work starts; the dialog is hidden after loadApp returns, including when
        // loadApp caught an error.
        AppWaitingDialog.showWaitingDialog(mFrmMdcApp);

        new Handler() {
            public void handleMessage(android.os.Message msg) {
                loadApp(idq, useDraft, enterApp);
                AppWaitingDialog.hideWaitingDialog();
            };
        }.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * Tints the button of idq with the primary color and every other button light gray, then
     * re-reads each badge count and shows the badge only when the count is positive; -1, meaning
     * no counter table, hides it.
     */
    private void changeButtonsColor(int idq) {
        Enumeration<Integer> enIdq = mHsIdqButton.keys();
        while (enIdq.hasMoreElements()) {
            int iIdq = enIdq.nextElement();
            ImageButton btn = mHsIdqButton.get(iIdq);
            if (iIdq == idq) {
                changeImageButtonBitmapColor(btn, AppGuiCustomization.getInstance().getPrimaryColor());
            } else {
                changeImageButtonBitmapColor(btn, Color.LTGRAY);
            }
        }
        enIdq = mHsIdqBadge.keys();
        while (enIdq.hasMoreElements()) {
            int iIdq = enIdq.nextElement();
            BadgeView badge = mHsIdqBadge.get(iIdq);
            int recCount = getCounterFromTabGen(iIdq);
            if (recCount > 0) {
                badge.setText(String.valueOf(recCount));
                badge.show();
            } else {
                badge.hide();
            }
        }
    }

    /**
     * Returns idq if it belongs to an enabled questionnaire; otherwise the enabled questionnaire
     * with the smallest positive tab order; otherwise -1. For example, with enabled (idq 5, tab 3)
     * and (idq 7, tab 1), a request for 9 yields 7 and a request for 5 yields 5. Exceptions are
     * swallowed and return whatever was found so far.
     */
    private int checkIdq(int idq) {
        int retIdq = -1;
        try {
            int firstTabOrder = Integer.MAX_VALUE;
            AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
            Vector<AExtQuestionnaire> vOfEnabledQuestionnaire = daoQ.getEnabledQuestionnaire(true);
            for (AExtQuestionnaire enableQuestionnaire : vOfEnabledQuestionnaire) {
                // Get idq
                int iIdq = enableQuestionnaire.getIdq();
                // If idq selected exist
                if (idq == iIdq) {
                    // A direct match wins even if the questionnaire has no tab order, for example
                    // one shown only in the menu; such questionnaires are never chosen as the
                    // fallback.
                    retIdq = idq;
                    break;
                }
                //
                if (enableQuestionnaire.getQExt() != null) {
                    QuestionnaireExt qExt = enableQuestionnaire.getQExt();
                    // Get order
                    int tabOrder = qExt.getAppTabOrder();
                    // Check order
                    if (tabOrder > 0 && tabOrder < firstTabOrder) {
                        retIdq = iIdq;
                        firstTabOrder = tabOrder;
                    }

                }
            }
        } catch (Exception E) {
        }
        return retIdq;
    }


    private void loadApp(int idq, boolean useDraft, boolean enterApp) {
        try {
            // Normalizes the requested idq before anything else, so buttons, menu, collection and
            // stored params all use the same value.
            idq = checkIdq(idq);
            // change buttons
            changeButtonsColor(idq);
            // Change selected item
            mFrmMdcApp.setNavigationViewMenuItemColor(idq);
            //
            AppDataCollection currentDataCollection = AppDataCollection.getInstance();
            // Store selected app draft
            if (!mFirstLoadApp) {
                long ts = System.currentTimeMillis();
                currentDataCollection.storeDraftDataCollection(APP_SWITCH_DRAFT_COMMENT);
                Log.println("App Switch - save draft time ms: " + (System.currentTimeMillis() - ts));
            }
            //
            QuestionnaireDraft lastAppSwitchDraft = null;
            // With useDraft, the target's own switch draft is resumed if it exists. Without it,
            // every switch draft is deleted, including the one just saved above.
            if (useDraft) {
                lastAppSwitchDraft = getSwitchAppDraft(idq);
            } else {
                deleteAllDraft();
            }
            long startDataCollectionTs = AppDateTime.getTimeStampFromDate(new Date());
            // A resumed draft keeps its data under the new start timestamp; otherwise both the
            // data collection and its script engine start fresh for idq.
            if (lastAppSwitchDraft != null) {
                currentDataCollection.startDraftDataCollection(lastAppSwitchDraft, startDataCollectionTs);
            } else {
                AppDataCollection.getInstance().startNewDataCollection(idq, startDataCollectionTs);
                AppDataCollectionScript.getInstance().startNewDataCollection();
            }
            // Current idq
            mCurrentIdq = idq;
            // Set latest idq
            AppParams.getInstance().setValue("latestappbaridqselected", idq);

            // Refresh questionnaire
            refreshQuestion(enterApp);
        } catch (Exception E) {
            Log.printException(this, E);
        }
        //
        mFirstLoadApp = false;
    }


    private void changeImageButtonBitmapColor(ImageButton btn, int color) {
        // SRC_IN replaces the color of every non-transparent pixel with the given color while
        // keeping the image's shape.
        btn.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }


    /**
     * Pairs a questionnaire with its sort key and display place. compareTo orders ascending by
     * that key, so order 2 sorts before 5 and equal orders compare as 0.
     */
    private static class OrderedAExtQuestionnaire implements Comparable<OrderedAExtQuestionnaire> {
        private final AExtQuestionnaire mQuestionnaire;
        private final int mOrder;
        private ShowType mShowType;

        public OrderedAExtQuestionnaire(AExtQuestionnaire questionnaire, int order, ShowType showType) {
            mQuestionnaire = questionnaire;
            mOrder = order;
            mShowType = showType;
        }

        public AExtQuestionnaire getQuestionnaire() {
            return mQuestionnaire;
        }

        public int getOrder() {
            return mOrder;
        }

        public ShowType getShowType() {
            return mShowType;
        }

        /**
         * APP_BAR: tab order only; NAV_VIEW: menu order only; BOTH: both orders positive, sorted
         * by the tab order.
         */
        public enum ShowType {APP_BAR, NAV_VIEW, BOTH}

        @Override
        public int compareTo(@NonNull OrderedAExtQuestionnaire another) {
            return (this.getOrder() > another.getOrder() ? 1 : (this.getOrder() < another.getOrder() ? -1 : 0));
        }
    }

    /**
     * Plain value handed to the activity to build navigation menu entries; the image may be null
     * when the questionnaire image fails to decode.
     */
    public class NavigationViewApp {
        private String appName;
        private Bitmap appImg;
        private int idq;

        // Constructor
        public NavigationViewApp(String appName, Bitmap appImg, int idq) {
            this.appName = appName;
            this.appImg = appImg;
            this.idq = idq;
        }

        // Getter
        public String getAppName() {
            return appName;
        }

        public Bitmap getAppImg() {
            return appImg;
        }

        public int getIdq() {
            return idq;
        }
    }

    /**
     * Rebuilds the app bar from the enabled questionnaires and returns true when at least one has
     * a positive tab or menu order. It also fixes mCurrentIdq for the first load and updates the
     * navigation menu and container visibility.
     */
    private boolean loadQuestionnaires() {
        boolean bRet = false;

        // Views and both maps are cleared first, so buttons of questionnaires that were disabled
        // since the last load disappear.
        mLLAppBarContent.removeAllViews();
        mHsIdqButton.clear();
        mHsIdqBadge.clear();

        try {
            AppParams p = AppParams.getInstance();

            // Get latest idq selected
            int latestIdq = p.getIntValue("latestappbaridqselected", 0);
            // ---------------------------------------------------
            // Get questionnaires
            // ---------------------------------------------------
            AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
            Vector<AExtQuestionnaire> vOfEnabledQuestionnaire = daoQ.getEnabledQuestionnaire(true);
            List<OrderedAExtQuestionnaire> listOfTabQuestionnaires = new ArrayList<>();
            for (AExtQuestionnaire enableQuestionnaire : vOfEnabledQuestionnaire) {
                if (enableQuestionnaire.getQExt() != null) {
                    QuestionnaireExt qExt = enableQuestionnaire.getQExt();
                    int tabOrder = qExt.getAppTabOrder();
                    int navOrder = qExt.getAppHamburgerMenuOrder();
                    // Only questionnaires with a positive tab or menu order are listed. For
                    // example, tab 0 with menu 3 gives NAV_VIEW sorted as 3, and tab 2 with menu 5
                    // gives BOTH sorted as 2.
                    if (tabOrder > 0 || navOrder > 0) {
                        OrderedAExtQuestionnaire.ShowType showType = null;
                        int order = 0;
                        if (navOrder > 0 && tabOrder == 0) {
                            showType = OrderedAExtQuestionnaire.ShowType.NAV_VIEW;
                            order = navOrder;
                        } else if (navOrder == 0 && tabOrder > 0) {
                            showType = OrderedAExtQuestionnaire.ShowType.APP_BAR;
                            order = tabOrder;
                        } else if (navOrder > 0 && tabOrder > 0) {
                            showType = OrderedAExtQuestionnaire.ShowType.BOTH;
                            order = tabOrder;
                        }

                        listOfTabQuestionnaires.add(new OrderedAExtQuestionnaire(enableQuestionnaire, order, showType));
                    }
                }
            }
            // ---------------------------------------------------
            // Gen buttons of questionnaires
            // ---------------------------------------------------
            if (listOfTabQuestionnaires.size() > 0) {
                // Order
                Collections.sort(listOfTabQuestionnaires);
                //
                Vector<NavigationViewApp> listOfNavigationViewApp = new Vector<>();
                // ---------------------------------------------------
                // Gen buttons of questionnaires
                // ---------------------------------------------------
                int countVisibleButtonOnAppBar = 0;
                for (OrderedAExtQuestionnaire orderedQuestionnaire : listOfTabQuestionnaires) {
                    LinearLayout llBtnApp = (LinearLayout) mInflater.inflate(R.layout.frg_colection_choice_app_button, null);
                    ImageButton btnApp = (ImageButton) llBtnApp.findViewById(R.id.btnApp);
                    LinearLayout llBadge = (LinearLayout) llBtnApp.findViewById(R.id.llBadge);
                    //
                    if (orderedQuestionnaire.getShowType() == OrderedAExtQuestionnaire.ShowType.NAV_VIEW) {
                        llBtnApp.setVisibility(View.GONE);
                    } else {
                        countVisibleButtonOnAppBar++;
                    }
                    //
                    final int idq = orderedQuestionnaire.getQuestionnaire().getIdq();
                    //
                    mHsIdqButton.put(idq, btnApp);
                    //
                    if (mCurrentIdq == 0) {
                        mCurrentIdq = idq;
                    }
                    //
                    if (mFirstLoadQuestionnaires && idq == latestIdq) {
                        mCurrentIdq = idq;
                    }
                    //
                    try {
                        // An exception while decoding skips the rest of this block, including the
                        // click listener and menu entry, but the badge below is still built.
                        byte[] bImg = Base64Utils.decode(orderedQuestionnaire.getQuestionnaire().getQExt().getImg());
                        Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);

                        // A null bitmap leaves the layout's default image untinted.
                        if (img != null) {
                            btnApp.setImageBitmap(img);
                            changeImageButtonBitmapColor(btnApp, Color.LTGRAY);
                        }
                        //
                        btnApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the current app does nothing. Otherwise the script's
                                // exitApp runs first, and only on its return is the target loaded,
                                // resuming its draft and entering it; a script error shows a
                                // dialog and no switch happens.
                                if (idq != mCurrentIdq) {
                                    try {
                                        AppDataCollectionScript.getInstance().exitApp(new JSReturnCallBack() {
                                            @Override
                                            public void onReturn(int result) {
                                                asyncLoadApp(idq, true, true);
                                            }

                                            @Override
                                            public void onError(String message) {
                                                mFrmMdcApp.showJSErrorDialog(message);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.println("Click app button, call exitApp error");
                                    }
                                }
                            }
                        });
                        // ---------------------------------------------------
                        // Add btn Item to hamburger menu
                        // ---------------------------------------------------
                        if (orderedQuestionnaire.getShowType() == OrderedAExtQuestionnaire.ShowType.NAV_VIEW ||
                                orderedQuestionnaire.getShowType() == OrderedAExtQuestionnaire.ShowType.BOTH) {
                            // add a new app to fill the menu in the navigation view
                            NavigationViewApp navigationViewApp = new NavigationViewApp(orderedQuestionnaire.getQuestionnaire().getDesc(), img, idq);
                            listOfNavigationViewApp.add(navigationViewApp);
                        }

                    } catch (Exception E) {
                        Log.printException(this, E);
                    }
                    // Gen Badge
                    int recCount = getCounterFromTabGen(idq);
                    BadgeView badge = new BadgeView(mFrmMdcApp, llBadge);
                    badge.setBadgeMargin(10);
                    badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    badge.setText(String.valueOf(recCount));
                    if (recCount > 0) {
                        badge.show();
                    }
                    //
                    mHsIdqBadge.put(idq, badge);
                    //
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Weight 1 for every button shares the bar width equally among the visible
                    // buttons.
                    lp.weight = 1;
                    //
                    mLLAppBarContent.addView(llBtnApp, lp);
                }
                // ---------------------------------------------------
                // check nav
                // ---------------------------------------------------
                // check the list of application to fill the app menu
                if (listOfNavigationViewApp.size() > 0) {
                    // when the list is finished check again the item presents in the navigation menu, and
                    // create a new item for each app
                    mFrmMdcApp.setNavigationViewMenuItemsApp(listOfNavigationViewApp);
                }
                // ---------------------------------------------------
                // check buttons of appBar
                // ---------------------------------------------------
                // check if there is many applications on the app bar and show or hide the linear layout
                if (countVisibleButtonOnAppBar <= 1) {
                    mLLAppBarContainer.setVisibility(View.GONE);
                } else {
                    mLLAppBarContainer.setVisibility(View.VISIBLE);
                }


                // Flag
                bRet = true;
            }
        } catch (Exception E) {
            Log.printException(this, E);
        }

        //
        mFirstLoadQuestionnaires = false;

        //
        return bRet;
    }

    /**
     * Returns the record count of the first counter lookup table used by the questionnaire.
     *
     * @return the record count, or -1 if no counter table is used
     */
    private int getCounterFromTabGen(int idq) {
        // Counter table names are lower-cased, and questions are scanned in DAO order. The first
        // lookup-type question whose table matches case-insensitively decides the count. For
        // example, a counter table "ORDERS" matches a lookup on "orders". Errors are logged and
        // return -1 unless a count was already read.
        int iRet = -1;

        try {
            DAOTabGenDef daoTgd = AppDb.getInstance().getDAOFactory().getDAOTabGenDef();
            //
            Vector<String> vTgdNamesCounter = new Vector<>();
            Vector<TabGenDef> vTgdCounter = daoTgd.getRecordUsedAsCounter();
            if (vTgdCounter != null) {
                for (TabGenDef tgDef : vTgdCounter) {
                    vTgdNamesCounter.add(tgDef.getTabName().toLowerCase());
                }
            }
            //
            if (vTgdNamesCounter.size() > 0) {
                Vector vQuestions = AppDb.getInstance().getDAOFactory().getDAOQuestions().getQuestionsOfQuestionnaire(idq);
                int s = vQuestions.size();
                for (int i = 0; i < s; i++) {
                    Question q = (Question) vQuestions.elementAt(i);
                    if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS) {
                        String tabGenName = q.getLookupTableName();
                        if (vTgdNamesCounter.contains(tabGenName.toLowerCase())) {
                            iRet = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecordCount(tabGenName);
                            break;
                        }
                    }
                }
            }
        } catch (Exception E) {
            Log.printException(this, E);
        }

        return iRet;
    }


    // =============================================================================================
    // Events
    // =============================================================================================

    public void clickAppButton(int idq) {
        // Goes through the button's own listener, so menu switches follow the same exitApp path as
        // taps; an idq without a button is ignored.
        ImageButton btnApp = mHsIdqButton.get(idq);
        if (btnApp != null) {
            btnApp.callOnClick();
        }
    }

    public boolean navigationItemSelected(MenuItem item) {
        // Every menu action is ignored while a sync is running; the method returns false in all
        // cases.
        if (!isSyncNow()) {
            // close the drawer
            mFrmMdcApp.closeDrawer();
            // ---------------------
            // get the item id
            // ---------------------
            int id = item.getItemId();
            // ---------------------
            // App section
            // ---------------------
            if (item.getGroupId() == R.id.navMenuGroupApp) {
                // For the app group the item id is used as an idq, so those menu entries must
                // carry the questionnaire idq as their id.
                clickAppButton(id);
            }
            // ---------------------
            // Sync
            // ---------------------
            else if (id == R.id.navMenuSync) {
                sync(true);
                // ---------------------
                // Notification history
                // ---------------------
            } else if (id == R.id.navMenuNotificationHistory) {
                mFrmMdcApp.showForm(FrmNotificationHistory.class, true, false);
            } else if (id == R.id.navMenuSyncHistory) {
                mFrmMdcApp.showForm(FrmLogSync.class, true, false);
                // ---------------------
                // Config
                // ---------------------
            } else if (id == R.id.navMenuConfig) {
                mFrmMdcApp.showForm(FrmConfig.class, true, false);
                // ---------------------
                // About
                // ---------------------
            } else if (id == R.id.navMenuAbout) {
                AboutDialog aDlg = new AboutDialog(mFrmMdcApp);
                aDlg.setReActivationLinkVisible(true);
                aDlg.show();
                // ---------------------
                // Logout
                // ---------------------
            } else if (id == R.id.navMenuUserLogout) {
                logout();
            }
        }
        return false;
    }

    public void closeCollection() {
        // Re-runs the resume steps, such as a pending sync and EventBus registration, then reloads
        // the current questionnaire without draft. loadApp first stores a switch draft and then
        // deletes every switch draft, so the closed collection is not resumed.
        onResume();
        loadApp(mCurrentIdq, false, false);
    }

    public void abortCollection(boolean storeDraft) {
        // ---------------------------------
        // Store performed data
        // ---------------------------------
        if (storeDraft) {
            AppDataCollection.getInstance().storeDraftDataCollection(APP_SWITCH_DRAFT_COMMENT);
        }
        // ---------------------------------
        // Reset
        // ---------------------------------
        else {
            AppParams.getInstance().setValue("latestappbaridqselected", 0);
            deleteAllDraft();
        }
        // ---------------------------------
        // Finish
        // ---------------------------------
        mFrmMdcApp.finish();
    }

    /**
     * Start the sync data, if necessary
     */
    public void startSync() {
        try {
            // mSyncHandler exists only in app-bar mode, so elsewhere this does nothing; the sync
            // itself starts 500 ms later.
            if (mSyncHandler != null) {
                mSyncHandler.sendEmptyMessageDelayed(0, 500);
            }
        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    // =============================================================================================
    // *** SYNC PROCESS
    // =============================================================================================
    private void sync(boolean showDialog) {
        // A request made while a sync is already running is dropped; the sync form opens only when
        // startSyncData reports the sync started and showDialog is set.
        if (!isSyncNow()) {
            AppWaitingDialog.hideWaitingDialog();

            // Start Call
            AppSyncProcess aSP = AppSyncProcess.getInstance();
            if (aSP.startSyncData(mFrmMdcApp, new SyncProcessSyncDataListener() {
                @Override
                public void onSyncProcessStartSync() {
                }

                @Override
                public void onSyncProcessShowMessage(String msg) {
                }

                @Override
                public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) {
                    // Update sent record and file
                    mLastSyncSentIdgrCount = sentIdgrCount;
                    mLastSyncSentFileCount = sentFileCount;
                    //
                    if (restartAppRequired) {
                        // A required restart replaces both the refresh and the report with the
                        // restart dialog 500 ms later.
                        mRestartAppRequiredHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // ---------------------------------
                        // Refresh screen
                        // ---------------------------------
                        if (done) {
                            // Refresh all
                            refreshAll(false, true);
                            // SET flag synchronized
                            mLastSyncSynchronizedAllData = syncAllData;
                        }
                        //
                        Message message = mSyncProcessEndHandler.obtainMessage();
                        // The report handler is posted for both success and failure; it shows
                        // something only when guicustomshowsyncreport is set.
                        message.arg1 = (done ? 1 : 0);
                        mSyncProcessEndHandler.sendMessage(message);
                    }
                }
            })) {
                if (showDialog) {
                    mFrmMdcApp.showSyncForm();
                }
            }
        }
    }


}
