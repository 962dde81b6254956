package com.belsaro.mdc.android.gui.dialog;

/**
 * Told the Bluetooth device picked in BluetoothPickerDialog.
 */
public interface BluetoothPickerDialogListener {

	public void onDeviceSelected(String btDevice);

}
