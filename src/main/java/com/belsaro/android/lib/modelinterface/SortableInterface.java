package com.belsaro.android.lib.modelinterface;

/**
 * An object that compares itself with another of its kind, on the field chosen by compareType.
 */
public interface SortableInterface {

	int compare(Object other, int compareType);
}
