// Stand-in (own code) of the SOAP client library the generated wsclient classes call: receiver of an async result.
package com.evnovel.wsclient;

/**
 * Gets the result of an asynchronous call in __result (null when the call failed), then
 * onServiceResult on the main thread.
 */
public abstract class ResultHandler {

	public Object __result;

	protected abstract void onServiceResult();
}
