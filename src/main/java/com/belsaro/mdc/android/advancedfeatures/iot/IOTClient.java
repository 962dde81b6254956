package com.belsaro.mdc.android.advancedfeatures.iot;

import android.content.Context;

import com.google.gson.Gson;
import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppParams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;

/**
 * Sends one IoT message per call to the sync server ("iot" service beside serverurl), as the
 * logged user, and reports each stage to the optional listener. Runs on the caller's thread.
 */
public class IOTClient {

	static final String IOT_PROTOCOL_VERSION = "SYV:1";

	// Header CMD
	private static final String CMD_IOT_MESSAGE = "CMD_IOT_MESSAGE";

	// Return codes
	private static final int SRV_RET_CODE_LOGIN_ERROR = 0;
	public static final int RET_CODE_IOT_MESSAGE_OK = 141;
	public static final int RET_CODE_IOT_MESSAGE_ERROR = 140;

	private Context mContext = null;
	private String mIOTUrl = null;
	private String mClientVersion = null;
	private String mSyncArea = null;
	private String mUser = null;
	private String mPassword = null;
	private int mConnectionTimeoutMs = 0;
	private int mReadTimeoutMs = 0;
	private IOTClientMessageListener mIOTMessageL = null;

	public IOTClient(Context context) {
		mContext = context;

		// Client version as in the other headers, without "-" (the header's separator)
		String model = StringUtils.trim(android.os.Build.MODEL);
		if (model.length() > 10) {
			model = model.substring(0, 10);
		}
		mClientVersion = App.getInstance().getVersionStr() + " [Android '" + android.os.Build.VERSION.RELEASE + "',Device '" + model + "']";
		mClientVersion = StringUtils.replace(mClientVersion, "-", "_");

		AppParams p = AppParams.getInstance();
		String mdcMainSyncUrl = p.getStringValue("serverurl");
		mSyncArea = p.getStringValue("serverarea");
		mUser = p.getStringValue("serveruser");
		mPassword = p.getStringValue("serverpwd");
		mConnectionTimeoutMs = p.getIntValue("serverconnectiontimeoutms");
		mReadTimeoutMs = p.getIntValue("serverreadtimeoutms");

		// "iot" goes before the query ("?", else ";") of the sync url, or at its end
		int idxEndBaseUrl = mdcMainSyncUrl.indexOf("?");
		if (idxEndBaseUrl <= 0) {
			idxEndBaseUrl = mdcMainSyncUrl.indexOf(";");
		}
		StringBuffer sbUrl = new StringBuffer(mdcMainSyncUrl);
		if (idxEndBaseUrl >= 0) {
			sbUrl.insert(idxEndBaseUrl, "iot");
		} else {
			sbUrl.append("iot");
		}
		mIOTUrl = sbUrl.toString();
	}

	public void setIOTClientMessageListener(IOTClientMessageListener messageListener) {
		mIOTMessageL = messageListener;
	}

	private String getHeader(String command) {
		String sHeader = command + "-" + mClientVersion + "-" + IOT_PROTOCOL_VERSION + "-" + mSyncArea;
		Log.println(sHeader);
		return sHeader;
	}

	private void closeAndFreeHttpConnection(HttpURLConnection httpConnection, DataInputStream is, DataOutputStream os) {
		try { httpConnection.disconnect(); } catch (Exception e) {}
		try { is.close(); } catch (Exception e) {}
		try { os.close(); } catch (Exception e) {}
	}

	/**
	 * Request: header, user, password, message JSON (writeUTF each); reply: one int.
	 */
	public void sentMessage(IOTMessage message) {
		boolean doneOk = false;
		boolean connected = false;
		boolean sended = false;
		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		int serverResponseData = SRV_RET_CODE_LOGIN_ERROR;

		if (mIOTMessageL != null) mIOTMessageL.onIOTStartMessage();

		// Connect
		try {
			if (mIOTMessageL != null) mIOTMessageL.onIOTStartConnect();
			Log.println("IOT URL:" + mIOTUrl);
			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mIOTUrl, mConnectionTimeoutMs, mReadTimeoutMs);
			connected = true;
		} catch (Exception E) {
			Log.printException("IOTClient.sentMessage(1)", E);
			if (mIOTMessageL != null) mIOTMessageL.onIOTExceptionMessage(E, "Connection");
			if (mIOTMessageL != null) mIOTMessageL.onIOTConnectError();
		}

		// Send
		if (connected) {
			try {
				os = new DataOutputStream(httpConnection.getOutputStream());
				os.writeUTF(getHeader(CMD_IOT_MESSAGE));
				os.writeUTF(mUser);
				os.writeUTF(mPassword);
				os.writeUTF(new Gson().toJson(message));
				try { os.close(); } catch (Exception e) {}

				int responseCode = httpConnection.getResponseCode();
				Log.println("IOT CODE:" + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK) {
					sended = true;
				} else {
					if (mIOTMessageL != null) mIOTMessageL.onIOTSendCommandError();
				}
			} catch (Exception e) {
				Log.printException("IOTClient.sentMessage(2)", e);
				if (mIOTMessageL != null) mIOTMessageL.onIOTExceptionMessage(e, "Http post data");
				if (mIOTMessageL != null) mIOTMessageL.onIOTSendCommandError();
			}
		}

		// Read the result
		if (sended) {
			try {
				is = new DataInputStream(httpConnection.getInputStream());
				serverResponseData = is.readInt();
				Log.println("IOT executed: " + serverResponseData);
				if (serverResponseData == RET_CODE_IOT_MESSAGE_OK) {
					doneOk = true;
				} else if (serverResponseData == RET_CODE_IOT_MESSAGE_ERROR) {
					if (mIOTMessageL != null) mIOTMessageL.onIOTMEssageError();
				} else if (serverResponseData == SRV_RET_CODE_LOGIN_ERROR) {
					if (mIOTMessageL != null) mIOTMessageL.onIOTLoginError();
				}
			} catch (Exception e) {
				Log.printException("IOTClient.sentMessage(3)", e);
				if (mIOTMessageL != null) mIOTMessageL.onIOTExceptionMessage(e, "Http read data");
				if (mIOTMessageL != null) mIOTMessageL.onIOTRetriveCommandError();
			}
		}

		closeAndFreeHttpConnection(httpConnection, is, os);

		if (mIOTMessageL != null) mIOTMessageL.onIOTEndMessage(doneOk);
	}

}
