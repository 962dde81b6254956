/*
 * Callback contract for stylus discovery: found devices, status changes, and battery level
 * updates.
 */
package com.dalnedor.android.namirialfeastylus.wacom;

public interface DeviceDiscoveredListener {
    void onDeviceDiscovered(Device device, boolean isNewDevice,boolean isButtonDevice);
    void onDeviceStatusChange(Device device, int status);
    void onDeviceBatteryLevelChange(Device device, int batteryLevel);
}
