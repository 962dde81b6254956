// Plain stand-in for Google Maps' BitmapDescriptor: a marker's look, here just its colour.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final int mColor;

	BitmapDescriptor(int color) {
		mColor = color;
	}
}
