// Plain stand-in for Google Maps' Marker: a point kept by the map, with a title shown on request.
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng mPosition;
	private final String mSnippet;
	private final int mColor;
	private String mTitle;
	private boolean mInfoWindowShown = false;
	private final Runnable mOnChange;

	/** Made by GoogleMap.addMarker; onChange redraws the map. */
	public Marker(MarkerOptions options, Runnable onChange) {
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mSnippet = options.mSnippet;
		mColor = options.mIcon.mColor;
		mOnChange = onChange;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		mOnChange.run();
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
		mOnChange.run();
	}

	public void hideInfoWindow() {
		mInfoWindowShown = false;
		mOnChange.run();
	}

	public boolean isInfoWindowShown() {
		return mInfoWindowShown;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public int getColor() {
		return mColor;
	}
}
