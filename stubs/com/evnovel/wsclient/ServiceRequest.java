// Stand-in (own code) of the SOAP client library the generated wsclient classes call: one asynchronous call.
package com.evnovel.wsclient;

import android.os.Handler;
import android.os.Looper;

import com.belsaro.android.lib.log.Log;

/**
 * One asynchronous call: executeRequest runs on a worker thread and stores its result in
 * __result, which then reaches the handler on the main thread. A failed call hands on null.
 */
public abstract class ServiceRequest {

	public Object __result;

	private final ResultHandler mHandler;

	public ServiceRequest(ResultHandler handler) {
		mHandler = handler;
	}

	public abstract void executeRequest() throws Exception;

	public void executeAsync() {
		new Thread() {
			@Override
			public void run() {
				try {
					executeRequest();
				} catch (Exception e) {
					Log.printException(ServiceRequest.this, e);
					__result = null;
				}
				if (mHandler != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mHandler.__result = __result;
							mHandler.onServiceResult();
						}
					});
				}
			}
		}.start();
	}
}
