// Plain stand-in for Google Play Services' GcmListenerService: no cloud messaging reaches this
// machine; a message handed to the service as an intent (extras: "from" and the message's data)
// is passed on to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			Bundle data = new Bundle(intent.getExtras());
			String from = data.getString("from");
			data.remove("from");
			onMessageReceived(from, data);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onMessageReceived(String from, Bundle data) {
	}
}
