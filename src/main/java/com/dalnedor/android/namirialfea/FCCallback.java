package com.dalnedor.android.namirialfea;

/**
 * Receives the log lines and errors of the signing engine. error returns whether the process goes
 * on.
 */
interface FCCallback {

	boolean error(String description, int errorCode);

	void log(String logText);
}
