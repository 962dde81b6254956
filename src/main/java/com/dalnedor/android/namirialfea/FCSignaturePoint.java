/*
 * One raw pen sample in screen units with pressure and event time, later scaled to integers by
 * FCNormalizedSignaturePoints.
 */
package com.dalnedor.android.namirialfea;

/**
 * This class is a point signature
 */
class FCSignaturePoint {
    public float x, y, pressure;
    public long eventtime;

    public FCSignaturePoint(float x, float y, float pressure, long eventtime) {
        super();

        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.eventtime = eventtime;
    }
}
