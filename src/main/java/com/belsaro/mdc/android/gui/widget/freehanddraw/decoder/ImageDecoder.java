/*
 * Turns an image Uri into a single Bitmap; any decoding failure escapes as Exception.
 */
package com.belsaro.mdc.android.gui.widget.freehanddraw.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
