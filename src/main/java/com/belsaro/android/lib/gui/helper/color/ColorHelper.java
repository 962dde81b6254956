package com.belsaro.android.lib.gui.helper.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * Colour helpers: darker shades, gradients, parsing, brightness and the accent tint of a view tree.
 */
public class ColorHelper {

	// Each darkening step keeps this part of the brightness
	private static final float DARKER_STEP = 0.8f;

	public static int getDarkerColor(int color) {
		return getDarkerColor(color, 1);
	}

	/**
	 * Darkens the colour by the given number of steps, keeping hue, saturation and alpha.
	 */
	public static int getDarkerColor(int color, int steps) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		for (int i = 0; i < steps; i++)
			hsv[2] *= DARKER_STEP;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	/**
	 * Returns steps colours going from startColor (first) to endColor (last).
	 */
	public static int[] getGradient(int startColor, int endColor, int steps) {
		int[] colors = new int[steps];
		for (int i = 0; i < steps; i++) {
			float f = (steps > 1) ? (float) i / (steps - 1) : 0f;
			colors[i] = Color.argb(
					mix(Color.alpha(startColor), Color.alpha(endColor), f),
					mix(Color.red(startColor), Color.red(endColor), f),
					mix(Color.green(startColor), Color.green(endColor), f),
					mix(Color.blue(startColor), Color.blue(endColor), f));
		}
		return colors;
	}

	private static int mix(int from, int to, float f) {
		return Math.round(from + (to - from) * f);
	}

	/**
	 * Parses "#RRGGBB", "#AARRGGBB" or the same without '#'; defaultColor when it can't.
	 */
	public static int getFromHex(String hex, int defaultColor) {
		if (hex == null) return defaultColor;
		String s = hex.trim();
		if (s.length() == 0) return defaultColor;
		if (!s.startsWith("#")) s = "#" + s;
		try {
			return Color.parseColor(s);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}

	/**
	 * True when white text reads better than black on this colour.
	 */
	public static boolean isDark(int color) {
		double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return luminance < 0.5;
	}

	/**
	 * Tints the check boxes, radio buttons, switches, edit texts, seek and progress bars of the view
	 * and of all its descendants with the accent colour.
	 */
	public static void applyAccentColor(View view, int accentColor) {
		if (view == null) return;
		ColorStateList tint = ColorStateList.valueOf(accentColor);
		if (view instanceof CompoundButton) {
			if (Build.VERSION.SDK_INT >= 21) ((CompoundButton) view).setButtonTintList(tint);
		} else if (view instanceof EditText) {
			if (Build.VERSION.SDK_INT >= 21) view.setBackgroundTintList(tint);
		} else if (view instanceof SeekBar) {
			SeekBar sb = (SeekBar) view;
			if (Build.VERSION.SDK_INT >= 21) sb.setProgressTintList(tint);
			if (Build.VERSION.SDK_INT >= 21) sb.setThumbTintList(tint);
		} else if (view instanceof ProgressBar) {
			ProgressBar pb = (ProgressBar) view;
			if (Build.VERSION.SDK_INT >= 21) pb.setIndeterminateTintList(tint);
			if (Build.VERSION.SDK_INT >= 21) pb.setProgressTintList(tint);
			if (pb.getIndeterminateDrawable() != null && Build.VERSION.SDK_INT < 21)
				pb.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
		}
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++)
				applyAccentColor(vg.getChildAt(i), accentColor);
		}
	}
}
