/*
 * Callback for BeaconManager's changed beacon lists, empty on stop.
 */
package com.belsaro.mdc.android.advancedfeatures.beacon;

import com.belsaro.mdc.android.model.MdcBeacon;

import java.util.Vector;

public interface BeaconManagerListener {
	public void onBeaconsListChange (Vector<MdcBeacon> beacons);
}
