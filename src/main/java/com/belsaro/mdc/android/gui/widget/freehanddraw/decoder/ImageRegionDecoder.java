package com.belsaro.mdc.android.gui.widget.freehanddraw.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes rectangles of an image given in full-image coordinates. init() reports the full size
 * used to choose regions. isReady() tells whether decodeRegion() may be called. recycle() frees
 * what the decoder holds.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the image source.
     *
     * @param context the activity or application context.
     * @param uri     the URI of the image.
     * @return dimensions of the whole image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image, given the rectangle of the source image to be loaded and a sample size.
     *
     * @param sRect      the region to be loaded, relative to the full size image.
     * @param sampleSize the sample size to load the region at.
     * @return the decoded image region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is valid and ready to decode regions.
     */
    boolean isReady();

    /**
     * Cleanup resources used by this decoder.
     */
    void recycle();
}
