// Plain stand-in for the KOAMTAC KDC SDK: listener for the NFC data a KDC scanner sends.
package koamtac.kdc.sdk;

public interface KDCNFCDataReceivedListener {
	void NFCDataReceived(KDCData data);
}
