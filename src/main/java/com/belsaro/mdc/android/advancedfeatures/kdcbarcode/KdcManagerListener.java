package com.belsaro.mdc.android.advancedfeatures.kdcbarcode;

/**
 * Events of the KDC Bluetooth scanner, delivered on the thread of KdcManager's handlers.
 */
public interface KdcManagerListener {

	public void onKdcData(String data);

	public void onKdcConnected();

	public void onKdcDisconnected();

}
