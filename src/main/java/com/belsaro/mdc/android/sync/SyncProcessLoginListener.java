/*
 * Adds the login result and the server user to the base sync process callbacks.
 */
package com.belsaro.mdc.android.sync;

import com.belsaro.mdc.android.sync.model.ServerSyncUser;

public interface SyncProcessLoginListener extends SyncProcessListener {

  public void onSyncProcessEndLogin(boolean logged, ServerSyncUser serverSyncUser);

}
