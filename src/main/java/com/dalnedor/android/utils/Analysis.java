package com.dalnedor.android.utils;

import android.util.Log;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Definisce metodi per effettuare l'analisi delle performance
 *
 * @code ***********************************************************************************************
 * //START -> LOG for performance
 * String cookie = System.nanoTime() + ""; // VALORE UNIVOCO PER BANCA E MODALITA
 * if (BuildConfig.DEBUG) Analysis.analyzePerformances(getClass().getSimpleName(),
 * cookie, Analysis.START, key, mode.toString());
 * //END -> LOG for performance
 * <p>
 * //START -> LOG for performance
 * if (BuildConfig.DEBUG) Analysis.analyzePerformances(getClass().getSimpleName(),
 * cookie, Analysis.END);
 * //END -> LOG for performance
 * <p>
 * *****************************[ATTENZIONE]*************************************************************
 * <p>
 * CONTROLLARE VALORE STRINGA COOKIE CHE DEVE ESSERE UNIVOCO, IN QUESTO ESEMPIO VIENE INSERITA
 * KEY + TIPO CHIAMATA
 *
 */
public class Analysis {

    // @code: MAPPA CHE TIENE I DATI
    private static final HashMap<String, Data> loggedData = new HashMap<>();

    private Analysis() {
    }

    /**
     * Definisce il tipo di operazione da compiere
     */
    @IntDef({Analysis.START, Analysis.END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    // QUESTA PARTICOLARE ANALISI SI PREOCCUPA DI FARE IL PAIR DI START/END ALL'INTERNO DEI PARAMETRI
    public static final int START = 0;
    public static final int END = 1;

    /**
     * @code ***********************************************************************************************
     * //START -> log for performance
     * if (BuildConfig.DEBUG) Analysis.analyzePerformances(getClass().getSimpleName(),
     * KEY, Analysis.START, "msg1", "msg2");
     * //END -> log for performance
     * <p>
     * .........
     * <p>
     * //START -> log for performance
     * if (BuildConfig.DEBUG) Analysis.analyzePerformances(getClass().getSimpleName(),
     * KEY, Analysis.END);
     * //END -> log for performance
     * *****************************[ATTENZIONE]*************************************************************
     * CONTROLLARE VALORE STRINGA KEY CHE DEVE ESSERE UNIVOCO
     *
     */
    public synchronized static void analyzePerformances(String TAG, @NonNull String KEY, @Type int type, String... tags) {
        // The method is already synchronized on Analysis.class. Locking the map as well keeps it
        // consistent with any other code that locks loggedData.
        synchronized (Analysis.loggedData) {
            Data v = Analysis.loggedData.get(KEY);
            // A new Data object only enters the map through the put below. An END for an unknown
            // key therefore stores a record with only the end time set.
            if (v == null) v = new Data();
            switch (type) {
                case Analysis.START:
                    v.time_start = System.currentTimeMillis();
                    v.time_end = -1;
                    break;
                case Analysis.END:
                    v.time_end = System.currentTimeMillis();
                    break;
                // Any type other than END is handled like START: the timer restarts and any
                // earlier end time is cleared.
                default:
                    v.time_start = System.currentTimeMillis();
                    v.time_end = -1;
                    break;
            }
            // Tags from the START call and the END call all go into the same list, in call order.
            if (tags != null)
                for (int i = 0; i < tags.length; i++)
                    v.messages.add(tags[i]);

            // The line is logged only once both times are set. Example: START at 1000 ms with tags
            // "a" and "b", then END at 1250 ms, logs "KEY:|a|b|:time=250".
            if (v.time_end > -1 && v.time_start > -1) {
                long OPERATION_TIME = v.time_end - v.time_start;
                String LINE = KEY;
                if (v.messages != null && v.messages.size() > 0) {
                    LINE += ":|";
                    for (String s : v.messages)
                        LINE += s + "|";
                }
                LINE += ":time=" + OPERATION_TIME;
                Log.d(TAG, LINE);

                // Removing the entry lets the same key be timed again from scratch. Until an END
                // arrives, an open START stays in the map.
                Analysis.loggedData.remove(KEY);
            } else Analysis.loggedData.put(KEY, v);

        }
    }

    // @code: DATA REPRESENTING TIME
    private static class Data {
        long time_start = -1, time_end = -1;
        ArrayList<String> messages = new ArrayList<>();
    }
}
