package com.belsaro.mdc.android.sync;

/**
 * Gets only the end of a data sync, besides the shared start and message events.
 */
public interface SyncProcessSyncDataListener extends SyncProcessListener {

  public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged);

}
