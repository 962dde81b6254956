package com.belsaro.mdc.android.sync;

// Sync process  signup listener
public interface SyncProcessSignupListener extends SyncProcessListener {

  /**
   * Receives the signup result when the signup run ends.
   */
  public void onSyncProcessEndSignup(boolean signedup);

}
