package com.belsaro.mdc.android.advancedfeatures.script.event;

/**
 * Handed with a JSM event when the script waits for the UI: the UI sets a value, then says it is done.
 */
public interface JSMEventCallback {

	public void setUIValue(int value);

	public void uiDone();

}
