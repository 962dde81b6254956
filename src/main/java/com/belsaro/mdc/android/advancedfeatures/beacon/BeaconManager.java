/*
 * Wraps the AltBeacon library's manager as a process-wide singleton that ranges beacons and
 * reports a filtered list of nearby beacons to one listener. start binds the library to the
 * application, which must implement BeaconConsumer. Once the service connects,
 * onBeaconServiceConnect registers a range notifier and starts a worker thread. Each ranging
 * callback stamps the beacons it saw into a table keyed by their three identifiers, guarded by a
 * shared static lock. Every second the worker drops stale entries, rebuilds MdcBeacon objects and
 * fires onBeaconsListChange when the set of beacons changed or a distance moved beyond a
 * threshold.
 */
package com.belsaro.mdc.android.advancedfeatures.beacon;

import android.app.Application;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.MdcBeacon;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

public class BeaconManager {

	
	private static final boolean DEBUG_BEACON = true;
	
private static final String MESSAGE_LAYOUT_IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";


/**
 * Lower bound for setBeaconMaxAge: an age of 5000 ms or less is ignored and the previous value is
 * kept.
 */
private static final int LIMIT_BEACON_AGE = 5000;

/**
 * Lower bound for setBeaconMinDistanceToChange: a value of 0.5 or less is ignored.
 */
private static final double LIMIT_MIN_BEACON_DISTANCE_TO_CHANGE = 0.5;
	
	/**
	 * Guards mHsBeaconTimeList, which the ranging callback writes and the worker thread reads and
	 * prunes.
	 */
	private static final Object _lockBeaconTimeList = new Object();
	private BeaconManagerListener mBMListener;
	private boolean mIsRunning = false;
	private long mBackgroundScanPeriod = 30 * 1000;
	private long mForegroundScanPeriod = 2 * 1000;
	/**
	 * An entry not refreshed by a ranging callback within this many milliseconds is removed by the
	 * worker.
	 */
	private long mMaxBeaconAge = 15 * 1000; 
	/**
	 * A beacon present in both the previous and current lists counts as changed when its distance
	 * moved by more than this.
	 */
	private double mMinBeaconDistanceToChange = 0.5; 

	
	private Region mRegion = null;
	private org.altbeacon.beacon.BeaconManager mBeaconManager = null;


	private ComputeBeaconsThread mComputeBeaconsThread = null;
	private BackgroundPowerSaver mBackgroundPowerSaver = null;
	/**
	 * Latest sighting per beacon, keyed "id1-id2-id3"; seeing a beacon again replaces its entry
	 * and so refreshes its timestamp.
	 */
	private Hashtable<String,BeaconTime> mHsBeaconTimeList = new Hashtable<String, BeaconTime>();
	
	private static BeaconManager me = null;
	
	private BeaconManager() {
		
	}
	
	public static BeaconManager getInstance() {
		if (me == null) {
			me = new BeaconManager();
		}
		return me;
	}

	private void println(Object msg) {
		if (DEBUG_BEACON) Log.println("BEACON: "+ msg);
	}
	


	private void checkInit() throws Exception{
		if (!mIsRunning) throw new Exception("You must call start first");
	}
	
	private void beaconsInRegion (Collection<Beacon> beacons, Region region) {
		println("count beacons in region = "+ (beacons != null ? beacons.size() : 0));
		if (beacons!=null) {
			for (Beacon b : beacons) {
				println(b);
			}
			addNewBeacons(beacons);
		}
	}
	
	private void addNewBeacons(Collection<Beacon> currentBeacons){

		final long currentMillis = System.currentTimeMillis();

		synchronized (_lockBeaconTimeList) {
			for (Beacon b : currentBeacons) {
				// Example: identifiers abc, 1 and 2 give the key "abc-1-2", so each new sighting
				// of that beacon overwrites the same entry with the new time.
				String key = b.getId1()+"-"+ b.getId2()+"-"+ b.getId3();
				mHsBeaconTimeList.put(key, new BeaconTime(b, currentMillis));
				println("added new beacon: "+ key);
			}
		}
	}
	

	public void start () {

		if (!mIsRunning) {
			Application app = App.getInstance(); 
			synchronized (_lockBeaconTimeList) {
				// Clearing the table on each start keeps beacons from an earlier run out of the
				// first lists built in this run.
				mHsBeaconTimeList.clear();
			}
			
			mBeaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app);
			// Registers MESSAGE_LAYOUT_IBEACON so the library decodes advertisements in that
			// layout into Beacon objects with three identifiers.
			mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(MESSAGE_LAYOUT_IBEACON));
			if (mBackgroundPowerSaver == null) {
				mBackgroundPowerSaver = new BackgroundPowerSaver(app);
			}
			
			// Non-positive periods are skipped, leaving the library's own values in effect.
			if (mBackgroundScanPeriod > 0) {
				mBeaconManager.setBackgroundBetweenScanPeriod(mBackgroundScanPeriod);	
			}
			
			if (mForegroundScanPeriod > 0){
				mBeaconManager.setForegroundBetweenScanPeriod (mForegroundScanPeriod);
			}
		 
			// The cast requires the Application from App.getInstance to implement BeaconConsumer;
			// ranging begins later, in onBeaconServiceConnect, once the connection is reported.
			mBeaconManager.bind ((BeaconConsumer)app);
			mIsRunning = true;
			println ("Initialized. Service connecting...");
		}
	}
	
	public void onBeaconServiceConnect() { // beaconService connected...
		
		// Removing old notifiers and closing any previous worker first keeps a reconnect from
		// delivering each range callback twice or leaving two workers running.
		mBeaconManager.removeAllRangeNotifiers();
		if (mComputeBeaconsThread != null) {
			mComputeBeaconsThread.close();
		}
		mComputeBeaconsThread = new ComputeBeaconsThread();
		mComputeBeaconsThread.start();
		
		mBeaconManager.addRangeNotifier(new RangeNotifier() {
			@Override public void didRangeBeaconsInRegion(Collection<Beacon> beacons,  Region region) {
				beaconsInRegion(beacons, region);
			}
		});
		
		try {
			// Without a prior setRegion call the region has all identifiers null, which matches
			// every beacon.
			if (mRegion == null){
				mRegion = new Region("AllRegionRanging", null, null, null);
			}
			mBeaconManager.startRangingBeaconsInRegion(mRegion);
			println("Ranging started "+ mRegion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		println ("Service connected");
	}
	
	public void stop(){
		// With the flag cleared, the scan period setters do nothing until the next start.
		mIsRunning = false;
		
		try {
			mBeaconManager.unbind(App.getInstance());
		} catch (Exception e1) {
			//nothing
		}
		
		if (mComputeBeaconsThread != null) {
			mComputeBeaconsThread.close();
		}
		println("####################### Beacons list changed fire event: stop (0)");
		// An empty list tells the listener that no beacons are present after stopping.
		if (mBMListener!=null) {
			mBMListener.onBeaconsListChange(new Vector<MdcBeacon>());
		}
		println ("Service closed");
	}
	
	
	/**
	 * Empty or unparsable strings become null identifiers, which act as wildcards in the Region. A
	 * null string throws inside the try and is also turned into null. The region takes effect the
	 * next time onBeaconServiceConnect starts ranging. The raw strings are saved as JSON under
	 * "lastbeaconsregion".
	 */
	public void setRegion (String uid1, String uid2, String uid3) {
		Identifier id1 = null;
		try {
			if (uid1.length()>0)id1 = Identifier.parse(uid1);
		} catch (Exception e) {
			println("setRegion unable to parse id1: "+ uid1 +", use null");
		}
		Identifier id2 = null;
		try {
			if (uid2.length()>0)id2 = Identifier.parse(uid2);
		} catch (Exception e) {
			println("setRegion unable to parse id2: "+ uid2 +", use null");
		}
		Identifier id3 = null;
		try {
			if (uid3.length()>0)id3 = Identifier.parse(uid3);
		} catch (Exception e) {			
			println("setRegion unable to parse id3: "+ uid3 +", use null");
		}

		mRegion = new Region("UserRegion", id1, id2, id3);
		
		//save to appParams ...
		Gson gson = new Gson();
		String jsStoreRegion = gson.toJson(new StoreBeaconRegion(uid1, uid2, uid3), StoreBeaconRegion.class);    	
    	AppParams.getInstance().setValue("lastbeaconsregion", jsStoreRegion);
	}
	
	/**
	 * Works only while running; the stored period changes only after the library accepts it, and a
	 * call made before start is dropped, so start then uses the 30 s default.
	 */
	public void setBackgroundScanPeriod (long period) {
		if (mIsRunning) {
			try {
				mBeaconManager.setBackgroundBetweenScanPeriod (period);
				mBeaconManager.updateScanPeriods();
				mBackgroundScanPeriod = period;
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
	}
	
	public void setForegroundScanPeriod (long period) {
		if (mIsRunning) {
			try {
				mBeaconManager.setForegroundBetweenScanPeriod (period);
				mBeaconManager.updateScanPeriods();
				mForegroundScanPeriod = period;
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
	}
	
	/**
	 * Example: 3000 is ignored because it is at most 5000; 20000 becomes the age limit read by the
	 * worker on its next pass.
	 */
	public void setBeaconMaxAge (long period) {
		if (period > LIMIT_BEACON_AGE) {
			mMaxBeaconAge = period;
		}
	}
	
	public void setBeaconMinDistanceToChange (double distance) {
		if (distance > LIMIT_MIN_BEACON_DISTANCE_TO_CHANGE) {
			mMinBeaconDistanceToChange = distance;
		}
	}
	
	public void setBeaconManagerListener (BeaconManagerListener bml) {
		mBMListener = bml;
	}
	
	public void removeBeaconManagerListener() {
		mBMListener = null;
	}

	
	/**
	 * Returns null before the first service connection; otherwise the snapshot from the last
	 * change event, the same Vector passed to the listener.
	 */
	public Collection<MdcBeacon> getCurrentBeaconsList() {
		Collection<MdcBeacon> result = null;
		if (mComputeBeaconsThread != null) {
			result = mComputeBeaconsThread.getCurrentBeaconsList();
		}
		return result;
	}
	
	/**
	 * Emptying the table makes the worker's next pass build an empty list, which differs in size
	 * from any non-empty previous list and so fires a change event.
	 */
	public void clearCurrentBeaconsList() {
		synchronized (_lockBeaconTimeList) {
			mHsBeaconTimeList.clear();
		}
		if (mComputeBeaconsThread != null) {
		}
	}
	
	
	/**
	 * Pairs a ranged Beacon with the wall-clock time of the callback that last reported it.
	 */
	private class BeaconTime {
		
		private Beacon beacon;
		private long millis;
		
		public BeaconTime (Beacon b, long millis) {
			this.beacon = b;
			this.millis = millis;
		}

		public Beacon getBeacon() {
			return beacon;
		}

		public long getMillis() {
			return millis;
		}
		
		public void setMillis (long millis) {
			this.millis = millis;
		}

		@Override
		public String toString() {
			return "BeaconTime{" +
					"beacon=" + beacon +
					", millis=" + millis +
					'}';
		}
	}
	
	
	/**
	 * Polling worker that turns the sighting table into MdcBeacon lists and decides when the
	 * listener must be told.
	 */
	private class ComputeBeaconsThread extends Thread{
		
		private static final int INTERVAL_MILLIS = 1000;
		
		private final Object _lockBeaconsList = new Object();
		
		private boolean mIsRunning = false;
		private boolean mIsTerminated = true;
		/**
		 * Holds clones of the last reported list as the baseline for the next comparison;
		 * mCurrentBeaconListCopy is the last reported snapshot handed out.
		 */
		private Vector<MdcBeacon> mPreviousBeaconList = new Vector<MdcBeacon>();
		private Vector<MdcBeacon> mCurrentBeaconList = new Vector<MdcBeacon>();
		private Vector<MdcBeacon> mCurrentBeaconListCopy = new Vector<MdcBeacon>();
		
		public ComputeBeaconsThread () {
			//empty
		}

		/**
		 * Linear match on all three identifiers; returns null when the beacon was not in the last
		 * reported list.
		 */
		private MdcBeacon getPreviousBeacon (MdcBeacon currentBeacon) {

			//search inside previous list by bId1-2-3
			MdcBeacon mbP = null;
			for (MdcBeacon mb : mPreviousBeaconList) {
				boolean equalsBeacon = mb.getId1().equals(currentBeacon.getId1()) &&
										mb.getId2().equals(currentBeacon.getId2()) &&
										mb.getId3().equals(currentBeacon.getId3());
				if (equalsBeacon){
					//found
					mbP = mb;
					break;
				}
			}
			return mbP;
		}
		
		public void close(){
			mIsRunning = false;
			// interrupt wakes the worker from its sleep so it sees the cleared flag without
			// waiting out the interval.
			interrupt();
		}
		
		public Collection<MdcBeacon> getCurrentBeaconsList(){
			synchronized (_lockBeaconsList) {
				return mCurrentBeaconListCopy;				
			}
		}
		
		public void clearCurrentBeaconsList() {
			synchronized (_lockBeaconsList) {
				mCurrentBeaconList.clear();
				mPreviousBeaconList.clear();
				mCurrentBeaconListCopy.clear();
			}
		}
		
		@Override
		public void run() {
			
			mIsRunning = true;
			mIsTerminated = false;
			boolean beaconListChanged = false;
			
			while (mIsRunning) {
				
				
				// Interruptions are swallowed; the flag check right after is what ends the loop.
				try {Thread.sleep(INTERVAL_MILLIS);} catch (Exception E) {}
				if (!mIsRunning) break;
				
				//remove expired beacon...
				final long currentMillis = System.currentTimeMillis();
				synchronized (_lockBeaconTimeList) {
					Vector<String> vOfBeaconToRemove = new Vector<String>();
     					// Keys are collected first and removed afterwards, because removing
     					// entries while iterating the key set would break the iteration.
     					for (String key : mHsBeaconTimeList.keySet()) {
						BeaconTime b = mHsBeaconTimeList.get(key);
						// Example: with the default 15000 ms age, an entry stamped at 100000 is
						// removed on the first pass at or after 115001.
						if ((b.getMillis() != currentMillis) && (currentMillis - b.getMillis() > mMaxBeaconAge)) {
							vOfBeaconToRemove.add(key);							
						}
					}
					for (String key : vOfBeaconToRemove) {
						mHsBeaconTimeList.remove(key);
					}
					
					//create beacons ...
					mCurrentBeaconList.clear();
					for (BeaconTime bT :  mHsBeaconTimeList.values()){
						Beacon b = bT.getBeacon();
						MdcBeacon mdcB = new MdcBeacon(b.getBeaconTypeCode(), b.getId1().toString(), b.getId2().toString(), b.getId3().toString(), b.getServiceUuid(), 
								b.getDistance(), b.getManufacturer(), b.getRssi(), b.getTxPower());
						mCurrentBeaconList.add(mdcB);
					}					
				}
				
				//check for beacon list changed and fire event !
				synchronized (_lockBeaconsList) {
					// A size difference is a change; otherwise each current beacon must be found
					// in the previous list with its distance within the threshold. Example: with a
					// threshold of 0.5 and a previous distance of 2.0, 2.6 gives 0.6 and fires,
					// while 2.4 does not.
					beaconListChanged = mCurrentBeaconList.size() != mPreviousBeaconList.size();
					
					if (!beaconListChanged) {
						//same size beacon...
						//check for same Beacon ...check for distance...
						for (MdcBeacon mbC : mCurrentBeaconList) {
							
							MdcBeacon mbP = getPreviousBeacon(mbC);
							if (mbP == null) {
								beaconListChanged = true;
								break;
							}
							
							//check for distance difference...
							double distanceDiff = Math.abs(mbC.getDistance() - mbP.getDistance());
							if (distanceDiff > mMinBeaconDistanceToChange) {
								beaconListChanged = true;
								break;
							}
						}
					}

					if (beaconListChanged) {
						mPreviousBeaconList.clear();
						for (MdcBeacon mbC : mCurrentBeaconList) {
							// Clones keep the comparison baseline apart from the objects handed to
							// the listener.
							mPreviousBeaconList.add (mbC.clone());
						}
						// A fresh Vector goes to the listener and getCurrentBeaconsList, so the
						// clear() on the next pass does not empty what they hold.
						mCurrentBeaconListCopy = (Vector<MdcBeacon>) mCurrentBeaconList.clone(); //for sync reason
						println("####################### Beacons list changed fire event: "+ mCurrentBeaconListCopy.size());
						if (mBMListener!=null) {
							// The listener runs on the worker thread while _lockBeaconsList is
							// held.
							mBMListener.onBeaconsListChange(mCurrentBeaconListCopy);
						}
					}

				}
			} // end while
			
			println("ComputeBeaconsThread End");
			mIsTerminated = false;
		}
		
	}
	
	/**
	 * Form in which setRegion serializes the raw region strings with Gson.
	 */
	public static final class StoreBeaconRegion {
		
		private String id1;
		private String id2;
		private String id3;

		public StoreBeaconRegion(String id1, String id2, String id3) {
			this.id1 = id1;
			this.id2 = id2;
			this.id3 = id3;
		}
		public String getId1() {
			return id1;
		}
		public String getId2() {
			return id2;
		}
		public String getId3() {
			return id3;
		}				
	} 
	
}
