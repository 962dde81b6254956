/*
 * Base callbacks for sync process listeners: progress message text and a start-of-run notice.
 */
package com.belsaro.mdc.android.sync;

//Process listener
interface SyncProcessListener {

  public void onSyncProcessShowMessage(String msg);
  public void onSyncProcessStartSync();  

}
