package com.belsaro.mdc.android.advancedfeatures.script.model;

/**
 * An object handed to the scripts as JSON; getScript gives its JavaScript constructor for the script page.
 */
public abstract class AJSModel {

	public abstract String getScript();

}
