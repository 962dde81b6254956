package com.belsaro.mdc.android.app;

/**
 * Events of the running data collection (AppDataCollection) for the form that shows it.
 */
public interface AppDataCollectionListener {

	public void onDataCollectionTimeout();

	public void onDataCollectionScriptMessage(String message);

}
