package com.belsaro.mdc.android.app;

/**
 * Told by AppAutoSyncProcess each time the auto-sync alarm fires.
 */
public interface AppAutoSyncProcessListener {

	public void onAutoSyncProcess();

}
