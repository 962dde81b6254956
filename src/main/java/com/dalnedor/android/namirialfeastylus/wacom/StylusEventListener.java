package com.dalnedor.android.namirialfeastylus.wacom;

/**
 * STYLUS EVENT LISTENER
 */
public interface StylusEventListener {

    /**
     * Status codes passed to onStatusChange. Only 0 and 2 are defined here, so a listener should
     * compare against these constants rather than assume the values run in sequence.
     */
    int STYLUS_STATUS_DISCONNECTED = 0;
    int STYLUS_STATUS_CONNECTED = 2;

    /**
     * onStatusChange() - [Callback] on change status connection
     *
     * @param device [Mandatory] - Device instance of wacom singleton
     * @param status [Mandatory] - Status of the connection
     */
    void onStatusChange(Device device, int status);

    /**
     * onPressureChange() - [Callback] onPressureChange
     *
     * @param device [Mandatory] - Device instance of wacom singleton
     * @param pressure [Mandatory] - Pressure
     */
    void onPressureChange(Device device, int pressure);

    /**
     * onButtonPressed() - [Callback] when button on stylus is pressed
     *
     * @param device [Mandatory] - Device instance of wacom singleton
     * @param button [Mandatory] - Value of button
     */
    void onButtonPressed(Device device, int button);

    /**
     * onButtonReleased() - [Callback] when button on stylus is released
     *
     * @param device [Mandatory] - Device instance of wacom singleton
     */
    void onButtonReleased(Device device);

}
