// Working replacement (own code) for SublimePicker's SUtils: only the API-level check that
// AccessibleDateAnimator calls.
package com.appeaser.sublimepickerlibrary.utilities;

import android.os.Build;

public class SUtils {

	public static boolean isApi_16_OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
