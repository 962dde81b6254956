package com.belsaro.mdc.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsaro.android.lib.log.Log;

/**
 * Receives the repeating alarm scheduled by AppAutoSyncProcess and hands it on.
 */
public class AppAutoSyncProcessAlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.println("AutoSyncProcess - Alarm received.");
		AppAutoSyncProcess.getInstance().syncNowHelper();
	}

}
