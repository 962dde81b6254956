// Plain stand-in for Google Maps' CameraPosition: where the map looks and how close.
package com.google.android.gms.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;

	CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private LatLng mTarget = new LatLng(0, 0);
		private float mZoom = 2f;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(mTarget, mZoom);
		}
	}
}
