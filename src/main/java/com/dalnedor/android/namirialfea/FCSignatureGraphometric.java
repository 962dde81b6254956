/*
 * Collects what a handwritten, pressure-sensitive signature needs before signing: captured pen
 * points, an optional photo, a stroke color, a biometric-data certificate and digitizer geometry
 * derived from an FCUtils.Device. Subclasses read this state through the protected getters and
 * fields when they sign. The device is shared by setDigitizerInfo and by
 * FCNormalizedSignaturePoints, which uses its pressure_levels to scale pressure, so points should
 * only be normalized once a device is known. Coordinates are scaled by 100 both in the digitizer
 * maxima and in the normalized points, keeping both in the same units.
 */
package com.dalnedor.android.namirialfea;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is the base class to define a graphometric signature
 */
abstract class FCSignatureGraphometric extends FCSignature {

    public static class CoordinatesSystem {

        public static final int TOP_LEFT = 1;
        public static final int BOTTOM_LEFT = 2;
    }

    //Include biometric data in document
    private boolean mIncludeBiometricData = true;

    //Signature informations
    private FCPhoto mPhoto;
    private ArrayList<FCSignaturePoint> mSignaturePoints;
    FCCertificate mBioCertificate;

    //Digitizer
    protected FCDigitizerInfo mDigitizerInfo;

    // Digitizer
    protected FCUtils.Device device;

    /**
     * Set if the biometric data is added in document
     */
    public void setIncludeBiometricDataInDocument(boolean bIncludeBiometricData) {
        mIncludeBiometricData = bIncludeBiometricData;
    }

    /**
     * Get if the biometric data is added in document
     */
    public boolean getIncludeBiometricDataInDocument() {
        return mIncludeBiometricData;
    }

    /**
     * Set the photo
     */
    public void setPhoto(FCPhoto photo) {
            mPhoto = photo;
    }

    /**
     * Get the photo
     */
    protected byte[] getPhoto() {
        // Yields null when no photo has been set, and the PAdES signer passes that null on
        // unchanged.
        return mPhoto != null ? mPhoto.getPhoto() : null;
    }

    /**
     * Set the stroke color
     */
    public void setStrokeColor(int red, int green, int blue){
        // Created on first use, since the constructor reaches this method before the field has
        // been assigned.
        if(mStrokeColor == null) {
            mStrokeColor = new FCStrokeColor();
        }

        mStrokeColor.r = red;
        mStrokeColor.g = green;
        mStrokeColor.b = blue;
    }

    public void setStrokeColor(int color) {
        // Splits a packed ARGB int into its 0-255 components; alpha is dropped.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        setStrokeColor(red, green, blue);
    }

    /** Stroke color of the signature as separate RGB components */
    FCStrokeColor mStrokeColor;

    public FCSignatureGraphometric(FCUtils.Device di) {
        super();

        // Defaults the stroke to black, so mStrokeColor is non-null from construction.
        setStrokeColor(0, 0, 0);

        device = di;
    }

    /**
     * Set the certificate bio
     */
    public void setCertificateBiometricData(FCCertificate certificate) {
        mBioCertificate = certificate;
    }

    /**
     * Set the digitizer info
     */
    public boolean setDigitizerInfo(int signatureAreaWidth, int signatureAreaHeight, int coordinatesSystem) {
        // Falls back to the platform device when none was given; if that is also null, nothing is
        // built and false is returned.
        if(device == null){
            device = FCUtils.getDevice();
        }

        if(device != null) {
            double screenWidthMM = device.width_mm;
            double screenHeightMM = device.height_mm;

            int screenWidthDefault = device.width;
            int screenHeightDefault = device.height;
            int samplesRate = 200;
            // 0.03937 converts millimetres to inches. Example: width_mm 70 and width 1080 give
            // 2.756 inches and 391.9 dpi, and since the cast happens before multiplying,
            // resolution is 391 * 100 = 39100.
            float screenWidthInch = device.width_mm * 0.03937F;
            float screenWidthDpi = device.width / screenWidthInch;
            int resolution = (int)screenWidthDpi * 100;

            int signatureAreaWidthNormalized = signatureAreaWidth;
            int signatureAreaHeightNormalized = signatureAreaHeight;
            // Same x100 scale as the normalized points, so a 300-unit-wide area gives maxX 30000.
            int maxX = signatureAreaWidth * 100;
            int maxY = signatureAreaHeight * 100;
            // Highest pressure a normalized point can take, matching the clamp in
            // FCNormalizedSignaturePoints.
            int maxPressure = device.pressure_levels - 1;
            String deviceName = device.friendlyName;
            byte coordSystem = (byte)coordinatesSystem;

            mDigitizerInfo = new FCDigitizerInfo(screenWidthMM,
                    screenHeightMM,
                    screenWidthDefault,
                    screenHeightDefault,
                    samplesRate,
                    resolution,
                    signatureAreaWidthNormalized,
                    signatureAreaHeightNormalized,
                    maxX,
                    maxY,
                    maxPressure,
                    deviceName,
                    coordSystem);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the signature points
     */
    public void setSignaturePoints(ArrayList<FCSignaturePoint> points) {
        mSignaturePoints = points;
    }

    /**
     * Add a point to mSignaturePoints
     */
    public void addSignaturePoint(float x, float y, float pressure, long eventtime) {
        if(mSignaturePoints == null) {
            mSignaturePoints = new ArrayList<FCSignaturePoint>();
        }

        mSignaturePoints.add(new FCSignaturePoint(x, y, pressure, eventtime));
    }

    /**
     * Get signature points
     */
    protected FCNormalizedSignaturePoints getSignaturePoints()  {
        // Builds a fresh normalized copy on each call; null when no point was ever added or set.
        return mSignaturePoints != null ? new FCNormalizedSignaturePoints(mSignaturePoints) : null;
    }

    /**
     * Parallel int arrays, one slot per captured point, in list order.
     */
    protected class FCNormalizedSignaturePoints {
        int[] x, y, eventtime, pressure;

        private FCNormalizedSignaturePoints(ArrayList<FCSignaturePoint> points) {
            if(points != null) {
                int size = points.size();

                x = new int[size];
                y = new int[size];
                eventtime = new int[size];
                pressure = new int[size];
                int i = 0;
                long firsteventtime = 0;

                Iterator<FCSignaturePoint> itr = points.iterator();
                while (itr.hasNext()) {
                    FCSignaturePoint fcSignaturePoint = itr.next();
                    x[i] = (int) (fcSignaturePoint.x * 100f);
                    y[i] = (int) (fcSignaturePoint.y * 100f);
                    // Scales pressure by the device level count and clamps the top: with 1024
                    // levels, 0.5 gives 512 and 1.0 gives 1024, clamped to 1023.
                    pressure[i] = Math.min((int) (fcSignaturePoint.pressure * device.pressure_levels),
                            device.pressure_levels - 1);

                    if (i == 0) {
                        firsteventtime = fcSignaturePoint.eventtime;
                    }

                    // Times are made relative to the first point, so the first entry is 0 and a
                    // point whose eventtime is 150 greater gets 150.
                    eventtime[i] = (int) (fcSignaturePoint.eventtime - firsteventtime);

                    i++;
                }
            }
        }
    }

    class FCStrokeColor {
        int r, g, b;
    }
}
