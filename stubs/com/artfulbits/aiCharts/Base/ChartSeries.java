// Plain stand-in for aiCharts' ChartSeries: the points of one series, its type and its area.
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries {

	private final String mName;
	private final ChartType mType;
	private final List<ChartPoint> mPoints = new ArrayList<ChartPoint>();
	private String mArea;
	private boolean mShowLabel = false;

	public ChartSeries(String name, ChartType type) {
		mName = name;
		mType = type;
	}

	public ChartType getType() {
		return mType;
	}

	public List<ChartPoint> getPoints() {
		return mPoints;
	}

	public String getArea() {
		return mArea;
	}

	public void setArea(String area) {
		mArea = area;
	}

	public boolean isShowLabel() {
		return mShowLabel;
	}

	public void setShowLabel(boolean showLabel) {
		mShowLabel = showLabel;
	}
}
