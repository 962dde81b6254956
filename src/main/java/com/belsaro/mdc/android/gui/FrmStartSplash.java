/*
 * Runs the start-up sequence shown behind a full-screen splash with a progress bar. Unless the App
 * singleton reports it is already running, onCreate posts a delayed message, and its handler calls
 * initApp and then checkAndStartApp. checkAndStartApp asks for storage permission. If granted,
 * checkPlayServices runs and then startFirstActivity opens the main form, but that form opens only
 * if initApp finished without throwing, which mAppIsInit records. Each onResume copies
 * launch-intent extras into App and the JSMCache global values before start-up completes. Denied
 * permission or unavailable Play services end in finish().
 */
package com.belsaro.mdc.android.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMCache;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.util.HashMap;
import java.util.Set;

public class FrmStartSplash extends FrmModel implements View.OnClickListener{

	/**
	 * Milliseconds between onCreate and the call to initApp, during which the progress panel is on
	 * screen.
	 */
	private final static int STARTUP_DELAY = 500;

	private LinearLayout llSplashImage = null;
	private LinearLayout llSplashProgress = null;

	private ImageView imgSplash = null;	
	private ImageView imgSplash1 = null;
	private TextView txtSplash = null;


	/**
	 * Set only after App.startup returns without an exception; startFirstActivity checks it before
	 * opening any form.
	 */
	private boolean mAppIsInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		

		// The window feature and the fullscreen flag are set before super.onCreate and
		// setContentView, because requestWindowFeature must be called before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);


		//Check if app is already running
		boolean appAlreadyRunning = App.getInstance().imRunning();


		//Force close this form. Use the form that is currently running
		if (appAlreadyRunning == false) {
			// The layout is inflated only on this branch; when the app is already running, the
			// views and their fields stay null.
			setContentView(R.layout.frm_start_splash);

			// Any exception from hiding the action bar, such as when there is none, is swallowed
			// so the splash still starts.
			try {getSupportActionBar().hide();} catch (Exception e) {}


			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			llSplashImage = (LinearLayout)findViewById(R.id.llSplashImage);
			llSplashProgress = (LinearLayout)findViewById(R.id.llSplashProgress);


			// Only the progress panel is shown during start-up; the image panel stays hidden.
			llSplashImage.setVisibility(LinearLayout.GONE);
			llSplashProgress.setVisibility(LinearLayout.VISIBLE);
			ColorHelper.applyAccentColor(llSplashProgress, vc.getAccentColor());

			//Start app after some time
			Handler timerHandler = new Handler(){ 
				// A Handler built without a Looper binds to the thread running onCreate, the UI
				// thread, so initApp and the permission requests run there after the delay.
				@Override
				public void handleMessage(Message msg) { 
					//Init App
					initApp();

					// Runs even when initApp failed; startFirstActivity then shows a toast instead
					// of opening a form.
					checkAndStartApp();
				}              
			};						
			timerHandler.sendEmptyMessageDelayed(0, STARTUP_DELAY);

		}else{  
			//App is already active. Close this form
			finish();
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the extras of the launch intent are applied again each time the
		// form comes back.
		super.onResume();

		//Set the external action parameters
		setExternalParams();
	}



	private void initApp() {
		try {
			// If startup throws, the exception is logged and mAppIsInit stays false.
			App.getInstance().startup(this);
			mAppIsInit = true;
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}


	private void checkAndStartApp() {


		AppParams.getInstance();
		// Because this is a constant false, a granted storage permission goes straight to the Play
		// services check.
		final boolean checkCoarseLocation = false;


		Handler checkCoarseLocationHandler = new Handler(){ 
			@Override
			public void handleMessage(Message msg) { 
				// The platform constant is written fully qualified because this package declares
				// its own Manifest class, which would otherwise shadow android.Manifest.
				getPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, 0, new RequestPermessionCallback() {

					@Override
					public void onPermissionGranted(int requestCode) {
						if (checkPlayServices()) {
							startFirstActivity();    	
						}
					}

					@Override
					public void onPermissionDenied(int requestCode) {
						showPermissionRequiredMessage();
					}
				});	
			}
		};

		// Request code 0 is shared by both permission requests; the callbacks ignore it.
		getPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, new RequestPermessionCallback() {

			@Override
			public void onPermissionGranted(int requestCode) {
				if (checkCoarseLocation) {
					checkCoarseLocationHandler.sendEmptyMessage(0);
				}else {
					if (checkPlayServices()) {
						startFirstActivity();    	
					}	
				}				
			}

			@Override
			public void onPermissionDenied(int requestCode) {
				showPermissionRequiredMessage();		
			}
		});	
	}



	private void showPermissionRequiredMessage() {
		// The form closes once the snackbar is dismissed, whether it timed out or the user swiped
		// it away.
		Snackbar sb = Snackbar.make(llSplashImage, "Autorizzare l'app per procedere", Snackbar.LENGTH_SHORT);
		sb.setCallback(new Snackbar.Callback() {
			@Override
			public void onDismissed(Snackbar snackbar, int event) {
				super.onDismissed(snackbar, event);
				finish();
			}
		});
		sb.show();				
	}





	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Every key event is reported as handled and super is never called, so Back cannot leave
		// the splash while start-up runs.
		return true;
	}




	/**
	 * Request code handed to getErrorDialog for the Play services resolution dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Returns true when the check is skipped or Play services report SUCCESS. Otherwise it shows a
	 * dialog or finishes the form, and returns false so the caller opens nothing.
	 */
	private boolean checkPlayServices() {
		
		// When the os.name system property equals QNX, ignoring case, the Play services check is
		// skipped entirely.
		if (System.getProperty("os.name").equalsIgnoreCase("QNX") == false) {
			//Check Google Services
		    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
		    if (resultCode != ConnectionResult.SUCCESS) {
		        if (googleApiAvailability.isUserResolvableError(resultCode)) {
		            
					// The error is one the user can resolve. Dismissing the dialog closes the
					// splash, so it starts again on a later launch.
					Dialog dlg = googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					dlg.show();
					
		            
		        } else {
		        	
		            Log.println("Device is not supported");
		            
		            finish();
		        }
		        return false;
		    }
		}
		
	    return true;
	}


	private void startFirstActivity() {
		// This depends on initApp having completed; the app-bar parameter is read only after
		// startup.
		if (mAppIsInit) {
			//Check if start with Application App Barr Activity or with other Activity
			if (AppParams.getInstance().getBooleanValue("guicustomenableappbar")) {
				//Start with new Activity with AppBarr
				showForm(FrmMdcApp.class, false, true);
			}else {
				//Start with default Activity
				showForm(FrmDataCollectionChoice.class, false, true);
			}
		}else {
			
			// Shown when initApp threw. The splash stays open, and its key handler ignores Back.
			Toast toast = Toast.makeText(this, "Unable to start application.", Toast.LENGTH_SHORT);
			toast.show();
			
		}
	}


	/**
	 * Each extra is handled in its own try block, so a failure in one, such as a missing intent,
	 * is logged and the rest still run.
	 */
	private void setExternalParams() {


		Intent intent = getIntent();
		Log.println("Setting external params");

		//Set external idq
		try {
			// The trimmed EXT_IDQ string goes through NumberUtils.convertStringToInteger with 0 as
			// the second argument before App stores it.
			String externalIdq = StringUtils.trim(intent.getStringExtra("EXT_IDQ"));
			App.getInstance().setExternalIdq(NumberUtils.convertStringToInteger(externalIdq, 0));
			Log.println("Setting external Idq: " + externalIdq);
		} catch (Exception e) {
			Log.printException(this, e);
		}


		//Set external PARAM1
		try {
			// The three PARAM extras are stored under the global keys EXTAPP_PARAM1 to
			// EXTAPP_PARAM3.
			JSMCache jsmCache = new JSMCache(this);
			String param1 = StringUtils.trim(intent.getStringExtra("PARAM1"));
			jsmCache.setGlobalValue("EXTAPP_PARAM1", param1);
			Log.println("Setting external PARAM1: " + param1);
		} catch (Exception e) {
			Log.printException(this, e);
		}

		//Set external PARAM2
		try {
			JSMCache jsmCache = new JSMCache(this);
			String param2 = StringUtils.trim(intent.getStringExtra("PARAM2"));
			jsmCache.setGlobalValue("EXTAPP_PARAM2", param2);
			Log.println("Setting external PARAM2: " + param2);
		} catch (Exception e) {
			Log.printException(this, e);
		}

		//Set external PARAM3
		try {
			JSMCache jsmCache = new JSMCache(this);
			String param3 = StringUtils.trim(intent.getStringExtra("PARAM3"));
			jsmCache.setGlobalValue("EXTAPP_PARAM3", param3);
			Log.println("Setting external PARAM3: " + param3);
		} catch (Exception e) {
			Log.printException(this, e);
		}


		//Set external Bundle for Global Cache
		try {
			JSMCache jsmCache = new JSMCache(this);
			@SuppressWarnings("unchecked")
			HashMap<String,String> hsExtGlobalCacheBundle = (HashMap<String,String>)intent.getSerializableExtra("EXTAPP_GLOBALCACHE");
			if (hsExtGlobalCacheBundle != null) {
				Set<String> keys = hsExtGlobalCacheBundle.keySet();
				for (String key : keys) {
					String value = hsExtGlobalCacheBundle.get(key);
					value = StringUtils.trim(value);
					// Each map entry becomes a global value under its own key with its value
					// trimmed. An entry with the same key as a PARAM slot, such as EXTAPP_PARAM1,
					// overwrites the value set above.
					jsmCache.setGlobalValue(key, value);
					Log.println("Setting external global cache value " + key + ": " + value);
				}
			}
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}


}
