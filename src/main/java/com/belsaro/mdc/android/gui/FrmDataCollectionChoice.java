/*
 * Shows the main screen of the data-collection app: a two-page flipper that lists the enabled
 * questionnaires and their groups, opens a questionnaire for data collection, and drives data
 * sync. On each refresh, loadMainQuestionnairesAndQuestionnairesGroups reads groups and enabled
 * questionnaires from the AppDb DAOs, wraps them in QuestionnaireOrGroupArrayItem objects, and
 * QuestionnaireAndGroupIconArrayAdapter draws them as rows. A click on a questionnaire goes
 * through startDataCollection, which checks NTP time and the GPS antenna before opening FrmMdcApp;
 * a click on a group fills the second page and flips to it. sync() starts AppSyncProcess and turns
 * its callbacks into Handler messages that update the message bar on the main thread, then refresh
 * the lists. onCreate must build views and handlers before onResume and onResumed use them, and
 * the EventBus registration in onResume is paired with the unregistration in onPause.
 */
package com.belsaro.mdc.android.gui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belsaro.android.lib.gui.animation.AnimationFactory;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.widget.badge.BadgeView;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.Base64Utils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.appupdater.AppUpdaterListener;
import com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManager;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppAutoSyncProcess;
import com.belsaro.mdc.android.app.AppAutoSyncProcessListener;
import com.belsaro.mdc.android.app.AppBitmapCache;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppLocation;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.dao.AExtDAOQuestionnaires;
import com.belsaro.mdc.android.dao.DAOQuestionnairesDrafts;
import com.belsaro.mdc.android.dao.DAOQuestionnairesGroups;
import com.belsaro.mdc.android.dao.DAOTabGenDef;
import com.belsaro.mdc.android.gui.dialog.AboutDialog;
import com.belsaro.mdc.android.gui.dialog.ActivationDialog;
import com.belsaro.mdc.android.gui.dialog.ActivationDialogListener;
import com.belsaro.mdc.android.gui.dialog.LocalCopiesHistoryPickerDialog;
import com.belsaro.mdc.android.gui.dialog.LoginDialog;
import com.belsaro.mdc.android.gui.dialog.LoginDialogListener;
import com.belsaro.mdc.android.gui.dialog.QuestionnaireDraftsPickerDialog;
import com.belsaro.mdc.android.gui.dialog.QuestionnaireDraftsPickerDialogListener;
import com.belsaro.mdc.android.gui.dialog.SyncReportDialog;
import com.belsaro.mdc.android.gui.dialog.SyncReportDialogListener;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireDraft;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.QuestionnairesGroups;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.eventbus.PushNotificationEvent;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity listens to item clicks from both grids and to navigation drawer selections, and
 * sends every one through the same sync-aware checks.
 */
public class FrmDataCollectionChoice extends FrmModel implements AdapterView.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Each of these handlers is created in onCreate with the no-argument constructor, so it is
	 * bound to the main thread's looper; listeners post to them so that sync, refresh, finish and
	 * the restart dialog run on the UI thread.
	 */
	private Handler mSyncHandler = null;
	private Handler mRefreshHandler = null;
	private Handler mClickHandler = null;
	private Handler mFinishHandler = null;
	private Handler mRestartAppRequiredHandler = null;
	/**
	 * Lets the external questionnaire open directly only once: the first list load clears it, and
	 * any later load that still finds an external questionnaire finishes the activity instead.
	 */
	private boolean firstTimeShow = true;
	private ViewFlipper flip = null;
	private GridView questionnairesAndGroupsMainList = null;
	private GridView questionnairesSubList = null;
	private SwipeRefreshLayout mSwipeRefresh = null;
	private LinearLayout llMessage = null;
	private LinearLayout llPulldownMessage = null;
	private LinearLayout llSyncMessage = null;
	private TextView txtSyncMessage = null;
	private NavigationView navView = null;
	private LinearLayout llNavHeader = null;
    private CircleImageView imgProfile = null;
    private TextView txtProfileUserName = null;
    private TextView txtProfileTitle = null;
    private TextView txtProfileSubTitle = null;
	/**
	 * Holds the idq list of the group shown on the apps page; a group click replaces it, and
	 * backOrExitActionPerformed only slides back while it is non-empty.
	 */
	private Vector<Integer> vOfIdqOfSelectedGroup = null;
	/**
	 * Holds the idq values that belong to any group and is rebuilt on every main load; an enabled
	 * questionnaire not found here is shown as a standalone row on the main page.
	 */
	private Vector<Integer> vOfIdqInGroups = null;
	/**
	 * Both counts default to 1, are read again from AppParams on each onResume, and are reused by
	 * onConfigurationChanged without another read.
	 */
	private int portraitColumnCount = 1;
	private int landscapeColumnCount = 1;
	private boolean mImVisible = false;
	/**
	 * A debounce flag for item clicks: onItemClick clears it, and mClickHandler sets it again 500
	 * ms later, so a second tap inside that window is ignored.
	 */
	private boolean mCanClick = true;
	private LoginDialog mLoginDialog = null;
	private ActivationDialog mActivationDialog = null;
	/**
	 * Set by the sync end callback and passed to SyncReportDialog, so the report shows the counts
	 * from the most recent sync; the sync start callback resets them to 0.
	 */
	private int mLastSyncSentIdgrCount = 0;
	private int mLastSyncSentFileCount = 0;
	private SyncReportDialog mSyncReportDialog = null;
	/**
	 * The enabled questionnaire whose idq matches App's external idq; while it is set, onResume
	 * hides the flipper so the list is not visible before the direct opening.
	 */
	private AExtQuestionnaire mExternalSelectedQ = null;

	/**
	 * These are the child indexes of the ViewFlipper: 0 is the main list of groups and
	 * questionnaires, 1 is the list of a selected group.
	 */
	private final static int GROUPS_PAGE_INDEX = 0;
	private final static int APPS_PAGE_INDEX= 1;
	/**
	 * The minimum width, in pixels, of a decoded icon; a narrower bitmap is scaled to a 64x64
	 * square, so a 48-pixel-wide icon becomes 64x64.
	 */
	private final static int MIN_APP_ICONS_WIDTH = 64;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_collection_choice);
        setTitle("");
        AppParams p = AppParams.getInstance();
        setDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));
        firstTimeShow = true;
        vOfIdqOfSelectedGroup = new Vector<Integer>();
        vOfIdqInGroups = new Vector<Integer>();

        //-- Imposto l'aspetto del flipper
		flip = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Clearing the animations makes the first page switch instant; only
		// backOrExitActionPerformed and onItemClick attach slide animations.
		flip.setInAnimation(null);
		flip.setOutAnimation(null);
        flip.setDisplayedChild(GROUPS_PAGE_INDEX);

		//-- Imposto le GridView
		questionnairesAndGroupsMainList = (GridView) findViewById(R.id.questionnairesAndGroupsMainList);
		questionnairesSubList = (GridView) findViewById(R.id.questionnairesSubList);
		
		//-- HELP LAYOUT
		llMessage = (LinearLayout) findViewById(R.id.showMessageLayout);
        llPulldownMessage = (LinearLayout) findViewById(R.id.pullDownMessageLayout);
        llSyncMessage = (LinearLayout) findViewById(R.id.syncMessageLayout);
        txtSyncMessage = (TextView) findViewById(R.id.txtSyncMessage);

        //-- Load profile header
        llNavHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.frm_collection_choice_nav_header, null);
        llNavHeader.setBackgroundColor(AppGuiCustomization.getInstance().getNavigationDrawerHeaderBackgroundColor());
        imgProfile = (CircleImageView) llNavHeader.findViewById(R.id.imgProfile);
        txtProfileUserName = (TextView) llNavHeader.findViewById(R.id.txtProfileUserName);
        txtProfileTitle= (TextView) llNavHeader.findViewById(R.id.txtProfileTitle);
        txtProfileSubTitle= (TextView) llNavHeader.findViewById(R.id.txtProfileSubTitle);
        // Needs the header views found just above; the same method runs again from refresh and
        // onResumed so that profile changes appear.
        setUserInfo();

        //-- Navigation DRAWER
        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.addHeaderView(llNavHeader);
		navView.setNavigationItemSelectedListener(this);
        MenuItem navMenuUserLogout = navView.getMenu().findItem(R.id.navMenuUserLogout);
        // The logout entry starts hidden; onNavigationItemSelected still handles it whenever it is
        // visible.
        navMenuUserLogout.setVisible(false);

        //-- Aggiungo supporto al SwipeRefresh
		mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.refresh_progress_0, R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
		// A pull-to-refresh runs a sync without the modal sync form; the spinner is stopped only
		// when refresh() runs after the sync ends.
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				sync(false);
			}
        });
		
		//-- Inizializzo l'handler di sincronizzazione
		mSyncHandler = new Handler(){
			@Override
			public void handleMessage(Message message){
				sync(true);	
			}
        };
        
        //-- Inizializzo l'handler di refresh
		mRefreshHandler = new Handler(){
			@Override
			public void handleMessage(Message message){
				refresh(true);
			}
        };
		
		//-- Inizializzo l'handler che riabilita il click
        mClickHandler = new Handler(){
			@Override
			public void handleMessage(Message message){
				mCanClick = true;
			}
        };

        //-- Inizializzo l'handler per la finish
        mFinishHandler = new Handler(){
            @Override
            public void handleMessage(Message message){
                finish();
            }
        };

        //-- Inizializzo l'handler per la gestione di restard delle APP
        mRestartAppRequiredHandler = new Handler(){
            @Override
            public void handleMessage(Message message){
                restartAppRequired();
            }
        };

        //-- Mostro o nascondo i messaggi di help
        if (p.getIntValue("guishowpulldownhelpcount")<AppGlobalConstant.DEF_COUNT_SHOW_PULL_DOWN_HELP){
            llPulldownMessage.setVisibility(View.VISIBLE);
            llMessage.setVisibility(View.VISIBLE);
        }else{
            llPulldownMessage.setVisibility(View.GONE);
            llMessage.setVisibility(View.GONE);
        }
        llSyncMessage.setVisibility(View.GONE);

        //-- Check if location is enabled and show the "settings" message if necessary
        final AppLocation appLocation = AppLocation.getInstance();
        // Fine location permission is requested only when the tracker is enabled; once it is
        // granted, the device settings message may appear, but the tracker is started in either
        // case.
        if (appLocation.isLocationTrackerEnabled()){
            getPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0, new RequestPermessionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    if (!appLocation.isLocationEnabled("")){
                        appLocation.showMessageDeviceLocationSettings(FrmDataCollectionChoice.this);
                    }
                    appLocation.startLocationTracker();
                }

                @Override
                public void onPermissionDenied(int requestCode) {

                }
            });
        }

        //-- Check for updates (and possibly stop the execution)
        App.getInstance().checkUpdates(this, new AppUpdaterListener() {
            @Override
            public void onUpdateAvailableDialogGoToUpdate() {
                mFinishHandler.sendEmptyMessage(0);
            }

            @Override
            public void onUpdateAvailableDialogAbort() {
                mFinishHandler.sendEmptyMessage(0);
            }
        });

	}

    @Override
    public void onStart(){
        super.onStart();
    }

	@Override
	public void onResume(){
		super.onResume();
		mImVisible = true;
		
		//-- Imposto l'aspetto del flipper
		flip.setInAnimation(null);
		flip.setOutAnimation(null);
        flip.setDisplayedChild(GROUPS_PAGE_INDEX);
        
        AppParams p = AppParams.getInstance();
        portraitColumnCount  = p.getIntValue("guicustomdashboardcolumncountportrait", 1);
        landscapeColumnCount = p.getIntValue("guicustomdashboardcolumncountlandscape", 1);
        
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
        	questionnairesAndGroupsMainList.setNumColumns(portraitColumnCount);
        	questionnairesSubList.setNumColumns(portraitColumnCount);
        }else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
        	questionnairesAndGroupsMainList.setNumColumns(landscapeColumnCount);
        	questionnairesSubList.setNumColumns(landscapeColumnCount);
        }
        
    	if (mExternalSelectedQ!=null){
    		flip.setVisibility(View.INVISIBLE);    
        }
    	
        //-- Avvio la lettura da KDC
        startKdc();   
        
        //-- Avvio il processo di sincronizzazione dati in automatico
        startAutoSyncProcess();
        
        //-- Listener notifiche push
        EventBus.getDefault().register(this);
        
	}

	@Override
	public void onResumed(){
    	//-- Controllo se è richiesta la sincronizzazione dati
    	if (!isSyncNow()){
    		AppParams p = AppParams.getInstance();
    		boolean syncRequired = p.getBooleanValue("synconresume");
    		if (syncRequired){
    			p.setValue("synconresume", false);
    			mSyncHandler.sendEmptyMessageDelayed(0, 500);
    		}else{
    			mRefreshHandler.sendEmptyMessage(0);
    		}
    		activateOrLogin();
            setUserInfo();
    	}
	}
	
	@Override
	public void onPause(){
		// Stops the auto-sync process that onResume started, so that timer-driven syncs run only
		// while the screen is visible.
		super.onPause();
		mImVisible = false;
		
    	//-- Fermo il processo di sincronizzazione automatica
    	AppAutoSyncProcess asp = AppAutoSyncProcess.getInstance();
		asp.stopSyncProcess();
    	
        //-- Listener notifiche push
        EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		stopKdc();
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	questionnairesAndGroupsMainList.setNumColumns(portraitColumnCount);
        	questionnairesSubList.setNumColumns(portraitColumnCount);
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        	questionnairesAndGroupsMainList.setNumColumns(landscapeColumnCount);
        	questionnairesSubList.setNumColumns(landscapeColumnCount);
        }
    }

    @Override
    protected boolean isAutoSyncForm(){
    	return true;
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}
    
    @Subscribe
    public void onPushNotificationEvent(PushNotificationEvent event) {
        if (event.isSync()){
            mSyncHandler.sendEmptyMessage(0);
        }
    	Log.println("FrmDataCollectionChoice Received onPushNotificationEvent: " + event);    	
    }
	
	/**
	 * Opens the KDC reader when it is enabled; when it is disabled but still connected, the
	 * connection is closed.
	 */
	private void startKdc(){
        KdcManager kdcManager = KdcManager.getInstance(this);
        if (kdcManager.isEnable()){
            kdcManager.open();
        }else{
        	if (kdcManager.isConnected()){
            	kdcManager.close();
            }
        }
	}

	private void stopKdc(){
        KdcManager kdcManager = KdcManager.getInstance(this);
        kdcManager.close();
	}

	/**
	 * Each auto-sync tick calls sync(true), which returns at once while a sync is already running,
	 * so overlapping ticks do not start a second sync.
	 */
	private void startAutoSyncProcess(){
		AppAutoSyncProcess asp = AppAutoSyncProcess.getInstance();
		asp.startSyncProcess(new AppAutoSyncProcessListener(){
			@Override
			public void onAutoSyncProcess() {
				sync(true);
			}
		});
	}

	/**
	 * Only the ACTIVATION and LOGIN results open a dialog; any other value from
	 * checkActivationOrLoginRequired leaves the screen as it is.
	 */
	private void activateOrLogin(){
		//-- Activate
		AppLogin.ActivationOrLoginRequired activationOrLoginRequired = AppLogin.getInstance().checkActivationOrLoginRequired();
		switch (activationOrLoginRequired){
        	case ACTIVATION:
 				activation();
        		break;	
        	case LOGIN:
 				login();
        		break;    	
		}		
	}

    /**
     * Opens FrmSignup in edit mode, passing the mode through the "modetype" bundle key.
     */
    private void editUserProfile(){
        Bundle paramValue = new Bundle();
        paramValue.putSerializable("modetype", FrmSignup.MODE_TYPE_EDIT);
        showForm(FrmSignup.class, 0, paramValue, true, false);
    }

    @SuppressWarnings("deprecation")
    private void setUserInfo(){
        AppParams p = AppParams.getInstance();
        // The click listeners are set again on each call; each new listener replaces the previous
        // one, so repeated calls do not stack handlers.
        txtProfileSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserProfile();
            }
        });
        
        try{
            String sImg = p.getStringValue("profilephoto");
            byte[] bImg = Base64Utils.decode(sImg);
            Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);
            if (img==null){
                imgProfile.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default));
            }else{
                imgProfile.setImageBitmap(img);
            }
        }catch(Exception e){
            imgProfile.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default));
        }

        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserProfile();
            }
        });
        
        txtProfileTitle.setText(p.getStringValue("email"));
        txtProfileUserName.setText( StringUtils.trim( p.getStringValue("nome") + " " + p.getStringValue("cognome") ) );
    }

	/**
	 * Dismisses any earlier report before showing a new one. On success, the report shows the last
	 * sent counts and refreshes with reopening when OK is pressed; on failure, only a plain error
	 * dialog appears.
	 */
	private void showSyncReport(boolean done){
		if (mSyncReportDialog!=null) mSyncReportDialog.dismiss();
		if (done){
			mSyncReportDialog = new SyncReportDialog(FrmDataCollectionChoice.this, mLastSyncSentIdgrCount, mLastSyncSentFileCount);
			mSyncReportDialog.setSyncReportDialogListener(new SyncReportDialogListener(){
				@Override
				public void onOk() {
					FrmDataCollectionChoice.this.refresh(true);
				}
			});	
			mSyncReportDialog.show();
		}else{
        	showDialog(
	        		getString(R.string.msgSyncEndNoOk), 
	        		getString(R.string.ok));
		}
		
	}
	
    private boolean isSyncNow(){
    	AppSyncProcess aSP = AppSyncProcess.getInstance();
    	return aSP.isSyncNow();
    }
    
	/**
	 * Returns without doing anything if a sync is already running. The local handler is created on
	 * the calling thread's looper and turns the sync callbacks into UI updates: message 1 shows
	 * the sync bar, 2 sets its text, 3 ends the sync (arg1 1 means success), and 4 hides the bar
	 * afterwards.
	 */
	private void sync(boolean showDialog){
		if (!isSyncNow()){
			final AppParams p = AppParams.getInstance();
			final Handler syncMessageHandler = new Handler(){
				@Override
				public void handleMessage(Message message){
					switch (message.what) {
					
					//-- 1. START SYNC	
					case 1:
						txtSyncMessage.setTextColor(Color.BLACK);
						llMessage.setVisibility(View.VISIBLE);
						llPulldownMessage.setVisibility(View.GONE);
						llSyncMessage.setVisibility(View.VISIBLE);
						break;
					
					//-- 2. SYNC MESSAGE
					case 2:
						String msg = (String) message.obj;
						// Progress text is trimmed and its newlines are removed so that it fits
						// the single message line.
						msg = StringUtils.trimAndRemoveNewLine(msg);
						txtSyncMessage.setText(msg);
						break;
					
					//-- 3. END SYNC
					case 3:
						boolean done = false;
						// A failed sync leaves its last message visible in red until message 4
						// hides the bar.
						if (message.arg1==1) done = true;
						if (!done) {
							txtSyncMessage.setTextColor(Color.RED);
						}
						
						// With the sync report enabled, the list is refreshed without reopening
						// and the reopen happens when the report's OK is pressed; otherwise the
						// refresh reopens the last questionnaire at once.
						boolean guiCustomShowSyncReport = p.getBooleanValue("guicustomshowsyncreport");
						if (guiCustomShowSyncReport){
							showSyncReport(done);
							FrmDataCollectionChoice.this.refresh(false); 
						}else{
							FrmDataCollectionChoice.this.refresh(true); 
						}
	                    break;
					
					//-- 4. HASHANDLER SHOW MESSAGE
					case 4:
						// For example, a stored count of 3 shows the help and is saved as 4;
						// because the increment stops once the count exceeds
						// DEF_COUNT_SHOW_PULL_DOWN_HELP, the stored value never grows past that
						// constant plus one.
						int syncCount = p.getIntValue("guishowpulldownhelpcount");
						if (syncCount<10){
							llMessage.setVisibility(View.VISIBLE);
		                    llPulldownMessage.setVisibility(View.VISIBLE);
						}else{
							llMessage.setVisibility(View.GONE);
		                    llPulldownMessage.setVisibility(View.GONE);
						}
						llSyncMessage.setVisibility(View.GONE);
						if (syncCount<=AppGlobalConstant.DEF_COUNT_SHOW_PULL_DOWN_HELP) p.setValue("guishowpulldownhelpcount", syncCount+1);
						break;
					}
					
				}
			};
			
			//-- Sync Data
			AppSyncProcess aSP = AppSyncProcess.getInstance();
			// The returned flag says whether a modal wait form applies; the form is shown only
			// when the caller also asked for it, so a pull-to-refresh never opens it.
			boolean modalDialog = aSP.startSyncData(FrmDataCollectionChoice.this, new SyncProcessSyncDataListener(){
				
				@Override
				public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) {
					mLastSyncSentIdgrCount = sentIdgrCount;
					mLastSyncSentFileCount = sentFileCount;
	            	
					//-- In caso sia stato rilevato un aggiornamento di struttura dell'APP riavvio l'APP
					if (restartAppRequired){
						mRestartAppRequiredHandler.sendEmptyMessage(0);
					}else{
						syncMessageHandler.sendEmptyMessageDelayed(4, 2000);
						Message message = syncMessageHandler.obtainMessage(3);
						message.arg1 = done ? 1 : 0;
						syncMessageHandler.sendMessage(message);
					}
				}
				
				@Override
				public void onSyncProcessStartSync() {
					mLastSyncSentIdgrCount = 0;
					mLastSyncSentFileCount = 0;
	            	syncMessageHandler.sendEmptyMessage(1);
				}
				
				@Override
				public void onSyncProcessShowMessage(String msg) {
            		Message message = syncMessageHandler.obtainMessage(2);
            		message.obj = msg;
            		syncMessageHandler.sendMessage(message);					
				}
				
			});
			
			//-- Avvio il form di attesa sincronizzazione
			if (modalDialog && showDialog) showSyncForm();
		}
	}
	
	/**
	 * Always consumes the item. While a sync runs, everything is ignored; otherwise the drawer is
	 * closed and the home button acts like back.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (!isSyncNow()){
			((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
			int id = item.getItemId();
			if (id == android.R.id.home) {
				backOrExitActionPerformed();
			}
		}
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		if (!isSyncNow()){
			((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
			int id = item.getItemId();
			if (id == R.id.navMenuSync) {
				sync(true);
			}else if (id == R.id.navMenuNotificationHistory) {
				showForm(FrmNotificationHistory.class, true, false);
			}else if (id == R.id.navMenuSyncHistory) {
				showForm(FrmLogSync.class, true, false);
			}else if (id == R.id.navMenuConfig) {
				showForm(FrmConfig.class, true, false);
			}else if (id == R.id.navMenuAbout) {
				AboutDialog aDlg = new AboutDialog(this);
				aDlg.setReActivationLinkVisible(true);
				aDlg.show();
			}else if (id == R.id.navMenuUserLogout) {
				logout();
			}
		}
		return false;
	}
	
	/**
	 * A new dialog is created only when none is showing, so repeated resumes do not stack
	 * activation dialogs; cancelling finishes the activity, and a successful activation does
	 * nothing more here.
	 */
	private void activation(){
		if (mActivationDialog==null || !mActivationDialog.isShowing()){
			mActivationDialog = new ActivationDialog(this);
			mActivationDialog.setActivationDialogListener(new ActivationDialogListener(){
				@Override
				public void onActivated() {
				}

				@Override
				public void onCancel() {
		  			mFinishHandler.sendEmptyMessage(0);
				}
				
			});
			mActivationDialog.show();
		}
	}

	/**
	 * A new dialog is created only when none is showing. A successful login refreshes the lists
	 * through mRefreshHandler, and cancelling finishes the activity.
	 */
	private void login(){
		if (mLoginDialog==null || !mLoginDialog.isShowing()){
			mLoginDialog = new LoginDialog(this);
			mLoginDialog.show();
			mLoginDialog.setLoginDialogListener(new LoginDialogListener(){
				@Override
				public void onLoggedIn() {
					mRefreshHandler.sendEmptyMessage(0);
				}
				
				@Override
				public void onCancel() {
		  			mFinishHandler.sendEmptyMessage(0);
				}
				
			});
		}
	}
	
	/**
	 * The app name is formatted into the confirm message. Yes logs out through AppLogin and at
	 * once opens the login dialog, so the screen is not left without a user; No does nothing.
	 */
	private void logout(){	
		String logoutMessage = getString(R.string.msgLogoutConfirm);
		logoutMessage = String.format(logoutMessage, getString(R.string.appName));
    	showDialog(
        		logoutMessage, 
    			getString(R.string.yes), 
    			getString(R.string.no),
    			new DialogCallback(){
					@Override
					public void onPositiveButton(String inputValue) {
						AppLogin appLogin = AppLogin.getInstance();
						appLogin.logout();
						FrmDataCollectionChoice.this.login();
					}
					
					@Override
					public void onNegativeButton() {
					}
					
					@Override
					public void onNeutralButton() {
					}
				});
	}
	
	/**
	 * The dialog cannot be cancelled, so after an app-structure change the only way forward is OK,
	 * which closes every activity.
	 */
	private void restartAppRequired(){
        //-- Visualizzo il messaggio di conferma
    	CustomDialogBuilder builder = new CustomDialogBuilder(this);  
    	builder.setAccentColor( AppGuiCustomization.getInstance().getAccentColor() ); 
    	builder.setTitle(getString(R.string.appName));
    	builder.setContent(getString(R.string.msgConfRestart));
    	builder.setCancelable(false);
    	builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {   
            @Override
            public void onClick(DialogInterface dialog, int idOnClick) {
                closeAllActivities();
            }   
    	});
        builder.show();
	}
	
	/**
	 * The user info and lists are reloaded first, so that the optional reopen finds fresh data.
	 * The menu is invalidated, and the swipe spinner is stopped last, which also ends a
	 * pull-to-refresh.
	 */
	private void refresh(boolean reopenQuestionnaireIfNecessary){
		setUserInfo();
    	loadMainQuestionnairesAndQuestionnairesGroups();
    	if (reopenQuestionnaireIfNecessary){
    		reopenLastQuestionnaireIfNecessary();
    	}
    	invalidateOptionsMenu();
    	mSwipeRefresh.setRefreshing(false);
	}
	
	private void clearQuestionnairesAndQuestionnairesGroups(){
		questionnairesAndGroupsMainList.removeAllViewsInLayout();
	}

	/**
	 * Builds the main page. A group is listed only if at least one of its idq values is an enabled
	 * questionnaire. For example, with groups A{1,2} and B{5} and enabled {1,3,5}, A holds [1], B
	 * holds [5], 3 appears as its own row, and 2 is dropped. Any exception is logged and leaves
	 * the adapter as built so far.
	 */
	private void loadMainQuestionnairesAndQuestionnairesGroups(){
		clearQuestionnairesAndQuestionnairesGroups();
		vOfIdqInGroups.clear();
		
		QuestionnaireAndGroupIconArrayAdapter adapter = new QuestionnaireAndGroupIconArrayAdapter(this, R.layout.row_data_collection_choice);
		try {
			DAOQuestionnairesGroups daoGroups = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesGroups();
			AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
			Vector<QuestionnairesGroups> vOfGroups = daoGroups.getRecord();
			Vector<AExtQuestionnaire> vOfEnabledQuestionnaire = daoQ.getEnabledQuestionnaire(true);
			for (QuestionnairesGroups qg : vOfGroups) {
				Vector<AExtQuestionnaire> vOfQuestionnairesOfGroup = new Vector<AExtQuestionnaire>();
				Vector<Integer> vOfIdqInGroup = qg.getIdqList();
				vOfIdqInGroups.addAll(vOfIdqInGroup);
				for (int idqInGroup : vOfIdqInGroup) {
					for (AExtQuestionnaire enableQuestionnaire : vOfEnabledQuestionnaire) {
						if (enableQuestionnaire.getIdq()==idqInGroup){
							vOfQuestionnairesOfGroup.add(enableQuestionnaire);
						}
					}
				}
				QuestionnaireOrGroupArrayItem qgai = new QuestionnaireOrGroupArrayItem(qg, vOfQuestionnairesOfGroup);
				if (vOfQuestionnairesOfGroup.size()>0){
					adapter.add(qgai);
				}
			}
			
			DAOTabGenDef daoTgd = AppDb.getInstance().getDAOFactory().getDAOTabGenDef();
			DAOQuestionnairesDrafts daoDrafts = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
			// Counter table names are lowercased so that getCounterFromTabGen can match lookup
			// table names without regard to case; if this lookup fails, the list stays empty and
			// every badge count is -1.
			Vector<String> vTgdNamesCounter = new Vector<String>();
			try {
				Vector<TabGenDef> vTgdCounter = daoTgd.getRecordUsedAsCounter();
				if (vTgdCounter!=null){
					for (TabGenDef tgDef : vTgdCounter) {
						vTgdNamesCounter.add(tgDef.getTabName().toLowerCase());
					}
				}
			} catch (Exception ETgCount) {
  				Log.printException(this, ETgCount);
			}
    				
			for (AExtQuestionnaire enableQuestionnaire : vOfEnabledQuestionnaire) {
				if (!vOfIdqInGroups.contains(enableQuestionnaire.getIdq())){
					
					//-- Final box and action
					int recCount = getCounterFromTabGen(enableQuestionnaire.getIdq(), vTgdNamesCounter);
					int recCountDraft = daoDrafts.getCountDraftsOfQuestionnaire(enableQuestionnaire.getIdq());
					QuestionnaireOrGroupArrayItem iai = new QuestionnaireOrGroupArrayItem(enableQuestionnaire, recCount, recCountDraft);
					adapter.add(iai);
	
					//-- Apertura diretta
					if (App.getInstance().getExternalIdq()>0 && App.getInstance().getExternalIdq()==enableQuestionnaire.getIdq()){
						mExternalSelectedQ = enableQuestionnaire;
					}
				}				
			}
			questionnairesAndGroupsMainList.setAdapter(adapter);
			questionnairesAndGroupsMainList.setOnItemClickListener(this);
	    	
	    	//-- Apertura diretta
			if (mExternalSelectedQ!=null){
	    		// The first load opens the external questionnaire at once. Any later load, such as
	    		// the refresh after returning from FrmMdcApp, finishes this activity instead of
	    		// showing the list.
	    		if (firstTimeShow){
        			firstTimeShow = false;
        			startDataCollection(null, mExternalSelectedQ);
	    		}else{
	    			finish();
	    		}
			}
			
		} catch (Exception E) {
 			Log.printException(this, E);
		}
	}
	
	private void clearQuestionnaireOfGroup(){
		questionnairesSubList.removeAllViewsInLayout();
	}

	/**
	 * Lists the enabled questionnaires whose idq is in vOfIdqOfSelectedGroup, with the same
	 * counter and draft counts as the main page; rows follow the order of the enabled list, not
	 * the group's own idq order.
	 */
	private void loadQuestionnaireOfGroup(){
		clearQuestionnaireOfGroup();
		QuestionnaireAndGroupIconArrayAdapter adapter = new QuestionnaireAndGroupIconArrayAdapter(this, R.layout.row_data_collection_choice);
		
		DAOTabGenDef daoTgd = AppDb.getInstance().getDAOFactory().getDAOTabGenDef();
		AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
		DAOQuestionnairesDrafts daoDrafts = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
		Vector<String> vTgdNamesCounter = new Vector<String>();
		try {
			Vector<TabGenDef> vTgdCounter = daoTgd.getRecordUsedAsCounter();
			if (vTgdCounter!=null){
				for (TabGenDef tgDef : vTgdCounter) {
					vTgdNamesCounter.add(tgDef.getTabName().toLowerCase());
				}
			}
		} catch (Exception E) {
			Log.printException(this, E);
		}
		
		try {
    		Vector<AExtQuestionnaire> vOfEnableQuestionnaires = daoQ.getEnabledQuestionnaire(true);
    		for (AExtQuestionnaire enableQuestionnaire : vOfEnableQuestionnaires) {
				if ( vOfIdqOfSelectedGroup.contains( enableQuestionnaire.getIdq() )){
    				//-- Contatori
    				int recCount = getCounterFromTabGen(enableQuestionnaire.getIdq(), vTgdNamesCounter);
    				int recCountDraft = daoDrafts.getCountDraftsOfQuestionnaire(enableQuestionnaire.getIdq()); 
    				QuestionnaireOrGroupArrayItem iai = new QuestionnaireOrGroupArrayItem(enableQuestionnaire, recCount, recCountDraft);
					adapter.add(iai);
				}
			}
    		questionnairesSubList.setAdapter(adapter);
    		questionnairesSubList.setOnItemClickListener(this);
		} catch (Exception E) {
 			Log.printException(this, E);
		}
	}
	
	/**
	 * The forced idq is reset to -1 before the scan, so a forced reopen happens at most once. The
	 * first enabled questionnaire that has a QExt and is either the forced one, or the last viewed
	 * one with auto-reopen set, is opened. A failure on one questionnaire is logged and the scan
	 * moves on.
	 */
	private void reopenLastQuestionnaireIfNecessary(){
    	int lastViewdQuestionnaire = AppParams.getInstance().getIntValue("lastquestionnaire");
    	int forceReopenQuestionnaireIdq = App.getInstance().getForceReopenQuestionnaireIdq();
		App.getInstance().setForceReopenQuestionnaireIdq(-1);
    	try {
    		Vector<AExtQuestionnaire> vOfEnableQuestionnaires = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().getEnabledQuestionnaire(true);
    		for (AExtQuestionnaire enableQuestionnaire : vOfEnableQuestionnaires) {
    			try{
    				if (enableQuestionnaire.getQExt()!=null && 
    					(
    				     ( enableQuestionnaire.getQExt().isAutoReopen() && enableQuestionnaire.getIdq()==lastViewdQuestionnaire ) ||
    				     enableQuestionnaire.getIdq()==forceReopenQuestionnaireIdq
    				    )
    				   ){
    			    	startDataCollection(null, enableQuestionnaire);
    					break;
					}
    			}catch (Exception EqExt){
    	  			Log.printException(this, EqExt);
    			}
			}
		} catch (Exception E) {
 			Log.printException(this, E);
		}
	}
	
	/**
	 * Returns -1 when there are no counter tables, when no lookup question uses one, or on error.
	 * Otherwise, it returns the record count of the first counter table used by a lookup question:
	 * for example, if the second question looks up "Clients" and "clients" is a counter, that
	 * table's count is returned.
	 */
	private int getCounterFromTabGen(int idq, Vector vTgdCounter){
		int iRet = -1;
		try {
			if (vTgdCounter.size()>0){
				Vector vQuestions = AppDb.getInstance().getDAOFactory().getDAOQuestions().getQuestionsOfQuestionnaire(idq);
				int s = vQuestions.size();
				for (int i = 0; i < s; i++) {
					Question q = (Question) vQuestions.elementAt(i);
					if (q.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA ||
						q.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
						q.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA ||
						q.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS 
					   ) {
						String tabGenName = q.getLookupTableName();
						if (vTgdCounter.contains(tabGenName.toLowerCase())){
							iRet = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecordCount(tabGenName);
							return iRet;
						}
					}
				}
			}
		} catch (Exception E) {
  			Log.printException(this, E);
		} 
		return iRet;
	}
	
	/**
	 * The timestamp is taken before the checks and passed to the started collection. A non-NTP
	 * time blocks the opening only when "ntpdatetimerequired" is above 0, and a questionnaire that
	 * requires the GPS antenna blocks it while the GPS provider is off; when both checks fail, the
	 * NTP message wins.
	 */
	private void startDataCollection(QuestionnaireDraft draft, final AExtQuestionnaire selectedQ){
		try {
			boolean ntpRequired = true;
			boolean doneNTP =  true;
			boolean doneAntennaGPSRequired =  true;
			
			//-- NTP Datetime controller
			AppDateTime.DateTimeData dttm = AppDateTime.getInstance().getCurrentDateTime();
			long startDataCollectionTs = AppDateTime.getTimeStampFromDate(dttm.getDate());
			if (AppParams.getInstance().getIntValue("ntpdatetimerequired") > 0) ntpRequired = true; else ntpRequired = false;
			if (!dttm.isNtp()){
				doneNTP = false;
				if (!ntpRequired){
					doneNTP = true;
				}
			}else{
				Log.println("Using datetime from ntp : " + dttm);
			}
						
			//-- GPS ANTENNA check enabled
			QuestionnaireExt qExt = selectedQ.getQExt();
			if ( qExt!=null && qExt.isGPSAntennaOnRequiredToOpen() && !AppLocation.getInstance().isLocationEnabled(LocationManager.GPS_PROVIDER)){
				doneAntennaGPSRequired = false;
			}
			
			//-- Do realtime operations
			if ((doneNTP && doneAntennaGPSRequired)){
				
				//-- Start DataCollection
	    		AppDataCollection currentDataCollection = AppDataCollection.getInstance();
				// A draft resumes its saved collection; a new collection also starts the
				// questionnaire script so that its variables begin from scratch.
				if (draft!=null){
					currentDataCollection.startDraftDataCollection(draft, startDataCollectionTs);
				}else{
			        currentDataCollection.startNewDataCollection(selectedQ.getIdq(), startDataCollectionTs);
					
					//-- Initialize the questionnaire variables
			        AppDataCollectionScript.getInstance().startNewDataCollection();
			        
				}
		
	    		//-- Reset to prevent forced reopening again
				App.getInstance().setForceReopenQuestionnaireIdq(0);
				AppParams.getInstance().setValue("lastquestionnaire", 0);
				
				//-- Show FrmMdcApp
				showForm(FrmMdcApp.class, true, false);
				
				//-- Clear FrmMdcApp bitmap cache
				AppBitmapCache.getInstance().clear();
				
			}else{
				if (!doneNTP){
					showMessage(getString(R.string.msgNtpErrror));
				}else if (!doneAntennaGPSRequired){
					showMessage(getString(R.string.msgLocationEnableErrror));
				}
			}
			
		} catch (Exception e) {
  			Log.printException("FrmSelectQuestionnaire.onTimer", e);
		}
	}
	
	/**
	 * On the apps page with a selected group, back slides to the groups page and shows the help
	 * again while its counter is below the limit. Anywhere else, back asks to exit, using
	 * "guicustomexitmessage" when it is non-empty instead of the default text.
	 */
	private void backOrExitActionPerformed(){
		if (flip.getDisplayedChild()==APPS_PAGE_INDEX && vOfIdqOfSelectedGroup.size()>0){
			Animation anim = AnimationFactory.inFromLeftAnimation(180, null);
			flip.setAnimation(anim);
            flip.setDisplayedChild(GROUPS_PAGE_INDEX);
            if (AppParams.getInstance().getIntValue("guishowpulldownhelpcount")<AppGlobalConstant.DEF_COUNT_SHOW_PULL_DOWN_HELP){
            	llMessage.setVisibility(View.VISIBLE);
            }
		}else{
			String exitMsg = getString(R.string.exitDialog);
			String pExitMessage = AppParams.getInstance().getStringValue("guicustomexitmessage");
			if (pExitMessage.length()>0) exitMsg = pExitMessage;
	    	showDialog(
	        		exitMsg, 
	    			getString(R.string.yes), 
	    			getString(R.string.no),
	    			new DialogCallback(){
						@Override
						public void onPositiveButton(String inputValue) {
							finish();
						}
						
						@Override
						public void onNegativeButton() {
						}

						@Override
						public void onNeutralButton() {
						}
					});
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		if (mCanClick){
			mCanClick = false;
			mClickHandler.sendEmptyMessageDelayed(0, 500);
			
			if (!isSyncNow()){
				QuestionnaireOrGroupArrayItem iai = (QuestionnaireOrGroupArrayItem) adapterView.getItemAtPosition(position);
				if (iai.getType() == QuestionnaireOrGroupArrayItem.TYPE_QUESTIONNAIRE){
					AExtQuestionnaire selectedQ = iai.getQ();
					
					// A questionnaire's description gets a "$" prefix, saved to the database, the
					// first time it is opened; getView strips that prefix and shows names without
					// it in bold, so bold marks questionnaires never opened.
					if (!selectedQ.getDesc().startsWith("$")){
						selectedQ.setDesc("$" + selectedQ.getDesc());
						try {
							AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().updateRecord(selectedQ, false);
						} catch (Exception E) {
				  			Log.printException(this, E);
						}
					}
					
					startDataCollection(null, selectedQ);
				}else if (iai.getType() == QuestionnaireOrGroupArrayItem.TYPE_GROUP){
					QuestionnaireOrGroupArrayItem qgai = (QuestionnaireOrGroupArrayItem) adapterView.getItemAtPosition(position);
					vOfIdqOfSelectedGroup.clear();
					// The selected idq list becomes the group's own list object, which
					// loadQuestionnaireOfGroup then uses as a filter before the slide to the apps
					// page.
					vOfIdqOfSelectedGroup = qgai.getQuestionnaireGroup().getIdqList();
					loadQuestionnaireOfGroup();
					Animation anim = AnimationFactory.inFromRightAnimation(180, null);
					flip.setAnimation(anim);
                    flip.setDisplayedChild(APPS_PAGE_INDEX);
					llMessage.setVisibility(View.GONE);
				}
			}else{
				showMessage(getString(R.string.msgSyncWait));
			}
		}
	}
	
	/**
	 * The picked draft's questionnaire is read again by its idq, and the collection resumes from
	 * that draft through the same NTP and GPS checks as a new one.
	 */
	private void showBozzeDialog(int idq) {
		QuestionnaireDraftsPickerDialog draftDlg = new QuestionnaireDraftsPickerDialog(this, idq, new QuestionnaireDraftsPickerDialogListener(){
			@Override
			public void onDraftSelected(QuestionnaireDraft draft) {
				try {
	    			AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
	    			AExtQuestionnaire q = daoQ.getRecord(draft.getIdq());
	    			FrmDataCollectionChoice.this.startDataCollection(draft, q);
		    	} catch (Exception E) {
		  			Log.printException(this, E);
				}
			}
		});
		draftDlg.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled; 
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
			backOrExitActionPerformed();
			handled = true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
	
	/**
	 * A row item that is either one questionnaire with its counter and draft counts, or one group
	 * with its enabled questionnaires; the constructor sets type, and only the fields of that type
	 * are filled.
	 */
	private class QuestionnaireOrGroupArrayItem{
		
		public final static int TYPE_QUESTIONNAIRE = 2;
		public final static int TYPE_GROUP = 1;
		
		private AExtQuestionnaire q = null;
		private int tgRecordCount = 0;
		private int draftCount = 0;
		private QuestionnairesGroups qGroup = null;
		Vector<AExtQuestionnaire> vOfQuestionnairesOfGroup = null;
		private int type = 0;
		
		public QuestionnaireOrGroupArrayItem(AExtQuestionnaire q, int tgRecordCount, int draftCount){
			this.q = q;
			this.tgRecordCount = tgRecordCount;
			this.draftCount = draftCount;
			this.type = TYPE_QUESTIONNAIRE;
		}

		public QuestionnaireOrGroupArrayItem(QuestionnairesGroups qGroup, Vector<AExtQuestionnaire> vOfQuestionnairesOfGroup){
			this.qGroup = qGroup;
			this.vOfQuestionnairesOfGroup = vOfQuestionnairesOfGroup;
			this.type = TYPE_GROUP;
		}

		public int getType(){
			return type;
		}
		
		public AExtQuestionnaire getQ(){
			return q;
		}

		public int getTgRecordCount(){
			return tgRecordCount;
		}

		public int getDraftCount() {
			return draftCount;
		}

		public QuestionnairesGroups getQuestionnaireGroup(){
			return qGroup;
		}

		public Vector<AExtQuestionnaire> getQuestionnairesOfGroup(){
			return vOfQuestionnairesOfGroup;
		}
	}

    /**
     * getView inflates a new row on every call and fills it according to the item type; the row's
     * views are looked up again each time.
     */
    private class QuestionnaireAndGroupIconArrayAdapter extends ArrayAdapter {

        public QuestionnaireAndGroupIconArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent){
	        QuestionnaireOrGroupArrayItem iai = (QuestionnaireOrGroupArrayItem) getItem(position);
            LayoutInflater inflater = (LayoutInflater) FrmDataCollectionChoice.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_data_collection_choice, null);
            ImageView leftImage = (ImageView) rowView.findViewById(R.id.listImage);
            TextView rightText = (TextView) rowView.findViewById(R.id.listValue);
            
    		//-- Image
        	ImageView imgGroups = (ImageView) rowView.findViewById(R.id.imgGroups);

        	//-- Card button
        	ImageView btnCard = (ImageView) rowView.findViewById(R.id.btnCard);
        	
        	//-- Informazioni
        	TextView lblInfo = (TextView) rowView.findViewById(R.id.lblInfo);

        	//-- Adatto la dimensione delle icone
        	AppParams p = AppParams.getInstance();
        	// The icon size is given in dp and converted to pixels; a value of 0 or less keeps the
        	// size set in the layout.
        	int appIconSize = p.getIntValue("guicustomappiconsize");
        	if (appIconSize>0){
        		leftImage.getLayoutParams().width = GuiUtils.dipToPixel( getContext(), appIconSize);
        		leftImage.getLayoutParams().height = GuiUtils.dipToPixel( getContext(), appIconSize);
        	}
            
        	// Hidden by default and shown only for questionnaires that keep local copies or allow
        	// drafts.
        	btnCard.setVisibility( View.INVISIBLE );
        	
            //-- Impostazione contenuto riga
         	if (iai.getType()==QuestionnaireOrGroupArrayItem.TYPE_QUESTIONNAIRE){

                imgGroups.setVisibility(View.GONE);
            	// Image decode errors are only logged, so a bad image leaves the layout's default
            	// icon in place.
            	if (iai.getQ().getQExt()!=null){
		  			try{
		            	String sImg = iai.getQ().getQExt().getImg();
		                byte[] bImg = Base64Utils.decode(sImg);
		                Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);
		                if (img!=null){
		                	if (img.getWidth()<MIN_APP_ICONS_WIDTH) img = Bitmap.createScaledBitmap(img, MIN_APP_ICONS_WIDTH, MIN_APP_ICONS_WIDTH, true);
		                	leftImage.setImageBitmap(img);
		                }
		            }catch(Exception E){
		  	  			Log.printException(this, E);
		            }
            	}
         		
            	//-- Testo
            	String desc = iai.getQ().getDesc();
         		if (desc.startsWith("$")){
         			rightText.setText( desc.substring(1));
         		}else{
         			rightText.setText( desc );
         			rightText.setTypeface(Typeface.DEFAULT_BOLD);
         		}

         		//-- Badge
         		int recCount = iai.getTgRecordCount();
         		// A count of -1 from getCounterFromTabGen means there is no counter table, so no
         		// badge is shown; 0 still shows a badge.
         		if (recCount>=0){
         			BadgeView badge = new BadgeView(getContext(), leftImage);
         			badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
         			badge.setText(String.valueOf(recCount));
         			badge.show();
         		}    				
				
        		//-- Informazioni
        		String info = "";
        		// The info text has up to three lines: last access, last sync, and the draft count
        		// when drafts are enabled.
        		if (iai.getQ().getFormattedLastAccessTime().length()>0){
        			info = getString(R.string.lblAppLastAccess)+ " " + iai.getQ().getFormattedLastAccessTime();
        		}
        		if (iai.getQ().getFormattedLastSyncTime().length()>0){
        			info = info + "\n" + getString(R.string.lblAppLastSync)+ " " + iai.getQ().getFormattedLastSyncTime();
        		}
        		if (iai.getQ().getQExt()!=null && iai.getQ().getQExt().isSaveAsDraftEnabled()){
        			info = info + "\n" + getString(R.string.lbldrafts)+ " " + iai.getDraftCount();
        		}
        		lblInfo.setText(info);
        		
        		//--- Card Button        		
        		final int clickedIdq = iai.getQ().getIdq();
        		// Both flags are final copies, so the click listener below uses the values
        		// captured when the row was drawn; a missing QExt counts as false.
        		final boolean isSaveLocalCopy = iai.getQ().getQExt()!=null ? iai.getQ().getQExt().isSaveLocalCopy() : false;
        		final boolean isSaveAsDraft = iai.getQ().getQExt()!=null ? iai.getQ().getQExt().isSaveAsDraftEnabled() : false;

        		if ( isSaveLocalCopy  || isSaveAsDraft  ){
        			btnCard.setVisibility(View.VISIBLE);
        			btnCard.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					// Only the menu entries whose flag is true are added, so the popup has
        					// one or two items.
        					PopupMenu ppm = new PopupMenu(getContext(), v);
        					
        					//-- Add menu item: showBozze        					
        					if (isSaveAsDraft){
        						MenuItem miBozze = ppm.getMenu().add(FrmDataCollectionChoice.this.getString(R.string.lblShowBozze));
                                miBozze.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                    	showBozzeDialog(clickedIdq);
                                        return false;
                                    }
                                });
        					}
        					
        					//-- Add menu item: showStorico        					
        					if (isSaveLocalCopy){
        						MenuItem miStorico = ppm.getMenu().add(FrmDataCollectionChoice.this.getString(R.string.lblShowStorico));
                                miStorico.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                    	LocalCopiesHistoryPickerDialog dialogLocalCopies = new LocalCopiesHistoryPickerDialog(getContext(), clickedIdq);
                                    	dialogLocalCopies.show();
                                        return false;
                                    }
                                });
        					}
        					
	    					ppm.show();
        				}
        			});
        		}        		
        		
        	}else if (iai.getType()==QuestionnaireOrGroupArrayItem.TYPE_GROUP){
            	imgGroups.setVisibility(View.VISIBLE);
            	
        		//-- Immagine
                byte[] bImg = Base64Utils.decode(iai.getQuestionnaireGroup().getImg());
                // Groups are drawn with the same scaling rule as questionnaires: a bitmap narrower
                // than MIN_APP_ICONS_WIDTH becomes 64x64.
                Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);
                if (img!=null){
                	if (img.getWidth()<MIN_APP_ICONS_WIDTH) img = Bitmap.createScaledBitmap(img, MIN_APP_ICONS_WIDTH, MIN_APP_ICONS_WIDTH, true);
                	leftImage.setImageBitmap(img);
                }
                
                //-- Testo
                String desc = iai.getQuestionnaireGroup().getDescrizione();
                rightText.setText( desc );
                
                //-- Informazioni
                String info = "" + FrmDataCollectionChoice.this.getResources().getString(R.string.lblGroupContent);
                Vector<AExtQuestionnaire> vQOfGroup = iai.getQuestionnairesOfGroup();
                for (AExtQuestionnaire q : vQOfGroup) {
					info = info + "\n\t\t" + q.getNormalizedDesc();
				}
                lblInfo.setText(info);        		
        	}
         	
		    return rowView;
	    }
	}

}
