// Plain stand-in for aiCharts' ChartTypes: the pie is the only type the app uses.
package com.artfulbits.aiCharts.Types;

import com.artfulbits.aiCharts.Base.ChartType;

public class ChartTypes {

	public static final ChartType Pie = new ChartType("Pie");
}
