package com.belsaro.appupdater;

/**
 * The choice made in the update-available dialog.
 */
public interface AppUpdaterListener {

	public void onUpdateAvailableDialogGoToUpdate();

	public void onUpdateAvailableDialogAbort();

}
