package com.belsaro.mdc.android.advancedfeatures.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationConfig;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;
import com.belsaro.mdc.android.advancedfeatures.location.store.ConfigStore;
import com.belsaro.mdc.android.advancedfeatures.location.store.LocationStore;
import com.belsaro.mdc.android.advancedfeatures.location.sync.SyncLocationClient;
import com.belsaro.mdc.android.advancedfeatures.location.sync.SyncLocationClientListener;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.DAOGpsData;
import com.belsaro.mdc.android.gui.R;

import java.util.Vector;

/**
 * The location tracker: records the device's positions (LocationStore and table gpstracker) with
 * the settings handed by AppLocation, and sends them to the sync server every sync interval.
 * The settings are kept in ConfigStore, so a restart by the system goes on with them.
 */
public class LocationService extends Service implements LocationListener {

	// Settings, as AppLocation puts them in the intent
	private static final String[] CONFIG_KEYS = {"serverurl", "serveruser", "serverpwd", "loctype", "locmode", "locintsec",
			"locvalidsec", "locaccurancymeter", "locmindistance", "locshownotification", "locsyncintervalsec"};

	private static final int LOC_TYPE_TRACKING = 2;
	private static final int LOC_MODE_GPS = 101;
	private static final int NOTIFICATION_ID = 7301;
	private static final String NOTIFICATION_CHANNEL_ID = "locationtracker";

	private static volatile boolean mIsRunning = false;

	private LocationManager mLocationManager = null;
	private Handler mHandler = null;
	private Location mLastSavedLocation = null;
	private volatile boolean mSyncRunning = false;

	private String mServerUrl;
	private String mServerUser;
	private String mServerPwd;
	private int mValidSec;
	private int mAccuracyMeters;
	private int mMinDistanceMeters;
	private int mSyncIntervalSec;

	public static boolean isRunning() {
		return mIsRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mIsRunning = true;
		mHandler = new Handler(Looper.getMainLooper());
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Log.println("LocationService - Created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ConfigStore configStore = ConfigStore.getInstance();
		Bundle b = (intent != null) ? intent.getExtras() : null;
		if (b != null) {
			// Keep the settings for a restart without intent
			Vector<LocationConfig> listOfConfig = new Vector<LocationConfig>();
			for (String key : CONFIG_KEYS) {
				Object value = b.get(key);
				listOfConfig.add(new LocationConfig(key, value != null ? value.toString() : ""));
			}
			configStore.set(listOfConfig);
		}

		mServerUrl = configStore.get("serverurl");
		mServerUser = configStore.get("serveruser");
		mServerPwd = configStore.get("serverpwd");
		int locType = NumberUtils.convertStringToInteger(configStore.get("loctype"), 0);
		int locMode = NumberUtils.convertStringToInteger(configStore.get("locmode"), 0);
		int intervalSec = NumberUtils.convertStringToInteger(configStore.get("locintsec"), 0);
		mValidSec = NumberUtils.convertStringToInteger(configStore.get("locvalidsec"), 0);
		mAccuracyMeters = NumberUtils.convertStringToInteger(configStore.get("locaccurancymeter"), 0);
		mMinDistanceMeters = NumberUtils.convertStringToInteger(configStore.get("locmindistance"), 0);
		mSyncIntervalSec = NumberUtils.convertStringToInteger(configStore.get("locsyncintervalsec"), 0);
		boolean showNotification = NumberUtils.convertStringToInteger(configStore.get("locshownotification"), 0) != 0;

		// Tracking off: nothing to do
		if (locType != LOC_TYPE_TRACKING) {
			Log.println("LocationService - Tracking disabled (loctype " + locType + ")");
			stopSelf();
			return START_NOT_STICKY;
		}

		if (showNotification) {
			startForeground(NOTIFICATION_ID, getNotification());
		}

		loadStoredLocations();

		// (Re)start the updates: GPS only, or GPS and network
		stopUpdates();
		try {
			long minTimeMs = Math.max(intervalSec, 1) * 1000L;
			if (mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, 0f, this, Looper.getMainLooper());
			}
			if (locMode != LOC_MODE_GPS && mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMs, 0f, this, Looper.getMainLooper());
			}
		} catch (SecurityException E) {
			Log.printException(this, E);
			stopSelf();
			return START_NOT_STICKY;
		}

		mHandler.removeCallbacks(mSyncRunnable);
		if (mSyncIntervalSec > 0) {
			mHandler.postDelayed(mSyncRunnable, mSyncIntervalSec * 1000L);
		}

		Log.println("LocationService - Tracking every " + intervalSec + " s, mode " + locMode);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopUpdates();
		mHandler.removeCallbacks(mSyncRunnable);
		stopForeground(true);
		mIsRunning = false;
		Log.println("LocationService - Destroyed");
		super.onDestroy();
	}

	private void stopUpdates() {
		try {
			mLocationManager.removeUpdates(this);
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	private Notification getNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.msgLocationTrackingActive), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(getString(R.string.msgLocationTrackingActive))
				.setOngoing(true)
				.build();
	}

	// -------------------------------------------------------------------------------------------
	// Positions
	// -------------------------------------------------------------------------------------------

	@Override
	public void onLocationChanged(Location location) {
		// Too imprecise, too old or too near the last one: not recorded
		if (mAccuracyMeters > 0 && location.hasAccuracy() && location.getAccuracy() > mAccuracyMeters) {
			return;
		}
		if (mValidSec > 0 && System.currentTimeMillis() - location.getTime() > mValidSec * 1000L) {
			return;
		}
		if (mMinDistanceMeters > 0 && mLastSavedLocation != null && location.distanceTo(mLastSavedLocation) < mMinDistanceMeters) {
			return;
		}
		mLastSavedLocation = location;

		String provider = location.getProvider();
		LocationData locationData = new LocationData(location.getTime(), location.getLatitude(), location.getLongitude(),
				location.getAltitude(), location.getSpeed(), false, location.getAccuracy(), location.getAccuracy(),
				"LocationType=" + provider, null, provider);
		LocationStore.getInstance().addLocation(locationData);

		try {
			DAOGpsData daoGpsData = AppDb.getInstance().getDAOFactory().getDAOGpsData();
			daoGpsData.massiveInsertOrReplaceRecord(locationData, true);
		} catch (Exception E) {
			Log.printException(this, E);
		}
		Log.println("LocationService - Position " + locationData.getLocationString());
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

	/**
	 * Positions recorded and not sent before the service (or the app) stopped
	 */
	private void loadStoredLocations() {
		LocationStore locationStore = LocationStore.getInstance();
		if (locationStore.size() > 0) return;
		try {
			DAOGpsData daoGpsData = AppDb.getInstance().getDAOFactory().getDAOGpsData();
			Vector<?> vRecords = daoGpsData.getRecord();
			if (vRecords == null) return;
			for (Object o : vRecords) {
				locationStore.addLocation((LocationData) o);
			}
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	// -------------------------------------------------------------------------------------------
	// Upload
	// -------------------------------------------------------------------------------------------

	private final Runnable mSyncRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mSyncRunning && LocationStore.getInstance().size() > 0) {
				mSyncRunning = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						syncLocations();
					}
				}, "LocationSync").start();
			}
			if (mIsRunning && mSyncIntervalSec > 0) {
				mHandler.postDelayed(this, mSyncIntervalSec * 1000L);
			}
		}
	};

	/**
	 * Sends the recorded positions; once the server has them they are dropped from the store and from gpstracker
	 */
	void syncLocations() {
		final LocationStore locationStore = LocationStore.getInstance();
		final Vector<LocationData> vSent = locationStore.get();
		final boolean[] done = {false};
		try {
			SyncLocationClient client = new SyncLocationClient(this, mServerUrl);
			client.setSyncLocationClientListener(new SyncLocationClientListener() {
				public void onSCLStartSync() {}
				public void onSCLStartUnloadData() {}
				public void onSCLUnloadData(String tableName, int recNum) {}
				public void onSCLUnloadDataError() {}
				public void onSCLStartConnect() {}
				public void onSCLConnectError() {}
				public void onSCLStartUpload() {}
				public void onSCLUploadError() {}
				public void onSCLStartDownload() {}
				public void onSCLDownloadError() {}
				public void onSCLLoginError() {}
				public void onSCLServerLoadDataError() {}
				public void onSCLExceptionMessage(Exception E, String msg) {
					Log.println("LocationService - " + msg + ": " + E);
				}
				public void onSCLEndSync(boolean doneOk) {
					done[0] = doneOk;
				}
			});
			client.syncLocationData(mServerUser, mServerPwd);
		} catch (Exception E) {
			Log.printException(this, E);
		}

		if (done[0]) {
			// Keep what was recorded meanwhile
			Vector<LocationData> vNow = locationStore.get();
			locationStore.clear();
			for (int i = vNow.size() - 1; i >= 0; i--) {
				if (!vSent.contains(vNow.get(i))) locationStore.addLocation(vNow.get(i));
			}
			try {
				DAOGpsData daoGpsData = AppDb.getInstance().getDAOFactory().getDAOGpsData();
				for (LocationData ld : vSent) {
					daoGpsData.deleteRecord(ld);
				}
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
		Log.println("LocationService - " + vSent.size() + " positions sent: " + done[0]);
		mSyncRunning = false;
	}

}
