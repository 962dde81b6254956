/*
 * Binds Java to a native library through static JNI methods, which return UUID strings for the
 * pressure, battery and device-information services and characteristics, and int values for a
 * Device, some read from a raw byte array.
 */
package com.dalnedor.android.namirialfeastylus.wacom;

public class StylusNative {

    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method is called; if loading fails, initialization throws UnsatisfiedLinkError.
        System.loadLibrary("DalnedorFEAStylus");
    }

    static native String getUUIDCharacteristicDeviceInformationModelNumber();

    static native String getUUIDCharacteristicDeviceInformationSerialNumber();

    static native String getUUIDCharacteristicDeviceInformationFirmwareRevision();

    static native String getUUIDCharacteristicDeviceInformationSoftwareRevision();

    static native String getUUIDCharacteristicDeviceInformationManufacturerName();

    static native String getUUIDCharacteristicPressure();

    static native String getUUIDCharacteristicBattery();

    static native String getUUIDServicePressure();

    static native String getUUIDServiceDeviceInformation();

    static native String getUUIDServiceBattery();

    static native boolean getIsInTouch();

    static native int getMaxPressure(Device device);

    static native int getButtonData(Device device, byte[] value);

    static native int getButtonsNumber(Device device);

    static native int getPressureData(Device device, byte[] value);
}
