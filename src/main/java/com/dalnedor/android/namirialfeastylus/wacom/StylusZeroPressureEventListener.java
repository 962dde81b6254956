package com.dalnedor.android.namirialfeastylus.wacom;

/**
 * STYLUS ZERO PRESSURE EVENT LISTENER
 */
public interface StylusZeroPressureEventListener {

    /**
     * onZeroPressure() - [Callback] On zero pressure
     *
     * @param device [Mandatory] - Device instance of wacom singleton
     */
    void onZeroPressure(Device device);
}
