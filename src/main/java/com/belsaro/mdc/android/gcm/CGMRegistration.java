/*
 * Runs a background thread that fetches a GCM token and reports it to the sync server until the
 * server confirms the registration. startRegistration clears the shared "cmregisteredtomdcserver"
 * flag in AppParams and starts the loop. Each pass calls register, sleeps ten seconds, and ends
 * the loop once the flag is true; the listener in sendRegistrationToServer sets that flag.
 * stopRegistration clears mIsRunning and interrupts the sleep so the loop can end early.
 */
package com.belsaro.mdc.android.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.sync.SyncProcessCmRegisterListener;

public class CGMRegistration {

	/**
	 * Pause between attempts, in milliseconds, so a failed attempt is retried every ten seconds.
	 */
	private static final int THREAD_PERIOD_MS = 10000;
	
	private static CGMRegistration me = null;

	/**
	 * The caller of stopRegistration writes this flag and the worker thread reads it; volatile
	 * makes the write visible to the worker.
	 */
	private volatile boolean mIsRunning;

	private Thread thread = null;

	/* ******************************************************
	 *
	 * PRIVATE COSTRUCTOR
	 *
	 ****************************************************** */
	private CGMRegistration() {
		mIsRunning = false;
	}

	/* ******************************************************
	 *
	 * GET INSTANCE METHOD
	 *
	 ****************************************************** */
	public static CGMRegistration getInstance() {
		// Created lazily on the first call; later calls return the same instance.
		if (me==null)
			me = new CGMRegistration();
		return me;
	}	

	/* ******************************************************
	 *
	 * START REGISTRATION METHOD
	 *
	 ****************************************************** */
	public void startRegistration(final Context contex) {

		// Cleared first so a success from an earlier run cannot end the new loop after its first
		// pass.
		AppParams.getInstance().setValue("cmregisteredtomdcserver", false);
		thread = new Thread() {
			@Override
			public void run() {
				Log.println("CMRegistration Thread started.");
				
				mIsRunning = true;
				while (mIsRunning) {
					
					register(contex);

					try {
						// An interrupt from stopRegistration lands here and is ignored; the loop
						// condition then sees mIsRunning false.
						Thread.sleep(THREAD_PERIOD_MS);
					} catch (InterruptedException e) { }
					
					// The flag is set asynchronously by the server callback, so it is checked only
					// after each sleep; the loop always calls register at least once.
					if (mIsRunning && AppParams.getInstance().getBooleanValue("cmregisteredtomdcserver")) {
						mIsRunning = false;
					}
				}

				Log.println("CMRegistration Thread finished.");
			}
		};

		thread.start();
	}

	/* ******************************************************
	 *
	 * STOP REGISTRATION METHOD
	 *
	 ****************************************************** */
	public void stopRegistration() {
		// If startRegistration was never called, thread is null, the exception is swallowed, and
		// the method only logs.
		try {
			mIsRunning = false;
			thread.interrupt();
		} catch (Exception E) {
		}
		Log.println("CMRegistration stopped");
	}

	/* ******************************************************
	 *
	 * GET REGISTRATION TOKEN FROM GCM METHOD
	 *
	 ****************************************************** */
	private void register(Context contex) {
		try {
			
			AppParams params = AppParams.getInstance();

			String serverUrl = params.getStringValue("serverurl");
			// No token is requested while no server URL is configured; the loop simply tries again
			// next period.
			if (!serverUrl.isEmpty()) {
				InstanceID instanceID = InstanceID.getInstance(contex);
				// The token is requested for the sender id held in resources, with scope "GCM".
				String registerID = StringUtils.trim(instanceID.getToken(contex.getString(R.string.gcm_defaultSenderId),
                        "GCM", null));
				
				// Stored even when empty, so the parameter always reflects the last attempt.
				params.setValue("cmregisterid", registerID);
				
				Log.println("CMRegistration Token: " + registerID);
			
				// An empty token is not sent; the next pass retries.
				if (!registerID.isEmpty())
					sendRegistrationToServer(contex, registerID);
			}
		} catch (Exception eRun) {
			// Any failure is logged and the loop retries after the sleep.
			Log.printException(this, eRun);
		}
	}

	
	/* ******************************************************
	 *
	 * SEND REGISTRATION TOKEN TO SERVER METHOD
	 *
	 ****************************************************** */
	private void sendRegistrationToServer(Context contex, String registerID) {
		Log.println("CMRegistration send token to server");
		
		AppSyncProcess aps = AppSyncProcess.getInstance();
		aps.startCmRegister(contex, new SyncProcessCmRegisterListener() {
			
			@Override
			public void onSyncProcessStartSync() {
			}
			
			@Override
			public void onSyncProcessShowMessage(String progress) {
			}
			
			@Override
			public void onSyncProcessEndRegister(boolean registered) {
				Log.println("CMRegistration registered: " + registered);
				// A false result leaves the flag unset, so the loop keeps registering.
				if (registered) {
					AppParams.getInstance().setValue("cmregisteredtomdcserver", true);
				}
			}
		});
	}
}
