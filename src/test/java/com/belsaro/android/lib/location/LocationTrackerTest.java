package com.belsaro.android.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

	private Application mApp;
	private LocationManager mLm;
	private final List<Object> mEvents = new ArrayList<>();

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		mLm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(mLm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	private LocationTracker tracker(TrackerSettings settings) {
		return new LocationTracker(mApp, settings) {
			@Override
			public void onLocationFound(LocationTracker t, Location location, boolean quickFix) {
				mEvents.add(location);
			}

			@Override
			public void onTimeout(LocationTracker t) {
				mEvents.add("timeout");
			}
		};
	}

	private static Location gps(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void handsTheLocationOfTheLocationServiceToTheListener() {
		LocationTracker t = tracker(new TrackerSettings().setUseNetwork(false).setUsePassive(false));
		t.quickFix();
		Location l = gps(45.46, 9.19);
		shadowOf(mLm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, mEvents.size());
		assertEquals(45.46, ((Location) mEvents.get(0)).getLatitude(), 1e-9);
		assertTrue(t.isListening());
	}

	@Test
	public void timeoutStopsListeningSoNoLocationFollowsIt() {
		LocationTracker t = tracker(new TrackerSettings().setTimeout(10000));
		t.quickFix();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		shadowOf(mLm).simulateLocation(gps(1, 2));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("timeout"), mEvents);
		assertFalse(t.isListening());
	}

	@Test
	public void quickFixHandsOnAStoredLocationOnlyWhenRecentEnough() {
		Location old = gps(3, 4);
		old.setTime(System.currentTimeMillis() - 60000);
		shadowOf(mLm).simulateLocation(old);
		tracker(new TrackerSettings().setMaxTimeBetweenUpdates(30000)).quickFix();
		assertTrue(mEvents.isEmpty());

		tracker(new TrackerSettings()).quickFix();
		assertEquals(1, mEvents.size());
		assertEquals(3, ((Location) mEvents.get(0)).getLatitude(), 1e-9);
	}
}
