package com.belsaro.mdc.android.advancedfeatures.script.core;

/**
 * Told by JSEvaluator when the script page has been loaded.
 */
public interface JSEvaluatorListener {

	public void onInitialized();

}
