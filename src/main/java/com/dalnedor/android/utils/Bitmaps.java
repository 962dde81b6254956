package com.dalnedor.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Consente di gestire funzioni riguardanti i bitmap
 */
public class Bitmaps {

    /**
     * Consente di salvare un bitmap su file
     *
     * @param bitmap bitmap al salvare
     * @param format {@link android.graphics.Bitmap.CompressFormat} formato al salvare
     *               {@link android.graphics.Bitmap.CompressFormat#JPEG} or
     *               {@link android.graphics.Bitmap.CompressFormat#PNG}
     * @param quality livello di compressione (100 con la migliore qualità)
     * @param fileOut file di uscita
     * @return boolean
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File fileOut) {
        // An existing fileOut is overwritten. PNG output ignores quality.
        try (FileOutputStream fOut = new FileOutputStream(fileOut)) {
            boolean saved = bitmap.compress(format, quality, fOut);
            fOut.flush();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Consente di scalare un bitmap
     *
     * @param src immagine in ingresso
     * @param scaleWidth nuova larghezza
     * @param scaleHeight nuova altezza
     * @return bitmap è possibile che rientri null
     */
    public static Bitmap scaleBitmap(Bitmap src, int scaleWidth, int scaleHeight) {
        Bitmap out = null;
        if (src != null) {
            // true enables filtering when scaling. Returns null only when src is null.
            out = Bitmap.createScaledBitmap(src, scaleWidth, scaleHeight, true);
        }
        return out;
    }

    /**
     * Consente di scalare un bitmap
     *
     * @param src immagine in ingresso
     * @param scaleWidth nuova larghezza
     * @param scaleHeight nuova altezza
     * @return bitmap è possibile che rientri null
     */
    public static Bitmap scaleBitmap(File src, int scaleWidth, int scaleHeight) {
        Bitmap out = null;
        // Returns null when the file is missing or BitmapFactory cannot decode it.
        if (src != null && src.exists()) {
            Bitmap bmpIn = BitmapFactory.decodeFile(src.getAbsolutePath());
            if (bmpIn != null) {
                out = Bitmap.createScaledBitmap(bmpIn, scaleWidth, scaleHeight, true);
                if (out != bmpIn) bmpIn.recycle();
            }
        }
        return out;
    }

    /**
     * Consente di scalare un bitmap salvandolo su un file di uscita
     *
     * @param src immagine in ingresso
     * @param scaleWidth nuova larghezza
     * @param scaleHeight nuova altezza
     * @param out file di uscita
     * @param format {@link android.graphics.Bitmap.CompressFormat} formato al salvare
     *               {@link android.graphics.Bitmap.CompressFormat#JPEG} or
     *               {@link android.graphics.Bitmap.CompressFormat#PNG}
     * @param quality livello di compressione (100 con la migliore qualità)
     * @return boolean vero se il bitmap scalato è stato salvato
     */
    public static boolean scaleBitmap(Bitmap src, int scaleWidth, int scaleHeight, File out, Bitmap.CompressFormat format, int quality) throws IOException {
        boolean res = false;
        // Returns false when src is null or scaling returns null. In that case out is neither
        // created nor changed.
        if (src != null) {
            Bitmap outBmp = scaleBitmap(src, scaleWidth, scaleHeight);
            if (outBmp != null) {
                // Ensures the file exists before it is written. An existing file is overwritten by
                // the save.
                if (!out.exists()) out.createNewFile();
                res = saveBitmapToFile(outBmp, format, quality, out);
            }
        }
        return res;
    }

    /**
     * Consente di scalare un bitmap salvandolo su un file di uscita
     *
     * @param src immagine in ingresso
     * @param scaleWidth nuova larghezza
     * @param scaleHeight nuova altezza
     * @param out file di uscita
     * @param format {@link android.graphics.Bitmap.CompressFormat} formato al salvare
     *               {@link android.graphics.Bitmap.CompressFormat#JPEG} or
     *               {@link android.graphics.Bitmap.CompressFormat#PNG}
     * @param quality livello di compressione (100 con la migliore qualità)
     * @return boolean vero se il bitmap scalato è stato salvato
     */
    public static boolean scaleBitmap(File src, int scaleWidth, int scaleHeight, File out, Bitmap.CompressFormat format, int quality) throws IOException {
        boolean res = false;
        // Returns false when the file is missing or cannot be decoded. In both cases out is left
        // untouched.
        if (src != null && src.exists()) {
            Bitmap bmpIn = BitmapFactory.decodeFile(src.getAbsolutePath());
            if (bmpIn != null) {
                res = scaleBitmap(bmpIn, scaleWidth, scaleHeight, out, format, quality);
                bmpIn.recycle();
            }
        }
        return res;
    }
}
