// Plain stand-in for Google Play Services' InstanceID: no token service is reached; the token is
// an id made once on this device and kept in its own preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final SharedPreferences mPrefs;

	private InstanceID(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		String key = "token|" + authorizedEntity + "|" + scope;
		String token = mPrefs.getString(key, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			mPrefs.edit().putString(key, token).apply();
		}
		return token;
	}
}
