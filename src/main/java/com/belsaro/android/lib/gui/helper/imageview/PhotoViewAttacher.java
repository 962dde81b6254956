package com.belsaro.android.lib.gui.helper.imageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView. The image is first placed as the
 * chosen scale type would place it (the base), then zoomed and moved on top of that.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
		mImageView.addOnLayoutChangeListener(this);

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Keep the zoom between the base placement and MAX_SCALE times it
				if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
				if (scale * factor < 1f) factor = 1f / scale;
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mSuppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() < DOUBLE_TAP_SCALE) {
					float f = DOUBLE_TAP_SCALE / getScale();
					mSuppMatrix.postScale(f, f, e.getX(), e.getY());
				} else {
					mSuppMatrix.reset();
				}
				applyMatrix();
				return true;
			}
		});
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		// MATRIX is what the attacher itself puts on the view
		if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
			mScaleType = scaleType;
			update();
		}
	}

	public ImageView.ScaleType getScaleType() {
		return mScaleType;
	}

	/**
	 * Places the current drawable again from scratch: call it after the image or the scale type
	 * changes.
	 */
	public void update() {
		mSuppMatrix.reset();
		updateBaseMatrix();
		applyMatrix();
	}

	/** Zoom over the base placement (1 = not zoomed). */
	public float getScale() {
		float[] v = new float[9];
		mSuppMatrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mImageView.getDrawable() == null) return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null)
			v.getParent().requestDisallowInterceptTouchEvent(true);
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
			update();
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable d = mImageView.getDrawable();
		float vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		if (d == null || vw <= 0 || vh <= 0) return;
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) return;

		float ws = vw / dw, hs = vh / dh;
		switch (mScaleType) {
		case CENTER:
			mBaseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
			break;
		case CENTER_CROP: {
			float s = Math.max(ws, hs);
			mBaseMatrix.postScale(s, s);
			mBaseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
			break;
		}
		case CENTER_INSIDE: {
			float s = Math.min(1f, Math.min(ws, hs));
			mBaseMatrix.postScale(s, s);
			mBaseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
			break;
		}
		default: {
			RectF src = new RectF(0, 0, dw, dh);
			RectF dst = new RectF(0, 0, vw, vh);
			Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
			if (mScaleType == ImageView.ScaleType.FIT_START) fit = Matrix.ScaleToFit.START;
			else if (mScaleType == ImageView.ScaleType.FIT_END) fit = Matrix.ScaleToFit.END;
			else if (mScaleType == ImageView.ScaleType.FIT_XY) fit = Matrix.ScaleToFit.FILL;
			mBaseMatrix.setRectToRect(src, dst, fit);
			break;
		}
		}
	}

	private void applyMatrix() {
		keepInBounds();
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	// Moves the zoomed image back so it never leaves an empty band it could cover
	private void keepInBounds() {
		Drawable d = mImageView.getDrawable();
		// Not zoomed: the base placement stands as the scale type put it
		if (d == null || mSuppMatrix.isIdentity()) return;
		Matrix m = new Matrix(mBaseMatrix);
		m.postConcat(mSuppMatrix);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		float vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mSuppMatrix.postTranslate(delta(r.left, r.right, vw), delta(r.top, r.bottom, vh));
	}

	private static float delta(float start, float end, float viewSize) {
		float size = end - start;
		if (size <= viewSize) return (viewSize - size) / 2f - start;
		if (start > 0) return -start;
		if (end < viewSize) return viewSize - end;
		return 0;
	}
}
