// Plain stand-in for aiCharts' ChartPalette: the colours points are drawn in, in turn.
package com.artfulbits.aiCharts.Base;

public class ChartPalette {

	public static ChartPalette OpenOffice = new ChartPalette(new int[] {
			0xFF004586, 0xFFFF420E, 0xFFFFD320, 0xFF579D1C, 0xFF7E0021, 0xFF83CAFF,
			0xFF314004, 0xFFAECF00, 0xFF4B1F6F, 0xFFFF950E, 0xFFC5000B, 0xFF0084D1 });

	private final int[] mColors;

	private ChartPalette(int[] colors) {
		mColors = colors;
	}

	public int getColor(int index) {
		return mColors[index % mColors.length];
	}
}
