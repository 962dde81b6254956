package com.belsaro.mdc.android.advancedfeatures.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.belsaro.mdc.android.advancedfeatures.location.store.LocationStore;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import server.StubServers;

/**
 * The tracker records the positions that pass its settings and sends them to the sync server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LocationServiceTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;
	private long mTime = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		LocationStore.getInstance().clear();
		mServers = StubServers.startForTests(mTmp.newFolder("store"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void tearDown() throws Exception {
		mServers.stop();
		AppDb.getInstance().close();
	}

	private Location fix(double lat, double lng, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		// the tracker asks for a fix every 10 s; gpstracker keys a fix by its time, which the wall clock
		// (not the shadow clock) could repeat within a millisecond
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		mTime += 11000;
		l.setTime(mTime);
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void recordsTheFixesThatPassTheSettingsAndSendsThem() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationService.class);
		intent.putExtra("serverurl", mServers.getSyncServer().getSyncUrl());
		intent.putExtra("serveruser", "mario.rossi");
		intent.putExtra("serverpwd", "secret1");
		intent.putExtra("loctype", 2);
		intent.putExtra("locmode", 101);
		intent.putExtra("locintsec", 10);
		intent.putExtra("locaccurancymeter", 50);
		intent.putExtra("locmindistance", 20);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
		assertTrue(LocationService.isRunning());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix(45.4600, 9.1900, 5));
		// too near the last one, then too imprecise
		shadowOf(lm).simulateLocation(fix(45.4601, 9.1900, 5));
		shadowOf(lm).simulateLocation(fix(45.5000, 9.3000, 200));
		shadowOf(lm).simulateLocation(fix(45.4700, 9.2000, 5));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, LocationStore.getInstance().size());
		assertEquals(2, AppDb.getInstance().getDAOFactory().getDAOGpsData().getRecord().size());

		service.get().syncLocations();
		assertEquals(2, mServers.getSyncServer().getReceived("gpstracker").size());
		assertEquals(0, LocationStore.getInstance().size());
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOGpsData().getRecord().size());

		service.destroy();
		assertFalse(LocationService.isRunning());
	}

}
