package com.belsaro.mdc.android.gui.widget.freehanddraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows an image fitted to the view, with pinch zoom and pan when zoom is enabled, and converts
 * between view and image (source) coordinates.
 */
public class SubsamplingScaleImageView extends View {

	public static final int SCALE_TYPE_CENTER_INSIDE = 1;
	public static final int SCALE_TYPE_CENTER_CROP = 2;

	private Bitmap mBitmap = null;
	private float mScale = 1f;
	private float mMinScale = 1f;
	private float mMaxScale = 2f;
	private final PointF mTranslate = new PointF();
	private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
	private boolean mZoomEnabled = true;
	private boolean mFitted = false;
	private PointF mLastPan = null;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final ScaleGestureDetector mScaleDetector;

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newScale = Math.max(mMinScale, Math.min(mMaxScale * mMinScale, mScale * detector.getScaleFactor()));
				// zoom around the focus point
				PointF s = viewToSourceCoord(detector.getFocusX(), detector.getFocusY());
				mScale = newScale;
				mTranslate.x = detector.getFocusX() - s.x * mScale;
				mTranslate.y = detector.getFocusY() - s.y * mScale;
				invalidate();
				return true;
			}
		});
	}

	public void setImage(ImageSource imageSource, ImageSource previewSource, ImageViewState state) {
		mBitmap = imageSource.getBitmap();
		mFitted = false;
		fit();
		invalidate();
	}

	public boolean isImageLoaded() {
		return mBitmap != null;
	}

	public boolean isReady() {
		return mBitmap != null && mFitted;
	}

	public void setMaxScale(int maxScale) {
		mMaxScale = maxScale;
	}

	public void setMinimumScaleType(int scaleType) {
		mMinimumScaleType = scaleType;
		mFitted = false;
		fit();
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		mZoomEnabled = zoomEnabled;
	}

	public PointF sourceToViewCoord(float sx, float sy) {
		return new PointF(sx * mScale + mTranslate.x, sy * mScale + mTranslate.y);
	}

	public PointF viewToSourceCoord(PointF v) {
		return viewToSourceCoord(v.x, v.y);
	}

	public PointF viewToSourceCoord(float vx, float vy) {
		return new PointF((vx - mTranslate.x) / mScale, (vy - mTranslate.y) / mScale);
	}

	/** Fits the image to the view as the minimum scale type says, centred */
	private void fit() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
		float sx = getWidth() / (float) mBitmap.getWidth();
		float sy = getHeight() / (float) mBitmap.getHeight();
		mMinScale = mMinimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
		mScale = mMinScale;
		mTranslate.x = (getWidth() - mBitmap.getWidth() * mScale) / 2;
		mTranslate.y = (getHeight() - mBitmap.getHeight() * mScale) / 2;
		mFitted = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mFitted = false;
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mZoomEnabled || mBitmap == null) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastPan = new PointF(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && mLastPan != null && !mScaleDetector.isInProgress()) {
				mTranslate.x += event.getX() - mLastPan.x;
				mTranslate.y += event.getY() - mLastPan.y;
				mLastPan.set(event.getX(), event.getY());
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastPan = null;
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) return;
		if (!mFitted) fit();
		mMatrix.reset();
		mMatrix.postScale(mScale, mScale);
		mMatrix.postTranslate(mTranslate.x, mTranslate.y);
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
	}

}
