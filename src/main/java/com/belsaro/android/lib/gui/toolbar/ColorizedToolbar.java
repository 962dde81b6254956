package com.belsaro.android.lib.gui.toolbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Paints the icons, the overflow button and the texts of a toolbar in one colour. Menu items added
 * later keep their own colour until this is called again (the activity is not used).
 */
public class ColorizedToolbar {

	public static void colorizeToolbar(Toolbar toolbar, int color, Activity activity) {
		if (toolbar == null) return;
		PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View v = toolbar.getChildAt(i);
			// Navigation (back / drawer) button
			if (v instanceof ImageButton) {
				((ImageButton) v).getDrawable().setColorFilter(filter);
			}
			// Menu items shown as icons or texts
			if (v instanceof ActionMenuView) {
				ActionMenuView amv = (ActionMenuView) v;
				for (int j = 0; j < amv.getChildCount(); j++) {
					View item = amv.getChildAt(j);
					if (item instanceof TextView) {
						TextView tv = (TextView) item;
						tv.setTextColor(color);
						for (Drawable d : tv.getCompoundDrawables())
							if (d != null) d.setColorFilter(filter);
					} else if (item instanceof ImageButton) {
						((ImageButton) item).getDrawable().setColorFilter(filter);
					}
				}
			}
		}
		if (toolbar.getNavigationIcon() != null) toolbar.getNavigationIcon().setColorFilter(filter);
		if (toolbar.getOverflowIcon() != null) toolbar.getOverflowIcon().setColorFilter(filter);
		toolbar.setTitleTextColor(color);
		toolbar.setSubtitleTextColor(color);
		toolbar.invalidate();
	}
}
