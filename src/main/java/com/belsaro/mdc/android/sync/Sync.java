/*
 * Runs one SyncClient operation on a low-priority background thread, chosen by the SyncMode given
 * at construction. The listener setters only forward to the SyncClient created in the constructor,
 * so they must be called before start() for the operation to report to them.
 */
package com.belsaro.mdc.android.sync;

import android.content.Context;

import com.belsaro.android.lib.log.Log;

class Sync extends Thread {

	public enum SyncMode {
		MODE_SYNCDATA, MODE_LOGIN, MODE_CMREGISTER, MODE_SIGNUP, MODE_UPDATE_USER_PROFILE
	}

	
	private SyncClient sc = null;
	private SyncMode mode;

	
	// Costruttore
	Sync(Context context, SyncMode mode) {
		this.mode = mode;
		setPriority(Thread.MIN_PRIORITY);
		sc = new SyncClient(context);
	}

	
	// -----------------------------
	// I listener con SyncClient
	// -----------------------------

	public void setSyncClientListener(SyncClientSyncDataListener scl) {
		sc.setSyncClientListener(scl);
	}

	public void setSyncClientLoginListener(SyncClientLoginListener scll) {
		sc.setSyncClientLoginListener(scll);
	}

	public void setSyncClientCmRegisterListener(SyncClientCmRegisterListener sclr) {
		sc.setSyncClientCmRegisterListener(sclr);
	}

	public void setSyncClientSignupListener(SyncClientSignupListener scsl) {
		sc.setSyncClientSignupListener(scsl);
	}

	public void setSyncClientUpdateUserProfileListener(SyncClientUpdateUserProfileListener scuupl) {
		sc.setSyncClientUpdateUserProfileListener(scuupl);
	}

	// -----------------------------
	// Thread
	// -----------------------------

	@Override
	public void run() {
		try {

			// Exactly one operation runs per thread; any exception it throws is logged here and
			// ends the thread without reaching the caller.
			switch (mode) {
			case MODE_LOGIN:
				sc.login();
				break;
			case MODE_SYNCDATA:
				sc.syncData();
				break;
			case MODE_CMREGISTER:
				sc.registerCmId();
				break;
			case MODE_SIGNUP:
				sc.signup();
				break;
			case MODE_UPDATE_USER_PROFILE:
				sc.updateUserProfile();
				break;
			}

		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

}
