package com.dalnedor.android.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Classe per gestire le dimensioni e interrogare la configurazione dello schermo del dispositivo
 */
public class Dimension {

    /**
     * Converte dp in pixel
     */
    public static int getPixelFromDP(Context context, float dps) {
        // Example: 10 dp at density 2.0 gives 20 px. The cast truncates any fraction.
        int res = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
        return res;
    }


    /**
     * Converte pixel in dp
     */
    public static int getDPFromPixels(Context context, float pixels) {
        // Example: 15 px at density 2.0 gives 7, because 7.5 is truncated.
        int res = (int)(pixels / context.getResources().getDisplayMetrics().density);
        return res;
    }

    /**
     * Restituisce vero se è un tablet
     */
    public static boolean isTablet(Context context){
        // The value comes from a resource boolean, so it depends on which resource qualifier
        // folder matches the device.
        return context.getResources().getBoolean(R.bool.com_dalnedor_android_utils_dimension_is_tablet);
    }

    /**
     * Restituisce vero se è uno smartphone
     */
    public static boolean isSmartphone(Context context){
        return !isTablet(context);
    }

    /**
     * Restituisce vero se l'app è in landscape
     */
    public static boolean isLandscape(Context context){
        // The value comes from a resource boolean chosen by resource qualifiers, not from the live
        // configuration.
        return context.getResources().getBoolean(R.bool.com_dalnedor_android_utils_dimension_is_landscape);
    }

    /**
     * Restituisce vero se l'app è in portrait
     */
    public static boolean isPortrait(Context context){
        return !isLandscape(context);
    }
}
