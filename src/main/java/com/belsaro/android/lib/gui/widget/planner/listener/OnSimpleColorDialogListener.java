package com.belsaro.android.lib.gui.widget.planner.listener;

/**
 * The colour picked in DialogSimpleColorSelector.
 */
public interface OnSimpleColorDialogListener {
	void onSelectedColor(int color);
}
