package com.belsaro.android.lib.gui.widget.planner.model;

/**
 * Which events the user may create on a planner: free ones, ones on a lookup item, both, or none.
 */
public enum EventType {
	FREE_ONLY, LOOKUP_ONLY, LOOKUP_AND_FREE, NOTHING
}
