// Plain stand-in for aiCharts' ChartArea: a named area of a ChartView that series are drawn in.
package com.artfulbits.aiCharts.Base;

public class ChartArea {

	private final String mName;

	public ChartArea(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
