package com.belsaro.mdc.android.advancedfeatures.serviceutil;

/**
 * Callbacks of one ServiceUtilClient message; the end callback reports success.
 */
public interface ServiceUtilClientMessageListener {
	public void onServiceUtilStartMessage();
	public void onServiceUtilStartConnect();
	public void onServiceUtilConnectError();
	public void onServiceUtilSendCommandError();
	public void onServiceUtilRetriveCommandError();
	public void onServiceUtilMessageError();
	public void onServiceUtilLoginError();
	public void onServiceUtilExceptionMessage(Exception exc, String msg);
	public void onServiceUtilEndMessage(boolean doneOk);
}
