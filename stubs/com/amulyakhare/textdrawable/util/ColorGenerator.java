// Working replacement (own code) for the TextDrawable library's ColorGenerator: picks colours from
// a fixed palette, the same colour for the same key. Only the members the app calls.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {

	// Material design 500 shades
	public static ColorGenerator MATERIAL = new ColorGenerator(new int[] {
			0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
			0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFC107, 0xFFFF9800,
			0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B });

	private final int[] mColors;
	private final Random mRandom = new Random();

	private ColorGenerator(int[] colors) {
		mColors = colors;
	}

	public int getRandomColor() {
		return mColors[mRandom.nextInt(mColors.length)];
	}

	public int getColor(String key) {
		return mColors[Math.floorMod(key.hashCode(), mColors.length)];
	}
}
