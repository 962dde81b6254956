// Plain stand-in for the KOAMTAC KDC SDK: listener for the GPS data a KDC scanner sends.
package koamtac.kdc.sdk;

public interface KDCGPSDataReceivedListener {
	void GPSDataReceived(KDCData data);
}
