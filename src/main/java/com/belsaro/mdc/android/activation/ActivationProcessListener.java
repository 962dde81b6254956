/*
 * Callbacks that ActivationProcess invokes on its worker thread: onStart and onCreateConnection
 * first, then at most one outcome callback, then onEnd with the overall result.
 */
package com.belsaro.mdc.android.activation;

public interface ActivationProcessListener {
	
	public void onStart();
	public void onEnd(boolean done);
	
	public void onCreateConnection();
	public void onCreateConnectionDone();
	public void onCreateConnectionError();
	
	public void onActivationDone(String syncUrl, String user, String pwd, String area);
	public void onActivationError();
	public void onActivationAlreadyActivatedError();

	public void onSignupDone(String syncUrl, String user, String pwd, String area);
	public void onActivationAlreadySignupError();

}
