package com.belsaro.mdc.android.advancedfeatures.script.core;

/**
 * Receives the int returned by a script function, or the console error it raised.
 */
public interface JSReturnCallBack {

	public void onReturn(int result);

	public void onError(String message);

}
