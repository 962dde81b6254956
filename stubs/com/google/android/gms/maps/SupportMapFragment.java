// Plain stand-in for Google Maps' SupportMapFragment: shows the plain view of its GoogleMap
// stand-in and hands the map to the callbacks once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();
	private final List<OnMapReadyCallback> mPending = new ArrayList<OnMapReadyCallback>();

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mMap.createView(inflater.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.post(new Runnable() {
			@Override
			public void run() {
				List<OnMapReadyCallback> ready = new ArrayList<OnMapReadyCallback>(mPending);
				mPending.clear();
				for (OnMapReadyCallback callback : ready)
					callback.onMapReady(mMap);
			}
		});
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		final View view = getView();
		if (view == null) {
			mPending.add(callback);
			return;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}
}
