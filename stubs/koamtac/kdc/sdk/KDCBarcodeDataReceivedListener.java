// Plain stand-in for the KOAMTAC KDC SDK: listener for the Barcode data a KDC scanner sends.
package koamtac.kdc.sdk;

public interface KDCBarcodeDataReceivedListener {
	void BarcodeDataReceived(KDCData data);
}
