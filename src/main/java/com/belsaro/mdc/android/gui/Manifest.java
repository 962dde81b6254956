/*
 * Holds the names of two custom permissions as string constants in the nested permission class.
 */
package com.belsaro.mdc.android.gui;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belsaro.mdc.android.gui.econocom.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.belsaro.mdc.android.gui.permission.MAPS_RECEIVE";
    }
}
