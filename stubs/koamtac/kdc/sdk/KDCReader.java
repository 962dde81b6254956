// Plain stand-in for the KOAMTAC KDC SDK's reader: connects to the scanner through Android's
// Bluetooth (serial port profile) on its own thread and hands each record the device sends, up to
// the record delimiter, to the barcode listener. It does not speak the vendor's command protocol:
// the attach and delimiter settings are not sent to the device, and the other kinds of
// data (GPS, MSR, NFC) never arrive. It connects once; it does not reconnect by itself.
package koamtac.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class KDCReader {

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int STATE_CONNECTED = 3;
	private static final int STATE_LOST = 4;
	private static final int STATE_FAILED = 5;

	private final BluetoothDevice mDevice;
	private final KDCConnectionListener mConnectionListener;
	private final KDCBarcodeDataReceivedListener mBarcodeListener;
	private volatile BluetoothSocket mSocket;
	private volatile boolean mConnected = false;
	private volatile boolean mClosing = false;

	public KDCReader(BluetoothDevice device, KDCConnectionListener connectionListener, KDCDataReceivedListener dataListener,
			KDCBarcodeDataReceivedListener barcodeListener, KDCGPSDataReceivedListener gpsListener,
			KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener, boolean autoReconnect) {
		mDevice = device;
		mConnectionListener = connectionListener;
		mBarcodeListener = barcodeListener;
		Thread reader = new Thread("KDCReader") {
			@Override
			public void run() {
				readAll();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void readAll() {
		try {
			mSocket = mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
			mSocket.connect();
		} catch (IOException e) {
			closeSocket();
			if (!mClosing)
				mConnectionListener.ConnectionChanged(mDevice, STATE_FAILED);
			return;
		}
		mConnected = true;
		mConnectionListener.ConnectionChanged(mDevice, STATE_CONNECTED);
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		try {
			InputStream in = mSocket.getInputStream();
			int b;
			while ((b = in.read()) >= 0) {
				// CR LF ends a record; an empty record is skipped
				if (b == '\r' || b == '\n') {
					if (record.size() > 0)
						mBarcodeListener.BarcodeDataReceived(new KDCData(record.toByteArray()));
					record.reset();
				} else {
					record.write(b);
				}
			}
		} catch (IOException e) {
			// the connection ended
		}
		mConnected = false;
		closeSocket();
		if (!mClosing)
			mConnectionListener.ConnectionChanged(mDevice, STATE_LOST);
	}

	private void closeSocket() {
		try {
			if (mSocket != null)
				mSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public boolean IsConnected() {
		return mConnected;
	}

	public void Disconnect() {
		mClosing = true;
		mConnected = false;
		closeSocket();
	}

	// Device settings: the vendor's commands for them are not known here, so nothing is sent
	public void EnableAttachType(boolean enable) {
	}

	public void EnableAttachSerialNumber(boolean enable) {
	}

	public void EnableAttachTimestamp(boolean enable) {
	}

	public void EnableAttachLocation(boolean enable) {
	}

	public void SetDataDelimiter(KDCConstants.DataDelimiter delimiter) {
	}

	public void SetRecordDelimiter(KDCConstants.RecordDelimiter delimiter) {
	}
}
