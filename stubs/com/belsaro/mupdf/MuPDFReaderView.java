// Plain stand-in for the MuPDF viewer's reader view: shows one page of its adapter at a time, at
// the view's width (fit width) or whole; a drag scrolls a page taller than the view, a sideways
// fling turns the page, a tap goes to the page (field clicks). onMoveToChild(index from 0) is
// called whenever another page is shown.
package com.belsaro.mupdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class MuPDFReaderView extends AdapterView<Adapter> {

	private Adapter mAdapter;
	private int mCurrent = 0;
	private View mChild;
	private boolean mFitWidth = false;
	private int mScroll = 0;
	private final GestureDetector mGestures;

	public MuPDFReaderView(Context context) {
		super(context);
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mChild instanceof MuPDFPageView)
					((MuPDFPageView) mChild).tap(e.getX() - mChild.getLeft(), e.getY() - mChild.getTop());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollPage((int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > 2 * Math.abs(vy)) {
					if (vx < 0)
						moveToNext();
					else
						moveToPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		showPage();
	}

	@Override
	public View getSelectedView() {
		return mChild;
	}

	@Override
	public void setSelection(int position) {
		moveTo(position + 1);
	}

	/** Shows a page, counted from 1. */
	public void moveTo(int page) {
		if (mAdapter == null)
			return;
		int index = Math.max(0, Math.min(mAdapter.getCount() - 1, page - 1));
		if (index != mCurrent) {
			mCurrent = index;
			showPage();
			onMoveToChild(index);
		}
	}

	public void moveToNext() {
		moveTo(mCurrent + 2);
	}

	public void moveToPrevious() {
		moveTo(mCurrent);
	}

	protected void onMoveToChild(int i) {
	}

	public void setFitWidth(boolean fitWidth) {
		mFitWidth = fitWidth;
		requestLayout();
	}

	/** Draws the shown page again from the core. */
	public void refresh(boolean reflow) {
		if (mChild instanceof MuPDFPageView)
			((MuPDFPageView) mChild).release();
	}

	/** Takes the shown page again from the adapter. */
	public void update() {
		showPage();
	}

	public void destroy() {
		removeAllViewsInLayout();
		mChild = null;
		mAdapter = null;
	}

	private void showPage() {
		removeAllViewsInLayout();
		mChild = null;
		mScroll = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mChild = mAdapter.getView(mCurrent, null, this);
			addViewInLayout(mChild, 0, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	private void scrollPage(int dy) {
		if (mChild == null)
			return;
		mScroll = Math.max(0, Math.min(mChild.getHeight() - getHeight(), mScroll + dy));
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestures.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mChild == null)
			return;
		int width = right - left;
		int height = bottom - top;
		float aspect = mChild instanceof MuPDFPageView ? ((MuPDFPageView) mChild).getAspect() : 1f;
		int w = width;
		int h = Math.round(width * aspect);
		if (!mFitWidth && h > height) {
			h = height;
			w = Math.round(height / aspect);
		}
		mChild.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		mScroll = Math.max(0, Math.min(h - height, mScroll));
		int childLeft = (width - w) / 2;
		int childTop = h < height ? (height - h) / 2 : -mScroll;
		mChild.layout(childLeft, childTop, childLeft + w, childTop + h);
	}
}
