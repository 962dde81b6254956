package com.belsaro.mdc.android.app;

/**
 * Told by AppDataCollectionScript when the questionnaire script has been loaded.
 */
public interface AppDataCollectionScriptListener {

	public void onScriptLoaded();

}
