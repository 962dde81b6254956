package com.belsaro.android.lib.gui.widget.verticalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A ScrollView that takes over only vertical drags, so horizontal swipes still reach its children
 * and the activity's gesture handling.
 */
public class VerticalScroll extends ScrollView {

	private float mDownX, mDownY;
	private final int mTouchSlop;

	public VerticalScroll(Context context) {
		this(context, null);
	}

	public VerticalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			super.onInterceptTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A mostly horizontal drag is left to the children
			if (dx > dy || dy < mTouchSlop) return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
