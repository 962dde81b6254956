/*
 * Schedules a repeating wake-up alarm aimed at AppAutoSyncProcessAlarmBroadcastReceiver and keeps
 * the listener that syncNowHelper calls. Starting cancels any earlier alarm first. Stopping
 * cancels the alarm and drops the listener, so syncNowHelper then only logs. App.getInstance()
 * must already be set.
 */
package com.belsaro.mdc.android.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belsaro.android.lib.log.Log;

public class AppAutoSyncProcess {

	private static AppAutoSyncProcess me = null;
	private AppAutoSyncProcessListener mAspl = null;
	
	
	// ---------------------------------------------------------------
	// Constructor and GET INSTANCE
	// ---------------------------------------------------------------
	private AppAutoSyncProcess() {
        _init(true);
	}
	
	private void _init(boolean create) {
        Log.println("AutoSyncProcess - " + (create ? "Created" : "Initialized") + " succesfuly.");
	}
	
	public static AppAutoSyncProcess getInstance() {
	  if(me == null) {
	    me = new AppAutoSyncProcess();
	  }
	  return me;
	}
	

	

	
	public void stopSyncProcess(){
		mAspl = null;
        Log.println("AutoSyncProcess - Stopping.");
        Context context = App.getInstance();
		Intent intent = new Intent(context, AppAutoSyncProcessAlarmBroadcastReceiver.class);
	    // The same receiver Intent with request code 0 matches the PendingIntent built when
	    // starting, which lets cancel remove that alarm.
	    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	    AlarmManager alarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
	    alarmManager.cancel(sender);
	}

	
	
	public void startSyncProcess(AppAutoSyncProcessListener aspl){
		int syncMode = AppParams.getInstance().getIntValue("synctype");
		int intervalSec = AppParams.getInstance().getIntValue("syncinterval");
		int iintervalSec = 0;
		// Only the two auto modes use syncinterval; any other mode passes 0, which schedules
		// nothing.
		if (syncMode==AppGlobalConstant.SYNC_MODE_AUTO_END_COLLECTION_YES || syncMode==AppGlobalConstant.SYNC_MODE_AUTO_END_COLLECTION_NO){
			iintervalSec = intervalSec;
		}
        startSyncProcess(aspl,iintervalSec);
	}
	
	
	private void startSyncProcess(AppAutoSyncProcessListener aspl, int intervalSec){
		stopSyncProcess();
		mAspl = aspl;
		if (intervalSec>0){
			// For 300 seconds the period is 300000 ms: the first alarm fires 300000 ms from now,
			// then every 300000 ms. The product is an int, so intervalSec must be at most 2147483.
			int period = intervalSec*1000;
	        Context context = App.getInstance();
			AlarmManager am = ( AlarmManager ) context.getSystemService( context.ALARM_SERVICE );
			Intent i = new Intent( context, AppAutoSyncProcessAlarmBroadcastReceiver.class );
		    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+period, period, pi);
			Log.println("AutoSyncProcess - Scheduled: "+intervalSec);
		}else{
			Log.println("AutoSyncProcess - not started (Sync interval is 0).");
		}
	}
	
	
	void syncNowHelper(){
		// Save log to sync history
		AppSyncLog lsu = AppSyncLog.getInstance();
		// The entry is logged before the listener check, so every call is recorded even without a
		// listener.
		lsu.addSyncLog(lsu.new LogSync(true,"Auto syncnow.",""));
		
		// Fire the auto synchronize process
		try{
			if (mAspl==null) return;
		}catch(Exception E){
			Log.printException(this, E);
			return;
		}
		
		// Execute sync task (just in time) if any
		try{
			// Exceptions thrown by the listener are swallowed.
			mAspl.onAutoSyncProcess();
		}catch(Exception e){/*Not To Do*/}
	}
	
	
	

	
	
}
