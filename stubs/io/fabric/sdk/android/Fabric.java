// Plain stand-in for the Fabric SDK: starting its kits (Crashlytics, Answers) does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
