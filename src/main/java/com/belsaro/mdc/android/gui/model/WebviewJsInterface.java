package com.belsaro.mdc.android.gui.model;

/**
 * Base of the objects added to a WebView with addJavascriptInterface: each names the JavaScript
 * namespace it is reached under.
 */
public abstract class WebviewJsInterface {

	public abstract String getJsInterfaceNameSpace();

}
