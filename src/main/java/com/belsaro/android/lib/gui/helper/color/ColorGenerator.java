package com.belsaro.android.lib.gui.helper.color;

import java.util.Arrays;
import java.util.List;

/**
 * Gives each key a colour of a fixed palette, always the same for the same key.
 */
public class ColorGenerator {

	public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
			0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
			0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
			0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));

	private final List<Integer> mColors;

	private ColorGenerator(List<Integer> colors) {
		mColors = colors;
	}

	public int getColor(String key) {
		int hash = (key == null) ? 0 : key.hashCode();
		return mColors.get(Math.abs(hash % mColors.size()));
	}
}
