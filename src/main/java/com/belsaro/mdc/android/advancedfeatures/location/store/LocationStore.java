/*
 * Keeps the most recent location fixes in memory, newest first, in a single shared instance capped
 * at 1000 entries. addLocation, get and clear all lock on _lock, and get hands back a copy of the
 * list, so callers can iterate it while new fixes are added.
 */
package com.belsaro.mdc.android.advancedfeatures.location.store;

import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;

import java.util.Vector;

public class LocationStore {
	
	static final private Object _lock = new Object();
	
	private static final int MAX_STORED_LOCATION_COUNT = 1000;
	private static LocationStore me = null;
	private Vector<LocationData> mListOfLocationData = null;
	
	
	private LocationStore() {
		mListOfLocationData = new Vector<LocationData>();
	}

	public static LocationStore getInstance(){
		if (me==null)
			me = new LocationStore();
		return me;
	}
	
	
	public void addLocation(LocationData locationData) {
		synchronized(_lock) {
			// Each new fix goes in at index 0, and the last one is dropped on overflow: with 1000
			// stored, adding one more removes the oldest.
			mListOfLocationData.add(0, locationData);
			if (mListOfLocationData.size()>MAX_STORED_LOCATION_COUNT)
				mListOfLocationData.remove(mListOfLocationData.size()-1);
		}
	}
	
	public Vector<LocationData> get() {
		synchronized(_lock) {
			// The copy is shallow: the list is new, but its LocationData objects are shared.
			return (Vector<LocationData>) mListOfLocationData.clone();
		}
	}
	
	public void clear() {
		synchronized(_lock) {
			mListOfLocationData.clear();
		}
	}
	
	public int size() {
		// Runs without _lock; Vector's own synchronization makes the count consistent, though it
		// may change right away.
		return mListOfLocationData.size();
	}
	
}
