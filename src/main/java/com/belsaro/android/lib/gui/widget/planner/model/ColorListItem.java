package com.belsaro.android.lib.gui.widget.planner.model;

/**
 * A colour offered for events, with its name.
 */
public class ColorListItem {

	private String mName;
	private int mColor;

	public ColorListItem(String name, int color) {
		mName = name;
		mColor = color;
	}

	public String getName() {
		return mName;
	}

	public int getColor() {
		return mColor;
	}
}
