package com.belsaro.android.lib.log;

/**
 * Logging of the app through Android's log, under one tag; it can be switched off.
 */
public class Log {

	private static boolean mEnabled = true;
	private static String mLogTag = "LOG";

	private Log() {
	}

	public static void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public static void setLogTag(String logTag) {
		mLogTag = logTag;
	}

	public static void println(String msg) {
		if (mEnabled)
			android.util.Log.i(mLogTag, String.valueOf(msg));
	}

	// Logs the exception with the class of whoever caught it
	public static void printException(Object caller, Throwable t) {
		if (!mEnabled)
			return;
		String from = caller == null ? "" : (caller instanceof Class ? ((Class<?>) caller).getName() : caller.getClass().getName());
		android.util.Log.e(mLogTag, from, t);
	}
}
