package com.belsaro.mdc.android.gui.widget.freehanddraw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The image shown by a SubsamplingScaleImageView: a bitmap, or an image file decoded when asked.
 */
public final class ImageSource {

	private Bitmap mBitmap;
	private final String mFile;

	private ImageSource(Bitmap bitmap, String file) {
		mBitmap = bitmap;
		mFile = file;
	}

	public static ImageSource bitmap(Bitmap bitmap) {
		return new ImageSource(bitmap, null);
	}

	public static ImageSource file(String file) {
		return new ImageSource(null, file);
	}

	public Bitmap getBitmap() {
		if (mBitmap == null && mFile != null) {
			mBitmap = BitmapFactory.decodeFile(mFile);
		}
		return mBitmap;
	}

}
