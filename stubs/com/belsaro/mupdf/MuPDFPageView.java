// Plain stand-in for the MuPDF viewer's page view: draws one page of the core at the view's width
// and turns a tap into a field click for the listener.
package com.belsaro.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

class MuPDFPageView extends View {

	private final MuPDFCore mCore;
	private final int mPage;
	private final OnClickFieldListener mListener;
	private Bitmap mBitmap;

	MuPDFPageView(Context context, MuPDFCore core, int page, OnClickFieldListener listener) {
		super(context);
		mCore = core;
		mPage = page;
		mListener = listener;
	}

	float getAspect() {
		return mCore.getPageAspect(mPage);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() <= 0)
			return;
		if (mBitmap == null || mBitmap.getWidth() != getWidth())
			mBitmap = mCore.drawPage(mPage, getWidth());
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	/** A tap at a point of this view. */
	void tap(float x, float y) {
		if (mListener == null)
			return;
		MuPDFCore.Field f = mCore.fieldAt(mPage, getWidth(), x, y);
		if (f == null) {
			mListener.onClickOutOfField();
			return;
		}
		mListener.onClickInField(mPage, f.name, f.type, f.value, background(mCore.toView(f, mPage, getWidth())));
	}

	// The page image under a field
	private Bitmap background(RectF box) {
		if (mBitmap == null || mBitmap.getWidth() != getWidth())
			mBitmap = mCore.drawPage(mPage, getWidth());
		int left = Math.max(0, (int) box.left);
		int top = Math.max(0, (int) box.top);
		int w = Math.max(1, Math.min(mBitmap.getWidth() - left, (int) box.width()));
		int h = Math.max(1, Math.min(mBitmap.getHeight() - top, (int) box.height()));
		if (left >= mBitmap.getWidth() || top >= mBitmap.getHeight()) {
			Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			blank.eraseColor(Color.WHITE);
			return blank;
		}
		return Bitmap.createBitmap(mBitmap, left, top, w, h);
	}

	/** Drops the drawn page, so it is drawn again from the core. */
	void release() {
		mBitmap = null;
		invalidate();
	}
}
