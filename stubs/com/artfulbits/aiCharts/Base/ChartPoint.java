// Plain stand-in for aiCharts' ChartPoint: an x, a y value and a label.
package com.artfulbits.aiCharts.Base;

public class ChartPoint {

	private final double mX;
	private final double mY;
	private String mLabel;

	public ChartPoint(double x, double y) {
		mX = x;
		mY = y;
	}

	public double getY() {
		return mY;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
	}
}
