package com.belsaro.mdc.android.advancedfeatures.iot;

/**
 * Each stage of sending one IoT message; onIOTEndMessage always comes last.
 */
public interface IOTClientMessageListener {

	public void onIOTStartMessage();

	public void onIOTEndMessage(boolean done);

	public void onIOTStartConnect();

	public void onIOTConnectError();

	public void onIOTSendCommandError();

	public void onIOTRetriveCommandError();

	public void onIOTMEssageError();

	public void onIOTLoginError();

	public void onIOTExceptionMessage(Exception E, String msg);

}
