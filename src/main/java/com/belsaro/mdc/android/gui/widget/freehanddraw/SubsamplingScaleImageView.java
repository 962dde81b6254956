package com.belsaro.mdc.android.gui.widget.freehanddraw;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view FreehandView draws on: hands on to the served library's view, taking this
 * package's ImageSource.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The app saves no state (ImageViewState is empty): the image starts fitted */
	public void setImage(ImageSource imageSource, ImageSource previewSource, ImageViewState state) {
		super.setImage(imageSource.getSource(), previewSource != null ? previewSource.getSource() : null, null);
	}

}
