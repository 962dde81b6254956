package com.belsaro.android.lib.gui.widget.planner;

import java.text.SimpleDateFormat;

/**
 * Shared values of the planner widget. Day keys are yyyyMMdd strings.
 */
public class PlannerConstants {

	// SimpleDateFormat is not thread safe: the planner uses it on the UI thread only
	public static final SimpleDateFormat FORMATTER_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
}
