// Plain stand-in for Google Maps' GoogleMap: no map tiles; it keeps the markers, camera and map
// type it is given and draws them on a plain view (see SupportMapFragment). A tap on the view
// reaches the listeners: on a marker's shown title it is an info-window click, on a marker it
// shows the title, elsewhere it is a map click at that point.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraPosition mCamera = new CameraPosition.Builder().build();
	private int mMapType = MAP_TYPE_NORMAL;
	private OnMapClickListener mOnMapClickListener;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private View mView;

	private final Runnable mRedraw = new Runnable() {
		@Override
		public void run() {
			if (mView != null)
				mView.postInvalidate();
		}
	};

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mRedraw);
		mMarkers.add(marker);
		mRedraw.run();
		return marker;
	}

	public void clear() {
		mMarkers.clear();
		mRedraw.run();
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void animateCamera(CameraUpdate update) {
		mCamera = update.mPosition;
		mRedraw.run();
	}

	public int getMapType() {
		return mMapType;
	}

	public void setMapType(int type) {
		mMapType = type;
		mRedraw.run();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	/** The plain view the map is drawn on. */
	View createView(Context context) {
		mView = new MapView(context);
		return mView;
	}

	// Pixels per degree: the whole world is 256 dp wide at zoom 0
	private float scale(View v) {
		return (float) (256 * Math.pow(2, mCamera.zoom) / 360.0 * v.getResources().getDisplayMetrics().density);
	}

	private float toX(View v, LatLng p) {
		return v.getWidth() / 2f + (float) (p.longitude - mCamera.target.longitude) * scale(v);
	}

	private float toY(View v, LatLng p) {
		return v.getHeight() / 2f - (float) (p.latitude - mCamera.target.latitude) * scale(v);
	}

	private class MapView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mRadius;
		private final GestureDetector mGestures;

		MapView(Context context) {
			super(context);
			float density = getResources().getDisplayMetrics().density;
			mRadius = 8 * density;
			mPaint.setTextSize(14 * density);
			mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					onTap(e.getX(), e.getY());
					return true;
				}
			});
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(mMapType == MAP_TYPE_SATELLITE ? Color.rgb(60, 90, 60) : Color.rgb(235, 230, 215));
			for (Marker m : mMarkers) {
				float x = toX(this, m.getPosition());
				float y = toY(this, m.getPosition());
				mPaint.setColor(m.getColor());
				canvas.drawCircle(x, y, mRadius, mPaint);
				if (m.isInfoWindowShown() && m.getTitle() != null) {
					mPaint.setColor(Color.BLACK);
					canvas.drawText(m.getTitle(), x + mRadius, y - mRadius, mPaint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return mGestures.onTouchEvent(event);
		}

		private void onTap(float x, float y) {
			for (int i = mMarkers.size() - 1; i >= 0; i--) {
				Marker m = mMarkers.get(i);
				if (Math.hypot(x - toX(this, m.getPosition()), y - toY(this, m.getPosition())) <= 2 * mRadius) {
					if (m.isInfoWindowShown()) {
						if (mOnInfoWindowClickListener != null)
							mOnInfoWindowClickListener.onInfoWindowClick(m);
					} else {
						for (Marker other : mMarkers)
							if (other != m && other.isInfoWindowShown())
								other.hideInfoWindow();
						m.showInfoWindow();
					}
					return;
				}
			}
			if (mOnMapClickListener != null) {
				double lng = mCamera.target.longitude + (x - getWidth() / 2f) / scale(this);
				double lat = mCamera.target.latitude - (y - getHeight() / 2f) / scale(this);
				mOnMapClickListener.onMapClick(new LatLng(lat, lng));
			}
		}
	}
}
