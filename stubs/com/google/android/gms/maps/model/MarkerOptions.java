// Plain stand-in for Google Maps' MarkerOptions: what a new marker is made of.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	LatLng mPosition = new LatLng(0, 0);
	String mTitle;
	String mSnippet;
	BitmapDescriptor mIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}
}
