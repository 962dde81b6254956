package com.belsaro.mdc.android.sync;

/**
 * Gets only the end of a user profile update, besides the shared start and message events.
 */
public interface SyncProcessUpdateUserProfileListener extends SyncProcessListener {

  public void onSyncProcessEndUpdateUserProfile(boolean updated);

}
