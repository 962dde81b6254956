// Plain stand-in for the KOAMTAC KDC SDK: one record the scanner sent, as its bytes.
package koamtac.kdc.sdk;

public class KDCData {

	private final byte[] mData;

	KDCData(byte[] data) {
		mData = data;
	}

	public byte[] GetData() {
		return mData;
	}
}
