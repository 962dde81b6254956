package com.belsaro.mdc.android.model.util;

/**
 * Told when an action started for the caller has finished, and whether it was done.
 */
public interface FinishCallback {

	void onFinish(boolean done);
}
