/*
 * Keeps the app's location features behind one lazily created instance. It checks whether GPS or
 * network location is switched on and can ask the user to open the system location settings. It
 * starts and stops LocationService, passing it tracker parameters copied from AppParams.
 * getCurrentLocation runs a one-shot LocationTracker request and reports the fix, a timeout, or a
 * refused start through LastLocationCallBack.
 */
package com.belsaro.mdc.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.location.LocationTracker;
import com.belsaro.android.lib.location.TrackerSettings;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.location.LocationService;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;

/**
 * AppLocation class
 * 
 */
public class AppLocation {

    /**
     * These mirror the platform Criteria constants, and getCurrentLocation only tests for FINE. In
     * the platform, ACCURACY_LOW and ACCURACY_FINE share a value, so passing LOW also selects GPS.
     * HIGH, MEDIUM and COARSE select network plus passive.
     */
    public final static int CRITERIA_ACCURACY_LOW = Criteria.ACCURACY_LOW;
    public final static int CRITERIA_ACCURACY_MEDIUM = Criteria.ACCURACY_MEDIUM;
    public final static int CRITERIA_ACCURACY_HIGH = Criteria.ACCURACY_HIGH;
    public final static int CRITERIA_ACCURACY_FINE = Criteria.ACCURACY_FINE;
    public final static int CRITERIA_ACCURACY_COARSE = Criteria.ACCURACY_COARSE;

    /**
     * Passing this to isLocationEnabled selects the branch that accepts either GPS or network.
     */
    public final static String NOT_SPECIFIED_PROVIDER = "";
    public final static String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
    public final static String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;

    private static AppLocation me = null;

    private AppLocation() {
        _init(true);
    }

    private void _init(boolean bFirstInit) {

        // Log
        String sMsg = "AppLocation - ";
        sMsg += (bFirstInit) ? "Created" : "Initialized";
        sMsg += " succesfuly.";
        Log.println(sMsg);
    }

    /**
     * The instance is created on the first call and reused afterwards, and the constructor logs
     * its creation once.
     */
    public static AppLocation getInstance() {
        if (me == null) {
            me = new AppLocation();
        }
        return me;
    }

    /**
     * Get LocationTracker state
     * 
     * @return true if the location service is running
     */
    public boolean isLocationTrackerRunning() {
        return LocationService.isRunning();
    }

    /**
     * Check if device location by provider, is enable
     * 
     * @see #AppLocation.GPS_PROVIDER
     * @see #AppLocation.NETWORK_PROVIDER
     * @see #AppLocation.NOT_SPECIFIED_PROVIDER
     * @return true if location is active
     */
    public boolean isLocationEnabled(String sProvider) {
        boolean bRet = false;
        boolean bGpsProvider = false;
        boolean bNetworkProvider = false;
        // Both providers are queried on every call, whatever provider is asked for.
        LocationManager locManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE );

        // Check by provider
        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            bGpsProvider = true;
        if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            bNetworkProvider = true;

        // sProvider must not be null, since equals is called on it. Any string other than the
        // three constants returns false. For example, with GPS off and network on, GPS_PROVIDER
        // gives false and NOT_SPECIFIED_PROVIDER gives true.
        if (sProvider.equals(GPS_PROVIDER))
            bRet = bGpsProvider;
        else if (sProvider.equals(NETWORK_PROVIDER))
            bRet = bNetworkProvider;
        else if (sProvider.equals(NOT_SPECIFIED_PROVIDER)) {
            if (bGpsProvider || bNetworkProvider)
                bRet = true;
        }

        // Return
        return bRet;
    }

    /**
     * Get if LocationTracker is enable in AppParams
     * 
     * @return true if the location type param enables the tracker
     */
    public boolean isLocationTrackerEnabled() {

        // LocationType mode to remember
        int iLocType = AppParams.getInstance().getIntValue("loctype");

        // Check LocType param and return
        return (iLocType == AppGlobalConstant.LOCATION_TYPE_ALWAYS);
    }

    /**
     * Show a confirmation dialog if true the user will be redirected to the location settings of all providers.
     */
    public void showMessageDeviceLocationSettings(final Activity activity) {
        try {

            // Once the user answers No, this stored flag is false, so later calls show nothing.
            boolean bShowMessage = AppParams.getInstance().getBooleanValue("showloactionsettings");

            if (bShowMessage) {

                // AppGuiCustomization
                AppGuiCustomization appGuiCustom = AppGuiCustomization.getInstance();
                CustomDialogBuilder builder = new CustomDialogBuilder(activity);
                builder.setAccentColor(appGuiCustom.getAccentColor());
                builder.setTitle(appGuiCustom.getActionBarTitle());
                builder.setContent(activity.getResources().getString(R.string.msgAskToShowDeviceLocationSettings));
                // Back and outside taps cannot dismiss the dialog, so the user must choose Yes or
                // No.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getResources().getString(com.belsaro.mupdf.R.string.yes), new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDeviceLocationSettings(activity);
                    }
                });
                builder.setNegativeButton(activity.getResources().getString(com.belsaro.mupdf.R.string.no), new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The No choice is saved in AppParams, so it outlasts this dialog.
                        AppParams.getInstance().setValue("showloactionsettings", false);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    /**
     * Show device settings for location providers
     */
    public void showDeviceLocationSettings(Activity activity) {
        try {

            // Action intent
            Intent intAction = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Any failure to start the settings screen is only printed and is not passed to the
            // caller.
            activity.startActivity(intAction);

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Start tracking current location
     */
    public void startLocationTracker() {

        // Log
        Log.println("AppLocation - Starting...");

        // Check if location is off
        if (!isLocationEnabled(NOT_SPECIFIED_PROVIDER)) {
            // Show localized msg for user
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // A Toast needs a Looper, so the message is shown only on the main thread. From
                // other threads the warning is skipped silently, and in both cases the service is
                // still started.
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.msgLocationServiceIsOff), Toast.LENGTH_SHORT).show();
            }

        }

        // Start location tracker
        Bundle b = new Bundle();
        // These Bundle keys are what the service receives. Several differ from the AppParams keys
        // they are read from; for example, locints is sent as locintsec and
        // locpositionaccuracymeters as locaccurancymeter.
        b.putString("serverurl", AppParams.getInstance().getStringValue("serverurl"));
        b.putString("serveruser", AppParams.getInstance().getStringValue("serveruser"));
        b.putString("serverpwd", AppParams.getInstance().getStringValue("serverpwd"));
        b.putInt("loctype", AppParams.getInstance().getIntValue("loctype"));
        b.putInt("locmode", AppParams.getInstance().getIntValue("locmode"));
        b.putInt("locintsec", AppParams.getInstance().getIntValue("locints"));
        b.putInt("locvalidsec", AppParams.getInstance().getIntValue("locpositionvalidsec"));
        b.putInt("locaccurancymeter", AppParams.getInstance().getIntValue("locpositionaccuracymeters"));
        b.putInt("locmindistance", AppParams.getInstance().getIntValue("locpositionminmeterstosave"));
        b.putInt("locshownotification", AppParams.getInstance().getIntValue("locshownotification"));
        b.putInt("locsyncintervalsec", AppParams.getInstance().getIntValue("locsyncintervalsec"));

        // The intent is built on the application context, so the service is not bound to any
        // activity.
        Intent intent = new Intent(App.getInstance(), LocationService.class);
        intent.putExtras(b);

        // Start the service using the application context.
        App.getInstance().startService(intent);
    }

    /**
     * Stop tracking current location
     */
    public void stopLocationTracker() {

        // Log
        Log.println("AppLocation - Stopping.");

        // Stop service
        Intent intent = new Intent(App.getInstance(), LocationService.class);
        // stopService matches the service by class, so no extras are needed here.
        App.getInstance().stopService(intent);
    }

    // -------------

    /**
     * Get current physical location; the result is delivered to the callback
     */
    public void getCurrentLocation(Context context, int criteraAccurancy, int timeoutSec, final LastLocationCallBack callBack) {

        // timeoutSec is converted from seconds to milliseconds and then raised to at least 10
        // seconds. For example, 3 becomes 3000 and then 10000, while 30 becomes 30000 unchanged.
        timeoutSec *= 1000;

        if(timeoutSec < 10000) {
            timeoutSec = 10000;
        }

        // Create Settings
        TrackerSettings settings = new TrackerSettings();
        // FINE uses GPS only. Every other accuracy uses network and passive providers instead.
        if(criteraAccurancy == CRITERIA_ACCURACY_FINE) {
            settings.setUseGPS(true);
            settings.setUseNetwork(false);
            settings.setUsePassive(false);
        }
        else {
            settings.setUseGPS(false);
            settings.setUseNetwork(true);
            settings.setUsePassive(true);
        }
        // Updates are at least 1000 ms apart, and -1 is passed as the maximum interval between
        // updates.
        settings.setMinTimeBetweenUpdates(1000);
        settings.setMaxTimeBetweenUpdates(-1);
        settings.setTimeout(timeoutSec);

        try {

            // Create Location Tracker
            LocationTracker locationTracker = new LocationTracker(context, settings) {

                @Override
                public void onLocationFound(@NonNull LocationTracker tracker, @NonNull Location location, boolean isQuickFix) {
                    // Listening stops on the first fix, so the caller gets one result per request.
                    stopListen();

                    // Notify delegate
                    if(callBack != null) {

                        String sSourceProvider = location.getProvider();
                        // This field carries only a label of the form LocationType=gps, not an
                        // NMEA sentence.
                        String sNMEA = "LocationType=" + sSourceProvider;
                        double dbAccuracyMeters = location.getAccuracy();
                        double dbLatitude = location.getLatitude();
                        double dbLongitude = location.getLongitude();
                        double dbAltitude = location.getAltitude();
                        double dbSpeed = location.getSpeed();
                        long lDbTimestamp;
                        // The mock-provider flag is always reported as false.
                        boolean isFromMockProvider = false;
                        if(location!=null)
                            lDbTimestamp = location.getTime();
                        else
                            lDbTimestamp = System.currentTimeMillis();

                        // The same accuracy value fills two arguments of LocationData.
                        LocationData lastLocation = new LocationData(lDbTimestamp, dbLatitude, dbLongitude, dbAltitude, dbSpeed, isFromMockProvider, dbAccuracyMeters, dbAccuracyMeters, sNMEA, null, sSourceProvider);
                        callBack.onLocationAvailable(lastLocation);
                    }
                }

                @Override
                public void onTimeout(@NonNull LocationTracker tracker) {

                    if(callBack != null) {
                        // true tells the caller that no fix arrived before the timeout.
                        callBack.onLocationNotAvailable(true);
                    }

                }

            };

            // quickFix starts the request. If a SecurityException is thrown, the callback gets
            // forTimeout=false.
            locationTracker.quickFix();

        } catch (SecurityException e) {
            Log.printException(this, e);
            if(callBack != null) {
                // false tells the caller that the request was refused at start rather than timed
                // out.
                callBack.onLocationNotAvailable(false);
            }
        }
    }

    /**
     * Only getCurrentLocation uses this callback. The boolean on onLocationNotAvailable separates
     * a timeout (true) from a SecurityException (false).
     */
    public interface LastLocationCallBack {
        public void onLocationAvailable(LocationData lastLocation);
        public void onLocationNotAvailable(boolean forTimeout);
    }

    /**
     * END - Get current physical location
     */
}
