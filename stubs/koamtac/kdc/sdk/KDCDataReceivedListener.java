// Plain stand-in for the KOAMTAC KDC SDK: listener for the Data data a KDC scanner sends.
package koamtac.kdc.sdk;

public interface KDCDataReceivedListener {
	void DataReceived(KDCData data);
}
