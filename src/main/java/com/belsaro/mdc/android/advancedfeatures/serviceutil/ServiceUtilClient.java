/*
 * Sends a password-recovery command to a service-utility endpoint over HTTP and reports each stage
 * to an optional listener. The constructor reads the URL, timeouts and area from app parameters
 * once and builds a client-version string. sentPasswordRecoverMessage then runs three stages in
 * order: connect, send, read. Each stage runs only if the one before it succeeded. The request is
 * four writeUTF strings, and the reply is one int compared against the public return codes.
 */
package com.belsaro.mdc.android.advancedfeatures.serviceutil;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppParams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;

public class ServiceUtilClient {

	// Constants
	static final String SERVICEUTIL_PROTOCOL_VERSION = "SYV:1";
	private static final boolean DEBUG_SRVUTIL_DATA = true;
		
	// Return code from SERVICEUTIL SERVICE
	private static final int SRV_RET_CODE_LOGIN_OK							=   1;
	/**
	 * The value 0 is also the starting value of serverResponseData, so a login error is reported
	 * only when a read actually happened.
	 */
	private static final int SRV_RET_CODE_LOGIN_ERROR						=   0;
	
	// Header CMD
	private static final String CMD_RECOVER_PWD						= "CMD_RECOVER_PWD";     
	
	// Return code SERVICEUTIL for customer
	public static final int RET_CODE_SRVUTIL_RECOVER_PWD_OK			= 131;
	public static final int RET_CODE_SRVUTIL_RECOVER_PWD_ERROR		= 130;
	
	
	
	private Context mContext = null;
	private String mServiceUtilSyncUrl = null;
	private String mClientVersion = null;
	private String mSyncArea = null;
	private ServiceUtilClientMessageListener mServiceUtilMessageL = null;
	private int mConnectionTimeoutMs = 0;
	private int mReadTimeoutMs = 0;
	
	
	public ServiceUtilClient(Context context){
		mContext = context;
		
		// Set mClientVersion string used in HTTP header
		String model = StringUtils.trim(android.os.Build.MODEL);
		// Only the first 10 characters of the device model go into the version string.
		if (model.length()>10){
			model = model.substring( 0, 10);			
		}
		mClientVersion = App.getInstance().getVersionStr()+" [Android '"+android.os.Build.VERSION.RELEASE+"',Device '"+model+"']";
		// Dashes become underscores because getHeader joins its fields with '-', so the version
		// adds no extra separators.
		mClientVersion = StringUtils.replace(mClientVersion,"-", "_");
		
		// Set mServiceUtilSyncUrl frome mdc sync url
		AppParams p = AppParams.getInstance();
		String mdcMainSyncUrl    = p.getStringValue("serverurl");
		String mdcSyncArea       = p.getStringValue("serverarea");
		mSyncArea = mdcSyncArea;
		mConnectionTimeoutMs = p.getIntValue("serverconnectiontimeoutms");
		mReadTimeoutMs   	 = p.getIntValue("serverreadtimeoutms");
		
		
		int idxEndBaseUploadUrl = mdcMainSyncUrl.indexOf("?");
		if (idxEndBaseUploadUrl <=0 ){
			idxEndBaseUploadUrl = mdcMainSyncUrl.indexOf(";");	
		}

		StringBuffer sbServiceUtilSyncUrl = new StringBuffer();
		sbServiceUtilSyncUrl.append(mdcMainSyncUrl);
		if (idxEndBaseUploadUrl >= 0){
			sbServiceUtilSyncUrl.insert(idxEndBaseUploadUrl, "serviceutil");
		}else{
			sbServiceUtilSyncUrl.append("serviceutil");
		}
		mServiceUtilSyncUrl = sbServiceUtilSyncUrl.toString();
	}
	
	
	
	
	/**
	 * Each close has its own try, so a null reference from a stage that never ran, or a stream
	 * already closed, does not stop the rest being released.
	 */
	private void closeAndFreeHttpConnection(HttpURLConnection httpConnection, DataInputStream is, DataOutputStream os){
		try{httpConnection.disconnect();}catch(Exception e){}
		try{is.close();}catch(Exception e){}
		try{os.close();}catch(Exception e){}
	}
	
	
	
	/**
	 * Joins command, client version, protocol version and sync area with '-', for example
	 * CMD_RECOVER_PWD, then the version, then SYV:1, then the area.
	 */
	private String getHeader(String command) {
		String sHeader = command + "-" + mClientVersion + "-" + SERVICEUTIL_PROTOCOL_VERSION + "-" + mSyncArea;
		Log.println(sHeader);
		return sHeader;
	}
	
	
	
	
	public void setServiceUtilClientMessageListener(ServiceUtilClientMessageListener messageListener){
		mServiceUtilMessageL = messageListener;
	}
	
	/**
	 * Starts with onServiceUtilStartMessage and ends with onServiceUtilEndMessage(doneOk). doneOk
	 * is true only when the server returned 131. A failing stage reports the exception, then its
	 * stage error, and the later stages are skipped.
	 */
	public void sentPasswordRecoverMessage(String user, PasswordRecoverMessage message){
		boolean doneOk = false;
		boolean connected = false;
		boolean sended = false;
		boolean readed = false;
		HttpURLConnection 	httpConnection = null;
		DataOutputStream 	os = null;				// Open Output Stream
		DataInputStream 	is = null;				// Open Input Stream
		int serverResponseData = 0;
		
		if (mServiceUtilMessageL!=null){
			mServiceUtilMessageL.onServiceUtilStartMessage();
		}
		
		// ----------------------------------
		// 01-05. Make HTTP connection
		// ----------------------------------
		try {
			if (mServiceUtilMessageL!=null){
				mServiceUtilMessageL.onServiceUtilStartConnect();
			}
			Log.println("01-Make connection...");
			Log.println("02-URL:"+mServiceUtilSyncUrl);
			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mServiceUtilSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);
			Log.println("03-Connection done.");
			connected = true;
		} catch (Exception E) {
			Log.printException("ServiceUtilClient.sendMessage(1)",E);
			if (mServiceUtilMessageL!=null){
				mServiceUtilMessageL.onServiceUtilExceptionMessage(E, "Connection");
			}
			if (mServiceUtilMessageL!=null){
				mServiceUtilMessageL.onServiceUtilConnectError();
			}
		}
		
		// ----------------------------------
		// 04-10. Send data
		// ----------------------------------
		if (connected){
			try {
				int responseCode = 0;
				Log.println("04-Start sending data.");
				os = new DataOutputStream(httpConnection.getOutputStream());
				Log.println("05-OutStream opened.");
				Log.println("06-Params writing...");

				Gson gSon = new Gson();
				// With default Gson naming, a message built with "it" becomes {"lang":"it"}.
				String gSonMessageStr = gSon.toJson(message);
				
				// Write data
				os.writeUTF(getHeader(CMD_RECOVER_PWD)); 	// 1-Write header
				os.writeUTF(user);						// 2-Write user
				os.writeUTF("");						// 3-Write cause
				os.writeUTF(gSonMessageStr);			// 4-Write params
				
				Log.println("07-Params writed.");
				// Close outStreams
				try {os.close();}catch (Exception e){}
				Log.println("08-OutStream closed.");
				// Read response
				responseCode = httpConnection.getResponseCode();
				Log.println("09-Readed RespCode.");
				Log.println("10-CODE:"+responseCode);
				// Only HTTP 200 allows the read stage; any other status is reported as a send
				// error.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					sended = true;
				}else{
					if (mServiceUtilMessageL!=null){
						mServiceUtilMessageL.onServiceUtilSendCommandError();
					}
				}
			} catch (Exception e) {
				Log.printException("ServiceUtilClient.sendMesage(2)", e);
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilExceptionMessage(e, "Http post data");
				}
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilSendCommandError();
				}
			}
		}
		
		// ----------------------------------
		// 11-14. Get response from server
		// ----------------------------------
		if (sended){	    	
			try {
				is = new DataInputStream(httpConnection.getInputStream());
				Log.println("11-InpStream opened.");
				// Read code of execution
				Log.println("12-Params reading...");
				// readInt needs four big-endian bytes. A shorter reply throws, which is reported
				// as a retrieve error, and serverResponseData stays 0.
				serverResponseData = is.readInt();
				readed = true;
				// CLOSE InpStreams
				try {is.close();}catch(Exception e){/*NOT TO DO*/}
				Log.println("13-Params readed. (Executed: "+serverResponseData+")");
			}catch (Exception e){
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilExceptionMessage(e, "Http read data ");
				}
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilRetriveCommandError();
				}	
				Log.printException("SyncClient.login(3)",e);
			}
			// 131 means success and 130 calls onServiceUtilMessageError. Any other value except a
			// read 0 gets no callback and leaves doneOk false.
			if (serverResponseData == RET_CODE_SRVUTIL_RECOVER_PWD_OK){
				doneOk = true;
			} else if (serverResponseData == RET_CODE_SRVUTIL_RECOVER_PWD_ERROR){
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilMessageError();
				}
			} else if (readed && serverResponseData == SRV_RET_CODE_LOGIN_ERROR){
				if (mServiceUtilMessageL!=null){
					mServiceUtilMessageL.onServiceUtilLoginError();
				}
			}
		}

		if (mServiceUtilMessageL!=null){
			mServiceUtilMessageL.onServiceUtilEndMessage(doneOk);
		}
		
		Log.println("14-End sync.");
		closeAndFreeHttpConnection(httpConnection, is, os);
		Log.println("15-Closed conn.");
		
	}

   
	
	
}
