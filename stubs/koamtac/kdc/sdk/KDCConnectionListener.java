// Plain stand-in for the KOAMTAC KDC SDK: listener for the scanner's connection state
// (3 connected, 4 connection lost, 5 connection failed).
package koamtac.kdc.sdk;

import android.bluetooth.BluetoothDevice;

public interface KDCConnectionListener {
	void ConnectionChanged(BluetoothDevice device, int state);
}
