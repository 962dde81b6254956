package com.belsaro.mdc.android.gui.model;

import android.content.Intent;

/**
 * Receives the result of a form opened through FrmModel.showForm, or of any activity result of a form it is added to.
 */
public interface OnActivityResultListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
