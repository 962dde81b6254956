// Plain stand-in for Crashlytics: no crash reports leave this machine; the keys set for a
// report are only written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void setString(String key, String value) {
		Log.i("Crashlytics", key + "=" + value);
	}
}
