/*
 * Connects one KDC Bluetooth reader, through the koamtac SDK, to a single KdcManagerListener.
 * getInstance creates one shared object. open() reads the reader's name and address from AppParams
 * and connects on a background thread, and close() stops any reader. The SDK's five data callbacks
 * turn the payload bytes into a String and post it to mDataHandler, which trims it and passes it
 * to onKdcData. Connection changes go to mStatusHandler as connect or disconnect events, and their
 * text goes to mMessageHandler as a toast. open's thread and close() share lastStopped and
 * kdcReader and change them under this object's monitor. close() clears the listener, so it must
 * be set again after each close().
 */
package com.belsaro.mdc.android.advancedfeatures.kdcbarcode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;

import koamtac.kdc.sdk.KDCBarcodeDataReceivedListener;
import koamtac.kdc.sdk.KDCConnectionListener;
import koamtac.kdc.sdk.KDCConstants;
import koamtac.kdc.sdk.KDCData;
import koamtac.kdc.sdk.KDCDataReceivedListener;
import koamtac.kdc.sdk.KDCGPSDataReceivedListener;
import koamtac.kdc.sdk.KDCMSRDataReceivedListener;
import koamtac.kdc.sdk.KDCNFCDataReceivedListener;
import koamtac.kdc.sdk.KDCReader;

public class KdcManager implements KDCBarcodeDataReceivedListener, KDCConnectionListener, KDCDataReceivedListener, KDCGPSDataReceivedListener, KDCMSRDataReceivedListener, KDCNFCDataReceivedListener {

	//Singleton
	private static KdcManager me = null;
	
	//Variables	
	private Context mContext = null;
	private KdcManagerListener mKdcManagerListener = null;
	
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothDevice mConnectedDevice = null;
	/**
	 * Both fields are filled by open() from the "kdcbtaddress" parameter, which has the form "name
	 * [address]".
	 */
	private String mConnectedDeviceName = "";
	private String mConnectedDeviceAddress = "";
    private Handler 			mDataHandler = null;
    private Handler 			mMessageHandler = null;
    private Handler		 		mStatusHandler = null;         

    /**
     * Set by close() and cleared by open(). The connect thread checks it once without the lock and
     * again under the lock, so a close() that arrives while a reader is being built still stops
     * it.
     */
    private volatile boolean lastStopped = false;

	/**
	 * Replaced or nulled only inside synchronized (this). It is volatile so isConnected() and the
	 * connect thread see the latest reader.
	 */
	private volatile KDCReader kdcReader = null;
	
	//Constructor private
	private KdcManager(final Context context) {
		this.mContext = context;
		
        // new Handler() with no argument binds to the Looper of the thread that first called
        // getInstance, so all three handlers deliver their work on that thread.
        mDataHandler = new Handler() {
            @Override
			public void handleMessage(Message msg) {                	
            	// If no listener is set, for example after close(), the data is dropped.
            	if (mKdcManagerListener != null ) {
            		String data = (String) msg.obj;
            		data = StringUtils.trim(data);
            		mKdcManagerListener.onKdcData(data);
            	}
            }
        };
        
        mMessageHandler = new Handler() {
            @Override
			public void handleMessage(Message msg) {                	
            	String statusMessage = (String) msg.obj;
            	statusMessage = StringUtils.trim(statusMessage);
            	// A state with no text in ConnectionChanged produces an empty string, so no toast
            	// is shown.
            	if (statusMessage.isEmpty()==false)
            		Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show();
            }
        };                        

        //Connection states: 3 = connected, 4 = connection lost, 5 = connection failed
        mStatusHandler = new Handler() {
            @Override
			public void handleMessage(Message msg) {                	
            	// Codes 4 and 5 both end in onKdcDisconnected, and any other code is ignored.
            	if (mKdcManagerListener != null ) {
            		switch (msg.what) {
                        case 3:
                			mKdcManagerListener.onKdcConnected();
                            break;
                        case 4:
                			mKdcManagerListener.onKdcDisconnected();
                            break;
                        case 5:
                			mKdcManagerListener.onKdcDisconnected();
                            break;
                    }
            	}
            }
        };                        
        
	}
				
	//Singleton
	public static KdcManager getInstance(Context context){
		// Later calls ignore their context argument. The first caller's context and Looper are
		// used for every toast and handler.
		if (me == null)
			me = new KdcManager(context);
		return me;
	}
	
	//Set lister
	public void setKdcManagerListener(KdcManagerListener kdcManagerListener){
		this.mKdcManagerListener = kdcManagerListener;
	}

	//Open connection
	public int open() {
		// Returns 1 when there is no Bluetooth adapter and 2 when Bluetooth is off. In every other
		// case, including no configured address or a caught exception, it returns 0 at once; the
		// connection result arrives later through ConnectionChanged.
		int iRet = 0;		
		lastStopped = false;
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) return 1;
			else if (mBluetoothAdapter.isEnabled() == false) return 2;
			else {
				mConnectedDeviceName = AppParams.getInstance().getStringValue("kdcbtaddress");
				if (mConnectedDeviceName!=null && mConnectedDeviceName.length()>0) {
					// Example: "Scanner [X]" gives the address "X" (the text between the first '['
					// and the first ']') and the name "Scanner" (the trimmed text before the '[').
					int IdxStartUid = mConnectedDeviceName.indexOf("[");
					int IdxEndUid = mConnectedDeviceName.indexOf("]");
					mConnectedDeviceAddress = mConnectedDeviceName.substring(IdxStartUid+1, IdxEndUid);
					mConnectedDeviceName = mConnectedDeviceName.substring(0, IdxStartUid).trim();				
				}
				if (mConnectedDeviceAddress!=null && mConnectedDeviceAddress.length()>0) {
					mConnectedDevice = mBluetoothAdapter.getRemoteDevice(mConnectedDeviceAddress);
                    if(mConnectedDevice != null) {
						Thread t = new Thread() {
							public void run() {
                               	// The connect work waits 500 ms on its own thread, so open() never
                               	// blocks the caller.
                               	try {Thread.sleep(500);} 
                               	catch (InterruptedException e) {e.printStackTrace();}
                               	// Nothing is done if close() ran during the wait, or if the
                               	// current reader is already connected.
                               	if (lastStopped==false && (kdcReader==null || kdcReader.IsConnected()==false)) {												                               			
                               		showToastMessage(mContext.getString(R.string.msgKdcConnection) + " " + mConnectedDevice.getName() );                         	
                                    // This manager is passed as all six listeners, so every SDK
                                    // callback lands in the methods below.
                                    KDCReader newReader = new KDCReader(mConnectedDevice, KdcManager.this, KdcManager.this, KdcManager.this, KdcManager.this, KdcManager.this, KdcManager.this, false);
                                    synchronized (KdcManager.this) {
                                        // close() ran while the reader was being created.
                                        if (lastStopped) { disconnectReader(newReader); return; }
                                        // A reader from an earlier open() is replaced, so its connection is closed.
                                        if (kdcReader != null) disconnectReader(kdcReader);
                                        kdcReader = newReader;
                                    }
                                    // Settings are applied only after the new reader is published
                                    // in kdcReader, because setKdcPreferences works on that field.
                                    if(kdcReader != null) {                                            	
                                    	setKdcPreferences();
                                    }
                               	}
                            }
                        };                            
                        t.start();                            
                    }
				}
			}
		}
		catch (Throwable T) {
			// Any failure, including a bad address from getRemoteDevice, is only logged.
			Log.printException(this, T);
		}		
		Log.println("KdcManager open connection.");
		return iRet;
	}

	//Close connection
	public void close() {
		Log.println("Closed...");
		// The listener is cleared first, so messages already queued on the handlers reach no one.
		mKdcManagerListener = null;
		try {
			// This uses the same monitor as the connect thread: either close() sees the new reader
			// and disconnects it, or the thread later sees lastStopped and disconnects its own
			// reader.
			synchronized (this) {
				lastStopped = true;
				if(kdcReader != null) kdcReader.Disconnect();
				kdcReader = null;
			}
		} catch (Throwable T) {
			Log.printException(this, T);
		}				
	}
	
	//Disconnects the given reader, logging any error.
	private void disconnectReader(KDCReader reader) {
		try {
			reader.Disconnect();
		} catch (Throwable T) {
			Log.printException(this, T);
		}
	}

	//Ritorna true se nei params è definita la variabile contenente il mac address del collegamento bluetooth.	
	public boolean isEnable() {
		// Checks only that the parameter is present, not that it holds a well-formed "name
		// [address]".
		boolean bRet = false;
		String mKdcBtAddressParams = AppParams.getInstance().getStringValue("kdcbtaddress");
		if (mKdcBtAddressParams!=null && mKdcBtAddressParams.length()>0) bRet = true;		
		return bRet;
	}

	//Ritorna true se il lettore di barcode risulta connesso.
	public boolean isConnected() {
		boolean bRet = false;
		try {
			// Returns false when no reader exists or when the SDK call throws.
			if (kdcReader!=null) bRet = kdcReader.IsConnected();
		}
		catch (Throwable T) {
			Log.printException(this, T);
		}				
		return bRet;
	}
	
	/**
	 * Asks the reader to attach type, serial number, timestamp and location, and sets ';' between
	 * fields and CR LF between records. If one call throws, the calls after it are skipped.
	 */
	private void setKdcPreferences() {
		try {
			kdcReader.EnableAttachType(true); 
			kdcReader.EnableAttachSerialNumber(true);
			kdcReader.EnableAttachTimestamp(true);
			kdcReader.EnableAttachLocation(true);
			kdcReader.SetDataDelimiter(KDCConstants.DataDelimiter.SEMICOLON);
			kdcReader.SetRecordDelimiter(KDCConstants.RecordDelimiter.CRnLF);
		} catch(Exception E) {
			Log.printException(this, E);
		}
	}

	//Show a toast message on the UI thread.
	private void showToastMessage(String msg) {
    	// Can be called from the connect thread and SDK callbacks, because the toast itself is
    	// shown on mMessageHandler's thread.
    	Message m = mMessageHandler.obtainMessage();
        m.obj = msg;
        mMessageHandler.sendMessage(m);
  	}
           	
	@Override
	public void BarcodeDataReceived(KDCData KDCData) {
		try {
			// The bytes are decoded with the platform default charset.
			String data = new String(KDCData.GetData());
			Message m = mDataHandler.obtainMessage();
			m.obj = data;
			mDataHandler.sendMessage(m);
		} catch (Exception e) {
			Log.printException(this, e);
		}	
	}
	@Override
	public void ConnectionChanged(BluetoothDevice bluetoothDevice, int nState) {		
		// Stays empty when the SDK reports no device.
		String sConnectedDevice="";
		if(bluetoothDevice != null) sConnectedDevice = bluetoothDevice.getName();
		String sState = "";
		switch(nState) {
		case 3:
			sState = sConnectedDevice + " " + mContext.getString(R.string.msgKdcConnected);
			break;
		case 4:
			sState = mContext.getString(R.string.msgKdcConnectionLost);
			break;
		case 5:
			sState = mContext.getString(R.string.msgKdcConnectionFailed);
			break;			
		}
		
		// Every state code is forwarded, and mStatusHandler decides which ones matter.
		mStatusHandler.sendEmptyMessage(nState);
		
		showToastMessage(sState);		
	}	
	@Override
	public void DataReceived(KDCData KDCData) {
		try {
			// Plain data follows the same path as barcodes, so the listener cannot tell which
			// callback produced a string.
			String data = new String(KDCData.GetData());
			Message m = mDataHandler.obtainMessage();
			m.obj = data;
			mDataHandler.sendMessage(m);
		} catch (Exception e) {
			Log.printException(this, e);
		}	
	}
	@Override
	public void GPSDataReceived(KDCData KDCData) {
		try {
			// GPS payloads also arrive through onKdcData as text.
			String data = new String(KDCData.GetData());
			Message m = mDataHandler.obtainMessage();
			m.obj = data;
			mDataHandler.sendMessage(m);
		} catch (Exception e) {
			Log.printException(this, e);
		}			
	}
	@Override
	public void MSRDataReceived(KDCData KDCData) {
		try {
			String data = new String(KDCData.GetData());
			Message m = mDataHandler.obtainMessage();
			m.obj = data;
			mDataHandler.sendMessage(m);
		} catch (Exception e) {
			Log.printException(this, e);
		}	
	}	
	@Override
	public void NFCDataReceived(KDCData KDCData) {
		try {
			// NFC and MSR payloads likewise end in onKdcData.
			String data = new String(KDCData.GetData());
			Message m = mDataHandler.obtainMessage();
			m.obj = data;
			mDataHandler.sendMessage(m);
		} catch (Exception e) {
			Log.printException(this, e);
		}			
	}	

}
