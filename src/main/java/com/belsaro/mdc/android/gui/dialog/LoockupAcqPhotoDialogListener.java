package com.belsaro.mdc.android.gui.dialog;

/**
 * Actions chosen on a photo shown by LoockupAcqPhotoDialog.
 */
public interface LoockupAcqPhotoDialogListener {

	public void onEdit();

	public void onDelete();

}
