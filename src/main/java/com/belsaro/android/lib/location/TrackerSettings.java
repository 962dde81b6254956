package com.belsaro.android.lib.location;

/**
 * What a LocationTracker listens to: providers, update spacing in time (ms) and distance (m), the
 * longest age (ms) of a stored location taken as a quick fix (-1: any) and the timeout (ms, -1: none).
 */
public class TrackerSettings {

	private boolean mUseGPS = true;
	private boolean mUseNetwork = true;
	private boolean mUsePassive = true;
	private long mMinTimeBetweenUpdates = 5 * 60 * 1000;
	private float mMetersBetweenUpdates = 100;
	private long mMaxTimeBetweenUpdates = -1;
	private int mTimeout = -1;

	public boolean shouldUseGPS() {
		return mUseGPS;
	}

	public TrackerSettings setUseGPS(boolean useGPS) {
		mUseGPS = useGPS;
		return this;
	}

	public boolean shouldUseNetwork() {
		return mUseNetwork;
	}

	public TrackerSettings setUseNetwork(boolean useNetwork) {
		mUseNetwork = useNetwork;
		return this;
	}

	public boolean shouldUsePassive() {
		return mUsePassive;
	}

	public TrackerSettings setUsePassive(boolean usePassive) {
		mUsePassive = usePassive;
		return this;
	}

	public long getMinTimeBetweenUpdates() {
		return mMinTimeBetweenUpdates;
	}

	public TrackerSettings setMinTimeBetweenUpdates(long ms) {
		mMinTimeBetweenUpdates = ms;
		return this;
	}

	public float getMetersBetweenUpdates() {
		return mMetersBetweenUpdates;
	}

	public TrackerSettings setMetersBetweenUpdates(float meters) {
		mMetersBetweenUpdates = meters;
		return this;
	}

	public long getMaxTimeBetweenUpdates() {
		return mMaxTimeBetweenUpdates;
	}

	public TrackerSettings setMaxTimeBetweenUpdates(long ms) {
		mMaxTimeBetweenUpdates = ms;
		return this;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public TrackerSettings setTimeout(int ms) {
		mTimeout = ms;
		return this;
	}
}
