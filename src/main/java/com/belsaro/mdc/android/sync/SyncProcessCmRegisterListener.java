package com.belsaro.mdc.android.sync;

/**
 * Gets only the end of a Cloud Messaging registration, besides the shared start and message events.
 */
public interface SyncProcessCmRegisterListener extends SyncProcessListener {

  public void onSyncProcessEndRegister(boolean registered);

}
