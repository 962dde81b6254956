package com.dalnedor.android.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Classe per gestire ed interrogare l'infrastruttura bluetooth del dispositivo
 */
public class Bluetooth {

    /**
     * Consente di definire se l'infrastruttura di comunicazione bluetooth a basso consumo (smart)
     * è disponibile
     *
     * @return boolean
     */
    public static boolean isBLEAvailable(Context context) {
        boolean result = false;
        // Returns false on API levels below ICE_CREAM_SANDWICH_MR1, or when the device does not
        // declare the Bluetooth LE feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Richiede all'utente di abilitare il bluetooth
     *
     * @param activity    Activity
     * @param resquetCode Codice di richiesta
     */
    public static void enableBLE(Activity activity, int resquetCode) {
        // The user's answer comes back in onActivityResult with resquetCode. RESULT_OK means
        // Bluetooth was turned on.
        activity.startActivityForResult(getEnableBLEIntent(), resquetCode);
    }

    /**
     * Consente di abilitare il bluetooth attraverso {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @return Intent
     */
    public static Intent getEnableBLEIntent() {
        // This shows the system dialog asking the user to turn Bluetooth on. It does not enable
        // Bluetooth by itself.
        return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    }
}
