package com.belsaro.android.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtils {

	// createScaledBitmap modes
	public static final int SCALE_EXACT = 1;		// to width x height
	public static final int SCALE_KEEP_RATIO = 2;	// the largest that fits in width x height

	private BitmapUtils() {
	}

	public static Bitmap createScaledBitmap(Bitmap bmp, int width, int height, int mode) {
		if (mode == SCALE_KEEP_RATIO) {
			float ratio = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
			width = Math.max(1, Math.round(bmp.getWidth() * ratio));
			height = Math.max(1, Math.round(bmp.getHeight() * ratio));
		}
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	// A width or height of 0 follows from the other, keeping the ratio
	public static Bitmap resizeBitmap(Bitmap bmp, int width, int height) {
		if (width <= 0)
			width = Math.max(1, bmp.getWidth() * height / bmp.getHeight());
		if (height <= 0)
			height = Math.max(1, bmp.getHeight() * width / bmp.getWidth());
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public static Bitmap rotateBmp(Bitmap bmp, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	// Decodes the file at the smallest power-of-two sample size that keeps it at least reqWidth x reqHeight
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
