/*
 * Gives page scripts location services: a one-shot lookup that answers through events, a check of
 * the device setting, and start and stop of the app's background tracker. getLocation asks the
 * hosting activity for fine-location permission, then runs a LocationTracker configured from an
 * accuracy code and a clamped timeout. Results go back through the listener inherited from the
 * base class, tagged with the caller's idRef and carrying either an address with coordinates or a
 * timeout. The tracker methods set the "loctype" parameter before delegating to the AppLocation
 * singleton.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.location.LocationTracker;
import com.belsaro.android.lib.location.TrackerSettings;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.app.AppLocation;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.util.List;
import java.util.Locale;

public class JSMLocation extends AJSM implements JSMEventID {

    /**
     * Accuracy codes for getLocation: -1 enables GPS only, -2 enables the network and passive
     * providers, and any other value enables none of the three.
     */
    private static final int HIGH_ACCURANCY = -1;
    private static final int LOW_ACCURANCY = -2;

    /**
     * getLocation casts this to FrmMdcApp to request the permission; it is also the geocoder's
     * context.
     */
    private Context mContext = null;

    public JSMLocation(Context context) {
        mContext = context;
    }

    // Resolve the location to a readable address, falling back to the coordinates
    private String getAddress(@NonNull  Location location) {
        // Asks for at most one result; geocoder errors are logged and treated as no result.
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String addressText;
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        }
        catch (Exception E) {
            Log.printException(this, E);
        }

        if (addresses != null && addresses.size() > 0 ) {
            Address address = addresses.get(0);
            addressText = String.format("%s, %s, %s",
                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                    address.getLocality(),
                    address.getCountryName());
        }
        else {
            // Fallback when no address is found: latitude 45.5 and longitude 9.25 give "Lat. 45.5
            // Lng. 9.25".
            addressText = String.format("Lat. " +
                    location.getLatitude() +
                    " Lng. " +
                    location.getLongitude());
        }

        return addressText;
    }






    @JavascriptInterface
    public void getLocation (int idRef, int accuracy, int timeoutSec) {
        // With no listener the call does nothing, since every outcome is reported only through it.
        if (mJsmEventListener != null) {

            ((FrmMdcApp) mContext).getPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                 0,
                                                 new FrmModel.RequestPermessionCallback() {
                                                 @Override
                                                 public void onPermissionGranted(int requestCode) {

                                                        // request OK
                                                        TrackerSettings settings = new TrackerSettings();
                                                         settings.setUseGPS(accuracy == HIGH_ACCURANCY);
                                                         settings.setUseNetwork(accuracy == LOW_ACCURANCY);
                                                         settings.setUsePassive(accuracy == LOW_ACCURANCY);

                                                         // The clamp tests the seconds value: 5 becomes 10000
                                                         // ms, 30 stays 30000 ms and 90 becomes 60000 ms, so
                                                         // a huge input whose product would overflow is still
                                                         // replaced by 60000.
                                                         int timeoutMillis =  timeoutSec * 1000;
                                                         if (timeoutSec < 10)  timeoutMillis = 10000;
                                                         if (timeoutSec > 60)  timeoutMillis = 60000;
                                                         settings.setTimeout(timeoutMillis);

                                                         LocationTracker locationTracker = new LocationTracker(mContext, settings) {
                                                                                                                   @Override
                                                                                                                   public void onLocationFound(@NonNull LocationTracker locationTracker,
                                                                                                                                               @NonNull Location location,
                                                                                                                                               boolean quickFix) {
                                                                                                                                                    // The address lookup runs here, before the event is
                                                                                                                                                    // fired, so reporting the result waits on the
                                                                                                                                                    // geocoder.
                                                                                                                                                    String address = getAddress(location);
                                                                                                                                                   double lat = location.getLatitude();
                                                                                                                                                   double lng = location.getLongitude();

                                                                                                                                                   // Return address to java script
                                                                                                                                                   mJsmEventListener.onJSMEvent(EVENT_ID_JSMLOCATION_ON_LOCATION, null, idRef, address, lat, lng);

                                                                                                                                                   // stop listening
                                                                                                                                                   stopListen();
                                                                                                                                                 }

                                                                                                                   @Override
                                                                                                                   public void onTimeout(@NonNull LocationTracker locationTracker) {
                                                                                                                                                // Return information of fail to java script
                                                                                                                                                mJsmEventListener.onJSMEvent(EVENT_ID_JSMLOCATION_ON_TIMEOUT, null, idRef);
                                                                                                                                                // stop listening
                                                                                                                                                stopListen();
                                                                                                                                            }
                                                                                                             };

                                                         // Starts the lookup; both callbacks call stopListen
                                                         // after reporting, so the tracker stops after the
                                                         // first fix or timeout.
                                                         locationTracker.quickFix();
                                                     }

                                                 // A denial is reported with the same timeout event,
                                                 // so the script cannot tell it apart from a timeout.
                                                 @Override
                                                 public void onPermissionDenied(int requestCode) {
                                                     // report location permission problem to java script
                                                     mJsmEventListener.onJSMEvent(EVENT_ID_JSMLOCATION_ON_TIMEOUT, null, idRef);
                                                     }
                                                  });
        }
    }



    @JavascriptInterface
    public boolean isDeviceLocationEnabled () {
        return AppLocation.getInstance().isLocationEnabled("");
    }

    @JavascriptInterface
    public void showMessageDeviceLocationSettings () {
        // Only fires the event; the listener decides how the settings message is shown.
        if (mJsmEventListener != null) mJsmEventListener.onJSMEvent(EVENT_ID_JSMLOCATION_SHOW_DEVICE_LOCATION_SETTINGS, null);
    }

    @JavascriptInterface
    public boolean isLocationTrackerRunning () {
        return AppLocation.getInstance().isLocationTrackerRunning();
    }

    @JavascriptInterface
    public void startLocationTracker () {
        // "loctype" is set to 2 on start and back to 0 on stop, so the stored parameter follows
        // tracker changes made from scripts.
        AppParams.getInstance().setValue("loctype", 2);
        AppLocation.getInstance().startLocationTracker();
    }

    @JavascriptInterface
    public void stopLocationTracker () {
        AppParams.getInstance().setValue("loctype", 0);
        AppLocation.getInstance().stopLocationTracker();
    }
}
