/*
 * Runs one Sync client in one of five modes (data sync, login, CM registration, signup, user
 * profile update), registers itself as that mode's callback listener, and turns the client's
 * progress and error callbacks into localized messages for every registered SyncProcessListener.
 * In data-sync mode the start callback opens a SQLite transaction. onSCLEndSync then commits it on
 * success or ends it without marking it successful on failure. After a success it clears answer
 * tables, reapplies configuration, queues image downloads and stamps the sent questionnaires. A
 * static flag, set only by startSync and cleared by every end callback, blocks a second data sync
 * while one runs. Each end callback forwards its result only to listeners that implement that
 * mode's sub-interface.
 */
package com.belsaro.mdc.android.sync;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMCache;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppLocation;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncLog;
import com.belsaro.mdc.android.dao.AExtDAOQuestionnaires;
import com.belsaro.mdc.android.gui.FrmAppUpdate;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.ResourcesDownloader;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class SyncProcess implements SyncClientSyncDataListener, SyncClientLoginListener, SyncClientCmRegisterListener, SyncClientSignupListener, SyncClientUpdateUserProfileListener {
  
  /**
   * Used for string resources, the vibrator service and starting activities; onSCLEndSync also
   * casts it to FrmModel to request location permission.
   */
  private Context context = null;
  /**
   * Client of the latest start call; each start method replaces it with a new one in its own mode.
   */
  private Sync sc = null;
  /**
   * Text of the latest data-sync error callback, appended to the failure message in onSCLEndSync;
   * starts empty.
   */
  private String lastErrorMsg = "";
  /**
   * Static, so it spans all instances: while true, startSync on any SyncProcess throws.
   */
  private static boolean SYNC_ACTIVE = false;
  /**
   * Every read and write of the listener list holds this vector's lock, so iteration in callbacks
   * does not overlap with add or remove.
   */
  private final Vector<SyncProcessListener> vSpl = new Vector<>();
  
  /**
   * Last player created by playAlarm; playback completion releases it.
   */
  private MediaPlayer mp=null;

  /**
   * Config values captured in onSCLStartSync and compared after a successful sync to decide
   * restartAppRequired.
   */
  private boolean mConfigEnableAppBarBeforeSync = false;
  private boolean mConfigEnableBeaconBeforeSync = false;

  public SyncProcess(Context context) {
    super();
    this.context = context;
  }

  // Start sync-data process
  public void startSync() throws Exception {
    // Throws while any data sync is active; the flag is set before the client starts, and
    // onSCLEndSync or another mode's end callback clears it.
    if (SYNC_ACTIVE) throw new Exception("SyncProcecc already run");
    SYNC_ACTIVE = true;
    sc = new Sync(context, Sync.SyncMode.MODE_SYNCDATA);
    // The listener is attached before start() so callbacks from the running client reach this
    // object.
    sc.setSyncClientListener(this);
    sc.start();
  }
  
  // Start login process
  public void startLogin() {
    // Unlike startSync, the login, registration, signup and profile starts neither check nor set
    // the static flag, though their end callbacks clear it.
    sc = new Sync(context, Sync.SyncMode.MODE_LOGIN);
    sc.setSyncClientLoginListener(this);
    sc.start();
  }

  // Start CM Registration process
  public void startCmRegister() {
    sc = new Sync(context, Sync.SyncMode.MODE_CMREGISTER);
    sc.setSyncClientCmRegisterListener(this);
    sc.start();
  }

  // Start signup process
  public void startSignup() {
    sc = new Sync(context, Sync.SyncMode.MODE_SIGNUP);
    sc.setSyncClientSignupListener(this);
    sc.start();
  }

  // Start update user profile process
  public void startUpdateUserProfile() {
    sc = new Sync(context, Sync.SyncMode.MODE_UPDATE_USER_PROFILE);
    sc.setSyncClientUpdateUserProfileListener(this);
    sc.start();
  }

  /**
   * Re-adding a registered listener moves it to the end instead of duplicating it, so each
   * listener is notified once per event; null may be added and is skipped when notifying.
   */
  public void addSyncProcessListener(SyncProcessListener spl) {
    synchronized (vSpl) {
      if (vSpl.contains(spl)) 
        vSpl.remove(spl);
      vSpl.add(spl);
    }
  }

  /**
   * Does nothing if the listener is not registered.
   */
  public void removeSyncProcessListener(SyncProcessListener spl) {
    synchronized (vSpl) {
      if (vSpl.contains(spl)) 
        vSpl.remove(spl);
    }
  }

  public String getLastErrorMessage() {
    return lastErrorMsg;
  }

  /**
   * Sends the text to every non-null listener in registration order while holding the list lock.
   */
  private void showMessage(String msg) {
    synchronized (vSpl) {
      for (SyncProcessListener spl : vSpl)
        if (spl != null)
          spl.onSyncProcessShowMessage(msg);      
    }
  }

  /**
   * Vibrates for 2000 ms when asked, then plays the raw alarm sound; each step has its own try, so
   * a vibrator failure still lets the sound play.
   */
  private void playAlarm(boolean vibrate) {
    if (vibrate) {
      try {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(2000);
      } 
      catch (Exception EVibrate) {
        Log.printException(this, EVibrate);
      }
    }
    try {
      // MediaPlayer.create returns null when it cannot prepare the resource; the resulting
      // exception is caught and logged below.
      mp = MediaPlayer.create(this.context, R.raw.alarm);
      mp.start();
      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          // Releases the finished player; this parameter shadows the mp field.
          mp.release();
        }
      });          
    } 
    catch (Exception EPlaySound) {
      Log.printException(this, EPlaySound);
    }
  }  

  
  
  // Sync client ---------------------------------------------------------------------------------
  
  @Override
  public void onSCLStartSync() {
  	// Application settings value
    mConfigEnableAppBarBeforeSync = AppParams.getInstance().getBooleanValue("guicustomenableappbar");
    // There is no beacon setting lookup, so this stays false at start and end and never makes a
    // restart required.
    mConfigEnableBeaconBeforeSync = false;

  	// Listeners get the start notice before the first progress message.
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl)
  			if (spl != null)
  				spl.onSyncProcessStartSync();  			
  	}    
    showMessage(context.getResources().getString(R.string.msgSyncStart));
    // BEGIN TRANSACTION
    AppDb ar = AppDb.getInstance();
    // This transaction stays open through every data-sync callback until onSCLEndSync, which
    // commits it on success or ends it without setTransactionSuccessful on failure, rolling back
    // the writes made during the sync.
    ar.getSqliteDb().beginTransaction();
  }

  @Override
  public void onSCLStartConnect() {
    showMessage(context.getResources().getString(R.string.msgSyncConnecting));
  }

  @Override
  public void onSCLConnectError() {
    showMessage(context.getResources().getString(R.string.msgSyncConnectError));
    // Each data-sync error callback shows its text and stores it in lastErrorMsg; if several fire,
    // only the latest reaches the final failure message.
    lastErrorMsg = context.getResources().getString(R.string.msgSyncConnectError);
  }

  @Override
  public void onSCLLoginError() {
    showMessage(context.getResources().getString(R.string.msgSyncLoginError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncLoginError);
  }

  @Override
  public void onSCLStartUpload() {
    showMessage(context.getResources().getString(R.string.msgSyncStartUpload));
  }

  @Override
  public void onSCLUploadFile(String message) {
    // The client's message follows the localized upload label after a space.
    showMessage(context.getResources().getString(R.string.msgSyncUploadPhoto) + " " + message);
  }

  @Override
  public void onSCLUploadError() {
    showMessage(context.getResources().getString(R.string.msgSyncUploadError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncUploadError);
  }

  @Override
  public void onSCLServerLoadDataError() {
    showMessage(context.getResources().getString(R.string.msgSyncServerLoadDataError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncServerLoadDataError);
  }

  @Override
  public void onSCLServerUnloadDataError() {
    showMessage(context.getResources().getString(R.string.msgSyncServerUnloadDataError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncServerUnloadDataError);
  }

  @Override
  public void onSCLStartDownload() {
    showMessage(context.getResources().getString(R.string.msgSyncStartDownload));
  }

  @Override
  public void onSCLDownloadError() {
    showMessage(context.getResources().getString(R.string.msgSyncDownloadError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncDownloadError);
  }

  @Override
  public void onSCLStartLoadData() {
    showMessage(context.getResources().getString(R.string.msgSyncClientStartLoadData));
  }

  @Override
  public void onSCLLoadData(String tableName, int recNum) {
    // Progress line is the localized label, the table name and the record number, each separated
    // by a space.
    showMessage(context.getResources().getString(R.string.msgSyncLoadData) + " " + tableName + " " + recNum);
  }

  @Override
  public void onSCLLoadDataError() {
    showMessage(context.getResources().getString(R.string.msgSyncLoadDataError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncLoadDataError);
  }

  @Override
  public void onSCLStartUnloadData() {
    showMessage(context.getResources().getString(R.string.msgSyncClientStartUnloadData));
  }

  @Override
  public void onSCLUnloadData(String tableName, int recNum) {
    showMessage(context.getResources().getString(R.string.msgSyncClientUnloadData) + " " + tableName + "  " + recNum);
  }

  @Override
  public void onSCLUnloadDataError() {
    showMessage(context.getResources().getString(R.string.msgSyncClientUnloadDataError));
    lastErrorMsg = context.getResources().getString(R.string.msgSyncClientUnloadDataError);
  }

  @Override
  public void onSCLExceptionMessage(Throwable E, String msg) {
    // Logged to the console and stored as a failed sync log entry whose detail is the exception
    // message then the context in brackets, e.g. message timeout and msg upload give timeout
    // [upload].
    Log.printException("SyncProcess.onSCLExceptionMessage", E);
    AppSyncLog lsu = AppSyncLog.getInstance();
    lsu.addSyncLog(lsu.new LogSync(false, "Exception", E.getMessage() + " ["+msg+"]"));
  }

  @Override
  public void onSCLEndSync(boolean doneOk, final boolean playAlarm, final boolean isRequestedToUpdateApp, final String appDownloadUrl, 
      boolean syncAllData, Vector<String> vOfTableReceived, Vector<Integer> vOfIdqSended, 
      Vector<Integer> vOfIdgrSended, int sentFileCount) 
  {
    // Both flags stay false on the failure path and are passed to listeners either way.
    boolean restartAppRequired = false;
    boolean appsStructureChanged = false;
    AppSyncLog lsu = AppSyncLog.getInstance();
    if (doneOk) {

      Log.println("IDQ SENDED: " + vOfIdqSended);
      Log.println("IDGR SENDED: " + vOfIdgrSended);

      // Commit transaction
      AppDb.getInstance().getSqliteDb().setTransactionSuccessful();
      // Committed here, so the cleanup writes below run outside the sync transaction.
      AppDb.getInstance().getSqliteDb().endTransaction();

      showMessage(context.getResources().getString(R.string.msgSyncCompletamento));
      // TABELLE DA PULIRE
      try {AppDb.getInstance().getDAOFactory().getDAOAnswers().deleteAll();}
      catch (Exception E) {Log.printException("SyncProcess.onSCLEndSync(1)", E);}

      // Each cleanup step has its own try, so a failure on one table is logged with its numbered
      // tag and the remaining steps still run.
      try {AppDb.getInstance().getDAOFactory().getDAOAnswersExt().deleteAll();}
      catch (Exception E) {Log.printException("SyncProcess.onSCLEndSync(2)", E);}

      try {AppDb.getInstance().getDAOFactory().getDAOAnswersExtra().deleteAll();}
      catch (Exception E) {Log.printException("SyncProcess.onSCLEndSync(3)", E);}

      try {AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().deleteAll();}
      catch (Exception E) {Log.printException("SyncProcess.onSCLEndSync(4)", E);}
      
      // Calendar events are kept; only their modified marker is reset to 0.
      try {AppDb.getInstance().getDAOFactory().getDAOCalendarEvents().setAllModified(0);}
      catch (Exception E) {Log.printException("SyncProcess.onSCLEndSync(5)", E);}      
      
      // Mark sync as done until some changes
      AppParams ap = AppParams.getInstance();
      ap.reload();
      // A failed sync sets this false in the else branch.
      ap.setValue("lastsyncdone", true);

      // Se ha sincronizzato la tabella delle conf
      if (vOfTableReceived.contains(AppDb.TABLE_CONFIGTABLE.getName())) {
 
        // START LOCATION TRACKER
        final AppLocation appLocation = AppLocation.getInstance();
        // Runs only when the config table was received: the tracker is stopped first, then
        // restarted only if the new config enables it and location permission is granted; denial
        // leaves it stopped.
        appLocation.stopLocationTracker();
        if (appLocation.isLocationTrackerEnabled()) {
          try {
            // Requires the context to be an FrmModel; if the cast or the request throws, the
            // tracker stays stopped.
            final FrmModel frmModel = (FrmModel)context;
            
            // Request permission: location
            frmModel.getPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0, new FrmModel.RequestPermessionCallback() {
              @Override
              public void onPermissionGranted(int requestCode) {
                // Show message to activate gps device location if disabled
                if (!appLocation.isLocationEnabled("")) {
                  // The tracker starts after this whether or not location is enabled.
                  appLocation.showMessageDeviceLocationSettings(frmModel);
                }
                // Start location tracker
                appLocation.startLocationTracker();
              }
              @Override
              public void onPermissionDenied(int requestCode) {
              }
            });      
          }
          catch (Exception e) {}
        }
        
        // REFRESH DATE TIME
        AppDateTime appDtTm = AppDateTime.getInstance();
        appDtTm.refresh();

        // GET CUSTOM SPLASH IMAGE
        String customSplash = AppParams.getInstance().getStringValue("guicustomsplashimage");
        // An empty value means no custom image; the downloads run on their own threads, so this
        // callback does not wait for them.
        if (customSplash.length() > 0) {
          // Download image (on a separated thread)
          ResourcesDownloader ig = new ResourcesDownloader(context);
          ig.getMediaOnThread(customSplash, false, null);
        }
        
        // GET CUSTOM LOGO IMAGE
        String customLogo = AppParams.getInstance().getStringValue("guicustomiconlogoimage");
        if (customLogo.length() > 0) {
          // Download image (on a separated thread)
          ResourcesDownloader ig = new ResourcesDownloader(context);
          ig.getMediaOnThread(customLogo, false, null);
        }
        
      }

      // GET CUSTOM BACKGROUND IMAGE OF EACH QUESTIONNAIRE
      try {
        // Runs on every successful sync, not only when config arrives; questionnaires without
        // extension data are skipped, and one exception ends the whole loop because the try wraps
        // it.
        List<AExtQuestionnaire> vOfQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().getRecord();
        for (AExtQuestionnaire q : vOfQ) {
          if (q.getQExt() != null) {
            String customBackground = q.getQExt().getBackgroudImage();
            if (customBackground.length() > 0) {
              // Download image (on a separated thread)
              ResourcesDownloader ig = new ResourcesDownloader(context);
              ig.getMediaOnThread(customBackground, false, null);
            }
          }
        }
      }
      catch (Exception EQExt) {
        Log.printException(this, EQExt); 
      }

      // UPDATE LAST SYNCHRONIZATION TIME (only for questionnaires sended)
      try {
        AExtDAOQuestionnaires daoQ = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
        // Only questionnaires sent in this run get a new sync time; ids with no local record are
        // skipped.
        for (int idq : vOfIdqSended) {
          AExtQuestionnaire q = daoQ.getRecord(idq);
          if (q != null) {
            q.setLastSyncTime(new Date());
            daoQ.updateRecord(q, true);
          }
        }
      }
      catch (Exception EQLastSync) {Log.printException(this, EQLastSync);}

      // JS CACHE RESET (the cache must be rebuilded)
      if (syncAllData)
        JSMCache.clearGlobalCache();
             
      // After the success log, the alarm plays with vibration when requested, and the update
      // screen opens only with a non-empty URL; FLAG_ACTIVITY_NEW_TASK lets startActivity work
      // from a non-activity context.
      showMessage(context.getResources().getString(R.string.msgSyncEndOk));
      lsu.addSyncLog(lsu.new LogSync(doneOk, context.getResources().getString(R.string.msgSyncEndOk), ""));
      
      // Se richiesto dalla sincronizzazione, suono l'allarme
      if (playAlarm)
        this.playAlarm(true);

      // Se richiesto dalla sincronizzazione, scarico e installo l'aggiornamento dell'app
      if (isRequestedToUpdateApp && appDownloadUrl != null && appDownloadUrl.length() > 0)
        context.startActivity(new Intent(context, FrmAppUpdate.class)
            .putExtra(FrmAppUpdate.KEY_EXTRA_APP_DOWNOAD_URL, appDownloadUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      
      // Check apps structure data changed
      if (vOfTableReceived.contains(AppDb.TABLE_TABGEN.getName()) ||
          vOfTableReceived.contains(AppDb.TABLE_QUESTIONNAIRES.getName()) ||
          vOfTableReceived.contains(AppDb.TABLE_QUESTIONNAIRESGROUPS.getName())
         ) 
        appsStructureChanged = true;
      
      // Check app restart requested
      boolean configEnableAppBar = AppParams.getInstance().getBooleanValue("guicustomenableappbar");
      // Receiving TABLE_TABGEN, TABLE_QUESTIONNAIRES or TABLE_QUESTIONNAIRESGROUPS marks the
      // structure as changed above; here a changed app bar setting, e.g. false before sync and
      // true after, requires a restart.
      boolean configEnableBeacon = false;
      if ((mConfigEnableAppBarBeforeSync != configEnableAppBar) || (mConfigEnableBeaconBeforeSync != configEnableBeacon))
        restartAppRequired = true;
  
    } else {

      // Rollback transaction
      AppDb.getInstance().getSqliteDb().endTransaction();

      // Mark sync not done until some changes
      AppParams.getInstance().setValue("lastsyncdone", false);
      // endTransaction above rolled back every write since onSCLStartSync. The message is the
      // failure text, a blank line, a dash and lastErrorMsg; if no error callback fired, it ends
      // with an empty dash item.
      String errorMsg = context.getResources().getString(R.string.msgSyncEndNoOk) + "\n\n- " + lastErrorMsg;
      showMessage(errorMsg);
      lsu.addSyncLog(lsu.new LogSync(doneOk, context.getResources().getString(R.string.msgSyncEndNoOk), lastErrorMsg));
    }
    // Only SyncProcessSyncDataListener instances get the end result; vOfIdgrSended must be
    // non-null even on failure because its size is read.
    synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl) {
  			if (spl == null)
  				continue;
  			if (spl instanceof SyncProcessSyncDataListener)
          ((SyncProcessSyncDataListener)spl).onSyncProcessEndSyncData(doneOk, syncAllData, restartAppRequired, vOfIdgrSended.size(), sentFileCount, appsStructureChanged);
  		}
  	}    
    // Cleared only after listeners return, so startSync called from onSyncProcessEndSyncData would
    // still throw.
    SYNC_ACTIVE = false;
  }

  

  // Sync client login --------------------------------------------------------------------------
  
  @Override
  public void onSCLLStartSync() {
    showMessage(context.getResources().getString(R.string.msgSyncStart));
  }

  @Override
  public void onSCLLEndSync(boolean logged, ServerSyncUser serverSyncUser) {
    // Only SyncProcessLoginListener instances get the result; the last logged user is stored after
    // they return and only on success.
    synchronized (vSpl) {
      for (SyncProcessListener spl : vSpl) {
        if (spl == null)
          continue;
        if (spl instanceof SyncProcessLoginListener)
          ((SyncProcessLoginListener)spl).onSyncProcessEndLogin(logged, serverSyncUser);
      }
    }    
    if (logged) {
      // Set last logged user
      AppLogin al = AppLogin.getInstance();
      al.setLastLoggedUser();
    }
    SYNC_ACTIVE = false;
  }

  @Override
  public void onSCLLStartConnect() {
  	// In login mode listeners get their start notice on connect; onSCLLStartSync only shows a
  	// message.
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl)
  			if (spl != null)
  				spl.onSyncProcessStartSync();  			
  	}    
    showMessage(context.getResources().getString(R.string.msgSyncConnecting));
  }

  /**
   * Login-mode upload, download and login errors are ignored; only connect errors produce a
   * message, and lastErrorMsg is not touched.
   */
  @Override
  public void onSCLLStartUpload() {
  }

  @Override
  public void onSCLLStartDownload() {
  }

  @Override
  public void onSCLLLoginError() {
  }

  @Override
  public void onSCLLConnectError() {
    showMessage(context.getResources().getString(R.string.msgSyncConnectError));
  }

  @Override
  public void onSCLLUploadError() {
  }

  @Override
  public void onSCLLDownloadError() {
  }

  @Override
  public void onSCLLExceptionMessage(Exception E, String msg) {
    // Unlike the data-sync handler, nothing is written to the sync log.
    Log.printException("SyncProcess.onSCLLExceptionMessage", E);
  }

  
  
  // Sync client register ------------------------------------------------------------------------
  
  @Override
  public void onSCLRStartSync() {
    // Registration mode only logs its start; listeners hear of it on connect.
    Log.println("SyncProcess.onSCLRStartSync()");
  }

  @Override
  public void onSCLREndSync(boolean registered) {
    Log.println("SyncProcess.onSCLREndSync(): " + registered);
  	// Only SyncProcessCmRegisterListener instances receive the result.
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl) {
  			if (spl == null)
  				continue;
  			if (spl instanceof SyncProcessCmRegisterListener)
  				((SyncProcessCmRegisterListener)spl).onSyncProcessEndRegister(registered);
  		}
  	}    
    SYNC_ACTIVE = false;
  }

  @Override
  public void onSCLRStartConnect() {
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl)
  			if (spl != null)
  				spl.onSyncProcessStartSync();  			
  	}    
  }

  /**
   * Registration errors and transfer steps are ignored; a failed registration reaches listeners
   * only as registered false.
   */
  @Override
  public void onSCLRStartUpload() {
  }

  @Override
  public void onSCLRStartDownload() {
  }

  @Override
  public void onSCLRRegisterError() {
  }

  @Override
  public void onSCLRConnectError() {
  }

  @Override
  public void onSCLRUploadError() {
  }

  @Override
  public void onSCLRDownloadError() {
  }

  @Override
  public void onSCLRExceptionMessage(Exception E, String msg) {
    Log.printException("SyncProcess.onSCRSExceptionMessage", E);
  }

  
  
  // Sync client signup --------------------------------------------------------------------------
  
  @Override
  public void onSCLSStartSync() {
    // Signup mode follows the registration pattern: the start is logged, and listeners hear of it
    // on connect.
    Log.println("SyncProcess.onSCLSStartSync()");
  }

  @Override
  public void onSCLSEndSync(boolean signedup) {
    Log.println("SyncProcess.onSCLSEndSync(): " + signedup);
  	// Only SyncProcessSignupListener instances receive the result.
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl) {
  			if (spl == null)
  				continue;
  			if (spl instanceof SyncProcessSignupListener)
  				((SyncProcessSignupListener)spl).onSyncProcessEndSignup(signedup);
  		}
  	}    
    SYNC_ACTIVE = false;
  }

  @Override
  public void onSCLSStartConnect() {
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl)
  			if (spl != null)
  				spl.onSyncProcessStartSync();  			
  	}    
  }

  @Override
  public void onSCLSStartUpload() {
  }

  @Override
  public void onSCLSStartDownload() {
  }

  /**
   * Signup errors are not shown; listeners learn of failure only from signedup false.
   */
  @Override
  public void onSCLSSignupError() {
  }

  @Override
  public void onSCLSConnectError() {
  }

  @Override
  public void onSCLSUploadError() {
  }

  @Override
  public void onSCLSDownloadError() {
  }

  @Override
  public void onSCLSExceptionMessage(Exception E, String msg) {
    Log.printException("SyncProcess.onSCLSExceptionMessage", E);
  }
  
  
  
  // Sync client update user profile ------------------------------------------------------------
  
  @Override
  public void onSCLUUPStartSync() {
    Log.println("SyncProcess.onSCLUUPStartSync()");
  }

  @Override
  public void onSCLUUPEndSync(final boolean loggedIn, final boolean updated, final ServerSyncUser serverSyncUser) {
    // Only updated is forwarded; loggedIn and serverSyncUser are not passed to listeners.
    Log.println("SyncProcess.onSCLUUPEndSync(): " + updated);
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl) {
  			if (spl == null)
  				continue;
  			if (spl instanceof SyncProcessUpdateUserProfileListener)
  				((SyncProcessUpdateUserProfileListener)spl).onSyncProcessEndUpdateUserProfile(updated);
  		}
  	}    
    SYNC_ACTIVE = false;
  }

  @Override
  public void onSCLUUPStartConnect() {
  	synchronized (vSpl) {
  		for (SyncProcessListener spl : vSpl)
  			if (spl != null)
  				spl.onSyncProcessStartSync();  			
  	}    
  }

  @Override
  public void onSCLUUPStartUpload() {
  }

  @Override
  public void onSCLUUPStartDownload() {
  }

  /**
   * Ignored; listeners see the outcome only through onSCLUUPEndSync.
   */
  @Override
  public void onSCLUUPUpdateUserProfileError(boolean loggedIn, boolean updated) {
  }

  @Override
  public void onSCLUUPConnectError() {
  }

  @Override
  public void onSCLUUPUploadError() {
  }

  @Override
  public void onSCLUUPDownloadError() {
  }

  @Override
  public void onSCLUUPExceptionMessage(Exception E, String msg) {
    // Exceptions in profile-update mode are only logged to the console.
    Log.printException("SyncProcess.onSCLUUPExceptionMessage", E);
  }

}
