/*
 * Groups screen and pen-digitizer metrics: physical size in millimetres, default pixel size,
 * sample rate, resolution, signature area size, coordinate and pressure maxima, device name and
 * coordinate system code. The fields are in the same order as the parameters of
 * FCAndroid.setDigitizerInfo.
 */
package com.dalnedor.android.namirialfea;

class FCDigitizerInfo
{
	static final int ADAPTER_RESOLUTION = 100;
	double screenWidthMM;
	double screenHeightMM;
	int screenWidthDefault;
	int screenHeightDefault;
	int samplesRate;
	int resolution;

	int signatureAreaWidth;
	int signatureAreaHeight;

	int maxX;
	int maxY;
	int maxPressure;

    String deviceName;
	byte coordSystem;
	/**
	 * Copies each argument into the same-named field, with no range or null checks.
	 */
	public FCDigitizerInfo(double screenWidthMM, double screenHeightMM, 
			int screenWidthDefault, int screenHeightDefault,
			int samplesRate, int resolution, 
			int signatureAreaWidth, int signatureAreaHeight,
			int maxX, int maxY, int maxPressure,
			String deviceName, byte coordSystem)
	{
		this.screenWidthMM = screenWidthMM;
		this.screenHeightMM = screenHeightMM;
		this.screenWidthDefault = screenWidthDefault;
		this.screenHeightDefault = screenHeightDefault;
		this.samplesRate = samplesRate;
		this.resolution = resolution;
		this.signatureAreaWidth = signatureAreaWidth;
		this.signatureAreaHeight = signatureAreaHeight;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxPressure = maxPressure;
        this.deviceName = deviceName;
		this.coordSystem = coordSystem;
	}
}
