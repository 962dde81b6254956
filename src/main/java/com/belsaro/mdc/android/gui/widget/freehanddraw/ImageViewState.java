package com.belsaro.mdc.android.gui.widget.freehanddraw;

/**
 * A saved scale and position of a SubsamplingScaleImageView, to restore with setImage; the app
 * passes none.
 */
public final class ImageViewState {
}
