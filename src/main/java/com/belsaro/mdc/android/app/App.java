package com.belsaro.mdc.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.belsaro.android.lib.log.Log;
import com.belsaro.appupdater.AppUpdater;
import com.belsaro.appupdater.AppUpdaterListener;
import com.belsaro.appupdater.enums.Display;
import com.belsaro.appupdater.enums.UpdateFrom;
import com.belsaro.mdc.android.advancedfeatures.beacon.BeaconManager;
import com.belsaro.mdc.android.gcm.CGMRegistration;
import com.belsaro.mdc.android.gui.FrmStartSplash;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import org.altbeacon.beacon.BeaconConsumer;

/**
 * Application singleton that runs startup and shutdown of the app-wide services.
 */
public class App extends MultiDexApplication implements BeaconConsumer {

	// APP variable
	private static App me = null;
	private int mExternalIdq = 0;
	private double mScreenInches = 0;
	private int mForceReopenQuestionnaireIdq = 0;
	private boolean mImRunning = false;
	
	
	// ---------------------------------------------------------------
	// GET INSTANCE
	// ---------------------------------------------------------------
	public static App getInstance() {
		// Null until onCreate has run.
		return me;
	}
	  
	
	// ---------------------------------------------------------------
	// ON CREATE (the running flag always starts as false)
	// ---------------------------------------------------------------
	@Override
	public void onCreate(){
		super.onCreate();
		me = this;
		mImRunning = false;
		Fabric.with(this, new Crashlytics(), new Answers());
	}
	
	
	
	private void initBeacons(){
		// call the singleton to create the instance
		AppParams.getInstance();
	}
	
    @Override
	public void onBeaconServiceConnect(){
    	BeaconManager bm = BeaconManager.getInstance();
    	// Forwards the service-connected callback to the BeaconManager singleton.
    	bm.onBeaconServiceConnect();
	}
    
    
    
    
    
	// ---------------------------------------------------------------
	// STARTUP SHUTDOWN
	// ---------------------------------------------------------------
	public void startup(FrmStartSplash splash){
		Log.setEnabled(false);
		Log.setLogTag("MDC");
		Log.println("MDC APPLICATION - startup()");

		// Turns off HTTP keep-alive process-wide, so each HttpURLConnection request opens a new
		// connection.
		System.setProperty("http.keepAlive", "false");

		// Complete init parameters with default values
		AppParams params = AppParams.getInstance();
		// Blank parameters get defaults here, before the login init and the server URL and user
		// reads below.
		params.setDefaultValuesIfAreBlanck(); 
		params.setValue("showloactionsettings", true);
		// Init login credentials
		AppLogin appLogin = AppLogin.getInstance();
		appLogin.init();

        Crashlytics.setString( "SERVER_URL",  params.getStringValue("serverurl"));
        Crashlytics.setString( "SERVER_USER", params.getStringValue("serveruser"));

		// create db if not exists (and all paths)
		AppDb.getInstance();
		
		// get the date and time singleton to init object
		AppDateTime.getInstance();
		
		// Reset app sync log
		AppSyncLog.getInstance().clear();
		
		
		// Create text to speach object
		AppTtsProcess.getInstance();
				
		// Stop the auto-sync-process service if it is running.
		AppAutoSyncProcess asp = AppAutoSyncProcess.getInstance();
		// Cancels any alarm left from an earlier run; sync restarts only through startSyncProcess.
		asp.stopSyncProcess();
		
		
		File downloadFolder = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME+"/");
		if (!downloadFolder.exists())
		{
			downloadFolder.mkdirs();
		}
		
		
		// Clear bitmap
		AppBitmapCache.getInstance().clear();
		
		
		
	 
		// Calcolo i pollici e salvo in una variabile
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        mScreenInches = Math.sqrt(x+y);
        
        
		
		// Init Beacon feauture
		initBeacons();
		
		// Start push registration
        CGMRegistration.getInstance().startRegistration(this);
		
		
		// Set running when all is ok.
		mImRunning = true;
	}
	
	
	
	/**
	 * The first three steps are each guarded, so one failing does not stop the next.
	 */
	public void shutDown(){
        Log.println("MDC APPLICATION - shutDown()");

        // Stop Auto-sync-process service in application extended class
		try{AppAutoSyncProcess.getInstance().stopSyncProcess();}catch(Exception e){/*NOT TO DO*/}
		try{AppTtsProcess.getInstance().shutdown();}catch(Exception e){/*NOT TO DO*/}
		try{AppDb.getInstance().close();}catch(Exception e){/*NOT TO DO*/}

		// Stop location tracker unless background location is enabled
		try{
			AppLocation appLocation = AppLocation.getInstance();
			boolean locBackground = AppParams.getInstance().getBooleanValue("locbackground");
			// With background location on, the tracker keeps running after shutdown.
			if (!locBackground){
				appLocation.stopLocationTracker();
			}
		}catch(Exception e){}
		
	

		// Unregister device to google messagin server
		CGMRegistration.getInstance().stopRegistration();
		

		// Free dinamic bitmap
		AppBitmapCache.getInstance().clear();
		// Unbind the beacon service
        BeaconManager bm = BeaconManager.getInstance();
        bm.stop();
	
		

		// imRunning reports false from here on, as it did before startup.
		mImRunning = false;
	}


	
	
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
        Log.println("MDC APPLICATION - onLowMemory()");
	}
	
	
	
	
	
	
    //------------------------------------------------------
    //---CHECK DELLO STORE PER LE NUOVE VERSIONI DA STARTUP
    //------------------------------------------------------
	public void checkUpdates(Context context, AppUpdaterListener appUpdaterListener){
		// Setting this true forces the update check and simulates an available update.
		boolean DEBUG_UPDATE = false;
		
		try {
			// Runs only when forceupdatefromstore is set. Any exception is dropped, so the caller
			// continues.
			if (AppParams.getInstance().getBooleanValue("forceupdatefromstore") || DEBUG_UPDATE){
				AppUpdater appUpdater = new AppUpdater(context);
				appUpdater.setSimulateUpdateAvailable(DEBUG_UPDATE);
				// Hide the "do not show again" and dismiss buttons of the update dialog
				appUpdater.setDialogButtonDoNotShowAgain("");
				appUpdater.setDialogButtonDismiss("");
				
				appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);  // Controllo della versione sul PLAY STORE
				appUpdater.setDisplay(Display.DIALOG);             // Posso visualizzare un dialogi, una notification centre o altro (DIALOG, NOTIFICATION, NONE)
				appUpdater.start(appUpdaterListener);
			}
		} catch (Exception e) {/*NOT TO DO*/}
	}
		
	
	
	
	
	
	/**
	 * True only after startup has reached its last step and before shutDown.
	 */
	public boolean imRunning(){
		return mImRunning;
	}


	public int getExternalIdq() {
		return mExternalIdq;
	}

	public void setExternalIdq(int externalIdq) {
		this.mExternalIdq = externalIdq;
	}

	public double getScreenInches() {
		return mScreenInches;
	}
	
	public void setForceReopenQuestionnaireIdq(int idq) {
		this.mForceReopenQuestionnaireIdq = idq;
	}

	public int getForceReopenQuestionnaireIdq() {
		return mForceReopenQuestionnaireIdq;
	}

	/**
	 * Returns an empty string when the package lookup fails. ServiceUtilClient puts this value
	 * into its request header.
	 */
	public String getVersionStr(){
		  String str="";
		  try {
			PackageInfo pi = getPackageManager().getPackageInfo("com.belsaro.mdc.android.gui.econocom", 0);
			str = pi.versionName;
		  }catch(Exception E){
			  Log.printException(this, E);
		  }
		return str;  
	}
	
}
