package com.belsaro.android.lib.util;

import com.belsaro.android.lib.modelinterface.SortableInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortListUtils {

	private SortListUtils() {
	}

	// Sorts in place, by the elements' own compare on the field compareType
	public static <T extends SortableInterface> void sort(List<T> list, final int compareType) {
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				return a.compare(b, compareType);
			}
		});
	}
}
