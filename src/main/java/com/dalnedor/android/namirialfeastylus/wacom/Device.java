/*
 * Describes one Bluetooth stylus: its address and advertised name taken from the BluetoothDevice,
 * a display name mapped from that advertised name, and status values such as battery, signal and
 * versions that code in this package sets through package-private setters. Button count and
 * maximum pressure are not stored but asked of StylusNative, with this object, on every call.
 */
package com.dalnedor.android.namirialfeastylus.wacom;

import android.bluetooth.BluetoothDevice;

public class Device {
    static final String DEVICE_GALAXY_TABPRO_PEN = "Galaxy TabPro Pen";
    static final String DEVICE_NAME_BAMBOO_FINELINE = "Bamboo Stylus fineline";
    static final String DEVICE_NAME_BAMBOO_FINELINE_2 = "Bamboo Fineline 2";
    static final String DEVICE_NAME_INTUOS_2 = "Intuos Creative Stylus 2";
    /**
     * Fixed at zero; getMinimumPressure always returns it, unlike the maximum, which comes from
     * StylusNative.
     */
    private final int mMinimumPressure = 0;
    private final String mManufacturerName = "Wacom Co. Ltd.";
    private int mBatteryLevel;
    private String mFirmwareVersion;
    private boolean mIsCurrentlyConnected = false;
    private String mMacAddress;
    private String mName;
    private String mShortName;
    private int mSignalStrenght;
    private String mSoftwareVersion;
    private BluetoothDevice btDevice;


    Device(BluetoothDevice device) {
        setDevice(device);
    }


    public boolean isCurrentlyConnected() {
        return mIsCurrentlyConnected;
    }

    void setIsCurrentlyConnected(boolean value) {
        mIsCurrentlyConnected = value;
    }

    public int getSignalStrenght() {
        return mSignalStrenght;
    }

    void setSignalStrenght(int value) {
        mSignalStrenght = value;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    void setMacAddress(String value) {
        mMacAddress = value;
    }

    public String getShortName() {
        return mShortName;
    }

    void setShortName(String value) {
        mShortName = value;
    }

    public String getManufacturerName() {
        return mManufacturerName;
    }

    /**
     * Keeps the raw advertised name as the short name and maps it to a display name: for example
     * Stylus2 gives Bamboo Stylus fineline, a name containing Galaxy TabPro Pen gives exactly
     * that, and any other name falls back to Bamboo Stylus fineline. A null advertised name leaves
     * the display name as it was.
     */
    void setDevice(BluetoothDevice device) {
        btDevice = device;
        this.setMacAddress(device.getAddress());
        this.setShortName(device.getName());
        String deviceName = device.getName();
        if(deviceName!=null) {
            if (deviceName.equals("Stylus1")) {
                setName(DEVICE_NAME_INTUOS_2);
            } else if (deviceName.equals("Stylus2")) {
                setName(DEVICE_NAME_BAMBOO_FINELINE);
            } else if (deviceName.equals("Stylus3")) {
                setName(DEVICE_NAME_BAMBOO_FINELINE_2);
            } else if(deviceName.contains(DEVICE_GALAXY_TABPRO_PEN)) {
                setName(DEVICE_GALAXY_TABPRO_PEN);
            }
            else {
                setName(DEVICE_NAME_BAMBOO_FINELINE);
            }
        }
    }

    BluetoothDevice getDevice() {
        return btDevice;
    }

    public String getName() {
        return mName;
    }

    /**
     * Folds any value containing Galaxy TabPro Pen, or equal to EJ-PW700 or EJ-UW700, into the
     * single TabPro name; other values, null included, are stored unchanged.
     */
    void setName(String value) {
        if (value != null && (value != null && (value.contains(DEVICE_GALAXY_TABPRO_PEN) || value.equals("EJ-PW700") || value.equals("EJ-UW700")))) {
            mName = DEVICE_GALAXY_TABPRO_PEN;
        } else {
            mName = value;
        }
    }

    public int getMinimumPressure() {
        return mMinimumPressure;
    }

    /**
     * Not cached: each call goes to StylusNative, passing this device.
     */
    public int getButtonCount() {
        return StylusNative.getButtonsNumber(this);
    }

    public int getMaximumPressure() {
        return StylusNative.getMaxPressure(this);
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    void setFirmwareVersion(String value) {
        mFirmwareVersion = value;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    void setSoftwareVersion(String value) {
        mSoftwareVersion = value;

    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    void setBatteryLevel(int value) {
        mBatteryLevel = value;
    }

}
