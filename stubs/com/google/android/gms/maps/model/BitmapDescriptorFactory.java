// Plain stand-in for Google Maps' BitmapDescriptorFactory: default markers of a given hue.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;
	public static final float HUE_GREEN = 120f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1f, 0.9f }));
	}
}
