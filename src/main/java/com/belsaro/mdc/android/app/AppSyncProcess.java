/*
 * Keeps one shared coordinator that starts server operations (data sync, login, CM registration,
 * signup and user-profile update), each by building a fresh SyncProcessImpl, attaching listeners
 * and calling the matching start method. Data sync and login share the syncNow flag. It is set
 * just before launch and cleared by an internal end listener or by a launch exception, so a second
 * sync or login is refused while one is pending. Every start replaces sp, so the
 * addSyncProcessListener overloads reach only the latest process. Each start returns true when its
 * start call returned without throwing.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.sync.SyncProcess;
import com.belsaro.mdc.android.sync.SyncProcessCmRegisterListener;
import com.belsaro.mdc.android.sync.SyncProcessLoginListener;
import com.belsaro.mdc.android.sync.SyncProcessSignupListener;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;
import com.belsaro.mdc.android.sync.SyncProcessUpdateUserProfileListener;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

/**
 * Singleton for {@link SyncProcess}, it manages asynchronous processes
 * 
 */
public class AppSyncProcess {
	
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static AppSyncProcess me = null;
	/**
	 * Process from the most recent start call, or null before any start; the
	 * addSyncProcessListener overloads act on it.
	 */
	private SyncProcessImpl sp = null;
	/**
	 * True from the launch of a data sync or login until its end callback or a launch exception.
	 */
	private boolean syncNow = false;
	
	private AppSyncProcess() {
		super();
		syncNow = false;
	}
	
	public static AppSyncProcess getInstance() {
		if(me == null) {
			me = new AppSyncProcess();
		}
		return me;
	}
	
	public boolean startSyncData(Context context) {
		return startSyncData(context, null);   
    }
	
	/**
	 * The internal listener is added before the caller's, and both stay on this process only.
	 */
	public boolean startSyncData(Context context,SyncProcessSyncDataListener spl) {
		boolean bRet = false;
		if (syncNow == false) {
			// A new process is built on every accepted call, replacing sp, so listeners added
			// earlier through this class do not carry over.
			sp = new SyncProcessImpl(context);
			// Set internal listener that resets the sync flag
			sp.addSyncProcessListener(new SyncProcessSyncDataListener() {
				@Override
				public void onSyncProcessStartSync() {}
				@Override
				public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) {
					// Cleared whatever done reports, so a failed sync still allows a new one.
					syncNow = false;
				}
				@Override
				public void onSyncProcessShowMessage(String message) {}
			});
			// Set custom listener
			if (spl != null) {
				sp.addSyncProcessListener(spl);
			}
			// Launch
			try {
				// Set before startSync so that an end callback running during that call has its
				// reset kept rather than overwritten afterwards.
				syncNow = true;
				sp.startSync();
				bRet = true;
			} catch (Exception E) {
				// Reset because no end callback can be relied on once the launch threw, and a
				// stuck flag would block every later sync and login.
				syncNow = false;
				Log.printException(this, E);
			}
		} else {
			// Refused without touching sp or adding spl, and false is returned.
			Log.println("AppSyncProcess.startSyncData - Can't start (sync now).");
		}
		return bRet;
	}
	
	public boolean startLogin(Context context) {
		return startLogin(context, null);   
    }
	
	public boolean startLogin(Context context,SyncProcessLoginListener spl) {
		boolean bRet = false;
		if (syncNow == false) {
			sp = new SyncProcessImpl(context);
			// Set internal listener that resets the sync flag
			sp.addSyncProcessListener(new SyncProcessLoginListener() {
				@Override
				public void onSyncProcessStartSync() {}
				@Override
				public void onSyncProcessEndLogin(boolean logged, ServerSyncUser serverSyncUser) {
					// Same reset as for data sync; the shared flag also blocks a data sync while a
					// login is pending.
					syncNow = false;
				}
				@Override
				public void onSyncProcessShowMessage(String message) {}
			});
			// Set custom listener
			if (spl != null) {
				sp.addSyncProcessListener(spl);
			}
			// Launch
			try {
				syncNow = true;
				sp.startLogin();
				bRet = true;
			} catch (Exception E) {
				syncNow = false;
				Log.printException(this, E);
			}
		} else {
			Log.println("AppSyncProcess.startLogin - Can't start (login now).");
		}
		return bRet;
	}
	
	public boolean startCmRegister(Context context) {
		return startCmRegister(context, null);
	}
	
	/**
	 * Neither checks nor sets syncNow, so it can start while a sync or login is pending, and it
	 * replaces sp regardless.
	 */
	public boolean startCmRegister(Context context,SyncProcessCmRegisterListener spl) {
		boolean bRet = false;
		// Set CM Register listener
		sp = new SyncProcessImpl(context);
		if (spl != null) {
			sp.addSyncProcessListener(spl);
		}
		try {
			sp.startCmRegister();
			bRet = true;
		} catch (Exception E) {
			Log.printException(this, E);
		}
		return bRet;
	}
	
	public boolean startSignup(Context context) {
		return startSignup(context, null);
	}
	
	public boolean startSignup(Context context,SyncProcessSignupListener spl) {
		boolean bRet = false;
		// Set signup listener
		sp = new SyncProcessImpl(context);
		if (spl != null) {
			sp.addSyncProcessListener(spl);
		}
		try {
			sp.startSignup();
			bRet = true;
		} catch (Exception E) {
			Log.printException(this, E);
		}
		return bRet;
	}
	
	/**
	 * Has no overload without a listener; passing null starts the update with no caller listener.
	 */
	public boolean startUpdateUserProfile(Context context, SyncProcessUpdateUserProfileListener spl) {
		boolean bRet = false;
		// Set update user profile listener
		sp = new SyncProcessImpl(context);
		if (spl != null) {
			sp.addSyncProcessListener(spl);
		}
		try {
			sp.startUpdateUserProfile();
			bRet = true;
		} catch (Exception E) {
			Log.printException(this, E);
		}
		return bRet;
	}
		
	
	/**
	 * Reflects only data sync and login; the other operations never change it.
	 */
	public boolean isSyncNow() {
		return syncNow;
	}	
	/**
	 * Does nothing when no process has been started yet.
	 */
	public void addSyncProcessListener(SyncProcessLoginListener spl) {
		if (sp!=null) {
			sp.addSyncProcessListener(spl);
		}
	}
	
	public void addSyncProcessListener(SyncProcessCmRegisterListener spl) {
		if (sp!=null) {
			sp.addSyncProcessListener(spl);
		}
	}
	
	public void addSyncProcessListener(SyncProcessSignupListener spl) {
		if (sp!=null) {
			sp.addSyncProcessListener(spl);
		}
	}
	
	public void addSyncProcessListener(SyncProcessSyncDataListener spl) {
		if (sp!=null) {
			sp.addSyncProcessListener(spl);
		}
	}	
	
	public void addSyncProcessListener(SyncProcessUpdateUserProfileListener spl) {
		if (sp!=null) {
			sp.addSyncProcessListener(spl);
		}
	}	
	
	private class SyncProcessImpl extends SyncProcess {
		public SyncProcessImpl(Context context) {
			super(context);
		}
	}
		
}
