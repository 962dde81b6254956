package com.belsaro.mdc.android.advancedfeatures.script.core;

/**
 * Events of the hidden WebView that runs the scripts.
 */
interface ScriptWebViewListener {

	public void onConsoleMessage(String message, boolean isError);

	public void onScriptLoaded();

}
