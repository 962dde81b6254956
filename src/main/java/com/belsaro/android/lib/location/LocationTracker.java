package com.belsaro.android.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belsaro.android.lib.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the providers chosen in the settings through Android's LocationManager and hands each
 * location to onLocationFound. Without a location within the timeout it stops and calls onTimeout.
 * The caller must hold the location permission (else SecurityException).
 */
public abstract class LocationTracker implements LocationListener {

	private final LocationManager mLocationManager;
	private final TrackerSettings mSettings;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mIsListening = false;
	private boolean mIsLocationFound = false;

	private final Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (mIsListening && !mIsLocationFound) {
				stopListen();
				onTimeout(LocationTracker.this);
			}
		}
	};

	public LocationTracker(Context context, TrackerSettings settings) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mSettings = settings;
	}

	public abstract void onLocationFound(LocationTracker locationTracker, Location location, boolean quickFix);

	public abstract void onTimeout(LocationTracker locationTracker);

	public boolean isListening() {
		return mIsListening;
	}

	/**
	 * Starts listening to the chosen providers that are enabled, and the timeout.
	 */
	public void startListen() throws SecurityException {
		if (mIsListening) return;
		mIsLocationFound = false;
		for (String provider : getProviders()) {
			mLocationManager.requestLocationUpdates(provider, mSettings.getMinTimeBetweenUpdates(), mSettings.getMetersBetweenUpdates(), this, Looper.getMainLooper());
		}
		mIsListening = true;
		if (mSettings.getTimeout() > 0)
			mHandler.postDelayed(mTimeoutRunnable, mSettings.getTimeout());
	}

	public void stopListen() {
		mHandler.removeCallbacks(mTimeoutRunnable);
		if (!mIsListening) return;
		mIsListening = false;
		try {
			mLocationManager.removeUpdates(this);
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}

	/**
	 * Starts listening and at once hands on the newest location the providers already know, if it
	 * is recent enough for the settings.
	 */
	public void quickFix() throws SecurityException {
		startListen();
		Location best = null;
		for (String provider : getProviders()) {
			Location l = mLocationManager.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		long maxAge = mSettings.getMaxTimeBetweenUpdates();
		if (best != null && (maxAge <= 0 || System.currentTimeMillis() - best.getTime() <= maxAge)) {
			mIsLocationFound = true;
			mHandler.removeCallbacks(mTimeoutRunnable);
			onLocationFound(this, best, true);
		}
	}

	private List<String> getProviders() {
		List<String> providers = new ArrayList<String>();
		if (mSettings.shouldUseGPS()) addIfEnabled(providers, LocationManager.GPS_PROVIDER);
		if (mSettings.shouldUseNetwork()) addIfEnabled(providers, LocationManager.NETWORK_PROVIDER);
		if (mSettings.shouldUsePassive()) addIfEnabled(providers, LocationManager.PASSIVE_PROVIDER);
		return providers;
	}

	private void addIfEnabled(List<String> providers, String provider) {
		try {
			if (mLocationManager.getAllProviders().contains(provider) && mLocationManager.isProviderEnabled(provider))
				providers.add(provider);
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		mIsLocationFound = true;
		mHandler.removeCallbacks(mTimeoutRunnable);
		onLocationFound(this, location, false);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
