package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.beacon.BeaconManager;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSBeacon;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.MdcBeacon;

import java.util.Collection;
import java.util.Vector;

/**
 * Exposes beacon control to script (advertising, region, scan periods, beacon age and distance,
 * and the current beacon list) by delegating to the BeaconManager singleton. Every method first
 * calls checkBeacon, which returns false in all cases, so no call reaches BeaconManager. The
 * setters do nothing and getCurrentBeaconsList returns an empty string.
 */
public class JSMBeacon extends AJSM implements JSMEventID {

	private Context mContext = null;	

	
	public JSMBeacon(Context context) {
		mContext = context;
	}
	
	// The beacon system is disabled, so every beacon call is ignored
	private boolean checkBeacon() {
		Log.println("Unable to use beacons, beacon sytem is disabled.");
		return false;
	}
	
	@JavascriptInterface
	public void startAdvertising(boolean autoStartWhenAppStart) {
		if(checkBeacon()) { 
			AppParams p = AppParams.getInstance();
			// Stores the flag under "autostartbeacons" in AppParams before starting the manager.
			p.setValue("autostartbeacons", autoStartWhenAppStart);

			BeaconManager bm = BeaconManager.getInstance();
			bm.start();
		}
	}
	
	@JavascriptInterface
	public void stopAdvertising() {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.stop();
		} 
	}	

	@JavascriptInterface
    public void setRegion(String UUID, String idMajor, String idMinor) {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.setRegion(UUID, idMajor, idMinor);
		}
    }

	@JavascriptInterface
    public void clearCurrentBeaconsList(){
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.clearCurrentBeaconsList();
		}
    }

	@JavascriptInterface
    public String getCurrentBeaconsList(){
		// Stays "" whenever the beacon check fails. Script can tell this apart from the "[]" that
		// an empty list would serialize to.
		String s = "";
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			Collection<MdcBeacon> currentBeaconsList = bm.getCurrentBeaconsList();

			Vector<JSBeacon> vJsBeaconList = new Vector<JSBeacon>();
			// Each MdcBeacon is wrapped in a JSBeacon, so the JSON carries that model's fields
			// rather than MdcBeacon's.
			for (MdcBeacon beacon:currentBeaconsList) {
				JSBeacon jsBeacon = new JSBeacon(beacon);
				vJsBeaconList.add(jsBeacon);
			}
	
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			// Produces a pretty-printed JSON array; for example, two beacons give an array of two
			// JSBeacon objects.
			s = gson.toJson(vJsBeaconList);
		}
		return s;
    }	
	
	@JavascriptInterface
	public void setBackgroundScanPeriod(final long period) {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.setBackgroundScanPeriod(period);
		}
	}
	
	@JavascriptInterface
	public void setForegroundScanPeriod(final long period) {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.setForegroundScanPeriod(period);
		}
	}

	@JavascriptInterface
	public void setBeaconMaxAge(final long period) {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.setBeaconMaxAge(period);
		}
	}
	
	@JavascriptInterface
	public void setBeaconMinDistanceToChange(final double distance) {
		if(checkBeacon()) { 
			BeaconManager bm = BeaconManager.getInstance();
			bm.setBeaconMinDistanceToChange(distance);
		}
	}
}
