// Plain stand-in for aiCharts' ChartType: the kind of a series (see Types.ChartTypes).
package com.artfulbits.aiCharts.Base;

public class ChartType {

	private final String mName;

	public ChartType(String name) {
		mName = name;
	}
}
