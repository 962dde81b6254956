// Plain stand-in for Google Play Services' GoogleApiAvailability: the parts of Play Services the
// app uses are the stand-ins beside this one, so they are always available.
package com.google.android.gms.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

	private static GoogleApiAvailability mInstance = null;

	public static synchronized GoogleApiAvailability getInstance() {
		if (mInstance == null)
			mInstance = new GoogleApiAvailability();
		return mInstance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public boolean isUserResolvableError(int errorCode) {
		return false;
	}

	public Dialog getErrorDialog(Context context, int errorCode, int requestCode) {
		return new AlertDialog.Builder(context).setMessage("Google Play services error " + errorCode).create();
	}
}
