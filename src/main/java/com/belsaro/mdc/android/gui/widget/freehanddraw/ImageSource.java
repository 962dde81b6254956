package com.belsaro.mdc.android.gui.widget.freehanddraw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The image shown by a SubsamplingScaleImageView: a bitmap, or an image file. getBitmap() gives the
 * full-size image, the one FreehandView draws its strokes on.
 */
public final class ImageSource {

	private final com.davemorrissey.labs.subscaleview.ImageSource mSource;
	private Bitmap mBitmap;
	private final String mFile;

	private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source, Bitmap bitmap, String file) {
		mSource = source;
		mBitmap = bitmap;
		mFile = file;
	}

	public static ImageSource bitmap(Bitmap bitmap) {
		return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap), bitmap, null);
	}

	public static ImageSource file(String file) {
		return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(file), null, file);
	}

	public Bitmap getBitmap() {
		if (mBitmap == null && mFile != null) {
			mBitmap = BitmapFactory.decodeFile(mFile);
		}
		return mBitmap;
	}

	com.davemorrissey.labs.subscaleview.ImageSource getSource() {
		return mSource;
	}

}
