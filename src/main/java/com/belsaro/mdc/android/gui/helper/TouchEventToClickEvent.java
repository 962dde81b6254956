package com.belsaro.mdc.android.gui.helper;

import android.view.MotionEvent;

/**
 * Turns the touch events it is fed into a click: a press released soon and near where it began.
 */
public abstract class TouchEventToClickEvent {

	private static final int MAX_CLICK_DURATION_MS = 300;
	private static final float MAX_CLICK_DISTANCE_PX = 20;

	private long mDownTime = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	private boolean mPressed = false;

	public abstract void onClick();

	public void touch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPressed = true;
			mDownTime = event.getEventTime();
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_CANCEL:
			// A second finger (zoom) or a cancel is no click
			mPressed = false;
			break;
		case MotionEvent.ACTION_UP:
			if (mPressed
					&& event.getEventTime() - mDownTime <= MAX_CLICK_DURATION_MS
					&& Math.abs(event.getX() - mDownX) <= MAX_CLICK_DISTANCE_PX
					&& Math.abs(event.getY() - mDownY) <= MAX_CLICK_DISTANCE_PX) {
				onClick();
			}
			mPressed = false;
			break;
		}
	}

}
