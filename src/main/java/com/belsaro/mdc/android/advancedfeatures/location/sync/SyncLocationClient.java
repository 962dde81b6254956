/*
 * Sends the locations held in LocationStore to the server in one blocking call and reports each
 * stage to an optional listener. syncLocationData runs four phases in order: unload, connect,
 * upload and read the reply. Each phase runs only when the flag of the phase before it was set.
 * The upload carries a command string with the protocol version, then the user, the password and
 * the data file, and the reply is two ints, a login code and a load-data code. The class also
 * listens to OutputWriter and passes its per-record progress on to the listener.
 */
package com.belsaro.mdc.android.advancedfeatures.location.sync;

import android.content.Context;

import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;

/**
 * This class allow to send GPS locations to the server.
 */
public class SyncLocationClient implements OutputWriterListener
{
	// This field the version of the SyncLocation protocol
	static final String SYNC_PROTOCOL_VERSION = "SYV:2";
	// This field the version of the SyncLocation file
	static final int SYNC_DATAFILE_VERSION = 1;
	// This field the file separator between the fild and the value
	static final String SYNC_FIELD_VALUE_SEPARATOR = "|?|";
	
	private static final String CMD_SYNCLOCATIONDATA = "CMD_SYNCLOCATIONDATA";
	/**
	 * Codes the server returns: the first int of the reply is compared with the login codes, and
	 * the second with the load-data codes.
	 */
	private static final int SRV_RET_CODE_LOGIN_OK = 1;
	private static final int SRV_RET_CODE_LOGIN_ERROR = 0;
	private static final int SRV_RET_CODE_LOADDATA_OK = 10;
	private static final int SRV_RET_CODE_LOADDATA_ERROR = 11;
	private static final boolean DEBUG = false;
	
	private SyncLocationClientListener scl = null;	
	private String mdcMainSyncUrl = null;
	private Context context = null;
	
	
	/**
	 * You must pass the mdcMainSyncUrl.
	 * @param mdcMainSyncUrl
	 */
	public SyncLocationClient(Context context, String mdcMainSyncUrl)
	{
		this.context = context;
		this.mdcMainSyncUrl = mdcMainSyncUrl;
	}
	
	/**
	 * Each close has its own catch, so a null argument or a failing close still lets the others
	 * run; it is called with nulls when an earlier phase failed.
	 */
	private void closeAndFreeHttpConnection(HttpURLConnection httpConnection, DataInputStream is, DataOutputStream os)
	{
		try{ httpConnection.disconnect(); } catch(Exception e){}
		try{ is.close(); } catch(Exception e){}
		try{ os.close(); } catch(Exception e){}
	}
	
	/**
	 * Call this method to sync the location data 
	 * @param user
	 * @param password
	 */
	public void syncLocationData(String user, String password)
	{
		boolean doneOk = false;
		boolean connected = false;
		boolean sended = false;
		boolean unloadData = false;
		
		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		// Because this starts at the login error code, a reply that cannot be read is also
		// reported as a login error at the check below.
		int srvLoggedIn = SRV_RET_CODE_LOGIN_ERROR;
		int srvLoadeData = 0;
		
		if(scl != null) scl.onSCLStartSync();

		StringBuffer outData = null;
		try
		{
			if(scl != null) scl.onSCLStartUnloadData();

			// Unload the data 
			OutputWriter ow = new OutputWriter(context);
			ow.setOutputWriterListener(this);
			// Builds the whole data file in memory; OutputWriter calls onProcessOutRecord on this
			// object once for each record.
			outData = ow.unloadData();
			unloadData = true;
		}
		catch(Exception E)
		{
			if(scl != null) scl.onSCLExceptionMessage(E, "Prepare data to send");
			if(scl != null) scl.onSCLUnloadDataError();
		}
		
		
		if(unloadData)
		{
			// Open the connection to the server
			try
			{
				// CONNECT ----------------------------------------------------------------------------
				if(scl != null) scl.onSCLStartConnect();
				
				// Any exception here leaves connected false, which skips both the upload and the
				// reply phases.
				httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mdcMainSyncUrl, 5000, 5000);
				connected = true;
			}
			catch(Exception E) 
			{
				Log.printException("SyncLocationClient.syncLocationData(2)", E);
				
				if(scl != null) scl.onSCLExceptionMessage(E, "Connection");
				
				if(scl != null) scl.onSCLConnectError();
			}
			
			
			// we are connected, send data
			if(connected)
			{
				try
				{
					// UPLOAD ----------------------------------------------------------------------------
					if(scl != null) scl.onSCLStartUpload();					
					

					os = new DataOutputStream(httpConnection.getOutputStream());
					
					// Start to writeUTF the command, user, main_password and the data
	                os.writeUTF(CMD_SYNCLOCATIONDATA+"- -"+SYNC_PROTOCOL_VERSION);
	                // User and password follow the command as separate writeUTF strings, each
	                // prefixed with its two-byte length.
	                os.writeUTF(user);
	                os.writeUTF(password);

	                // Write the outData
	    			final int PART_SIZE = 1024;
	    			int dataLenght = outData.length();
	    			if(dataLenght > 0)
	    			{
	    				 // The number of pieces is the ceiling of length / 1024, which keeps each
	    				 // writeUTF call well below its 65535-byte limit; for example, 2500 chars
	    				 // gives 2 + 1 = 3 pieces: 0-1024, 1024-2048 and 2048-2500.
	    				 int c = (dataLenght / PART_SIZE);
	    				 c = ((dataLenght % PART_SIZE)==0?c:c+1);
	    				 
	    				 String sOutData = outData.toString();
	    				 for(int i = 0; i < c; i++)
	    				 {
	    					 if(i < c-1)
	    					 {
	    						 os.writeUTF(sOutData.substring(PART_SIZE*i, PART_SIZE*(i+1)));
	    					 }
	    					 else
	    					 {
	    						 os.writeUTF(sOutData.substring(PART_SIZE*i, dataLenght));
	    					 }
	    				 }
	    			}
	    			else
	    			{
	    				// Send a empty string
	    				os.writeUTF("");
	    			}
	    			
					// The body must be finished before getResponseCode, which sends the request
					// and waits for the status.
					try{ os.close(); } catch (Exception e) { };

					final int responseCode = httpConnection.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						sended = true;
					}
					else
					{
						// HTTP error
					   	if(scl != null) scl.onSCLUploadError();
					}
				}
				catch (Exception e)
				{
					Log.printException("SyncLocationClient.syncLocationData(3)", e);
					if(scl != null) scl.onSCLExceptionMessage(e, "Http post data");
					if(scl != null) scl.onSCLUploadError();
				}
			}


			
			
			if(sended)
			{
				try
				{
					// DOWNLOAD ----------------------------------------------------------------------------
					if(scl != null) scl.onSCLStartDownload();					

					is = new DataInputStream(httpConnection.getInputStream());
					
	     			// Reads the two codes as big-endian ints in this order: login first, then load
	     			// data.
	     			srvLoggedIn = is.readInt();
					srvLoadeData = is.readInt();
				}
				catch (Exception e)
				{
					if(scl != null) scl.onSCLExceptionMessage(e, "Http read data ");
					if(scl != null) scl.onSCLDownloadError();
					Log.printException("SyncLocationClient.syncLocationData(5)", e);
				}

				try
				{
					// LOGIN ----------------------------------------------------------------------------
					if(srvLoggedIn == SRV_RET_CODE_LOGIN_OK && srvLoadeData == SRV_RET_CODE_LOADDATA_OK)
					{
						doneOk = true;
					}
					else
					{
						// A login error takes precedence over a load-data error, and any other
						// pair of codes counts as a download error.
						if(srvLoggedIn == SRV_RET_CODE_LOGIN_ERROR)
						{
							if(scl != null) scl.onSCLLoginError();
						}
						else if(srvLoadeData == SRV_RET_CODE_LOADDATA_ERROR)
						{
							if(scl != null) scl.onSCLServerLoadDataError();
						}
						else
						{
							if(scl != null) scl.onSCLDownloadError();
						}
					}
				}
				catch(Exception E) 
				{
					Log.printException("SyncLocationClient.syncLocationData(6)", E);
					if(scl != null) scl.onSCLExceptionMessage(E, "Load recived data ");
				}
				
				closeAndFreeHttpConnection(httpConnection, is, os);

			}
		}
		
		// Be sure to close the connection in any case
		closeAndFreeHttpConnection(httpConnection, is, os);
		
		// Called on every path, with true only when both codes matched their OK values.
		if(scl != null) scl.onSCLEndSync(doneOk);
	}
	
	
	/**
	 * Set the listener of the SyncLocationClient 
	 * @param scl
	 */
	public void setSyncLocationClientListener(SyncLocationClientListener scl)
	{
		this.scl = scl;
	}
	

	@Override
	public void onProcessOutRecord(String tableName, int recNum)
	{
		if(scl != null) scl.onSCLUnloadData(tableName, recNum);
	}
}
