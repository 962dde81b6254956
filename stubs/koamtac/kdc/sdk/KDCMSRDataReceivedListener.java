// Plain stand-in for the KOAMTAC KDC SDK: listener for the MSR data a KDC scanner sends.
package koamtac.kdc.sdk;

public interface KDCMSRDataReceivedListener {
	void MSRDataReceived(KDCData data);
}
