/*
 * Detects the soft keyboard showing or hiding by polling the on-screen bottom edge of a layout
 * from a background thread and comparing it with the display height. The constructor records the
 * display height, starts the polling thread, and creates a Handler bound to the constructing
 * thread's Looper. Listener callbacks are therefore delivered on that thread, not on the poller.
 * An event fires only when the bottom edge moves from its last value, and
 * unRegisterSoftKeyboardCallback ends the polling.
 */
package com.belsaro.android.lib.gui.helper.keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.ViewGroup;

import com.belsaro.android.lib.log.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SoftKeyboard {
	
	private Activity mActivity;
	private ViewGroup mLayout;
	private int mDisplayHeight;
	private SoftKeyboardListener mListener;
	private int mLastLayoutBottom, mLayoutBottom;
	private SoftKeyboardChangesThread mSoftKeyboardThread;
	private static final int MSG_SHOW = 1;
	private static final int MSG_HIDE = 2;
	private Handler mEventHandler;

	public SoftKeyboard(Activity activity,  ViewGroup layout) {
		this(activity, layout, null);
	}
	
	public SoftKeyboard(Activity activity,  ViewGroup layout, SoftKeyboardListener listener) {
		mActivity = activity;
		mLayout = layout;
		mListener = listener;
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Read once at construction, so the one-fifth threshold in the polling loop stays based on
		// this height.
		mDisplayHeight = size.y;
		mSoftKeyboardThread = new SoftKeyboardChangesThread();
		mSoftKeyboardThread.start();


		mEventHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHOW: if (mListener != null) mListener.onSoftKeyboardShow(); break;
				case MSG_HIDE: if (mListener != null) mListener.onSoftKeyboardHide(); break;
				}
			}
		};	
	}

	public void setSoftKeyboardCallback(SoftKeyboardListener mCallback) {
		this.mListener = mCallback;
	}

	public void unRegisterSoftKeyboardCallback() {
		mSoftKeyboardThread.stopThread();
	}

	private class SoftKeyboardChangesThread extends Thread {
		/**
		 * Starts true and is cleared by stopThread to end the loop. It is checked again before
		 * each send, so no event is posted once stopping has begun.
		 */
		private AtomicBoolean started = new AtomicBoolean(true);	

		public SoftKeyboardChangesThread() {}

		@Override
		public void run() {
			while(started.get()) {
				// Wait a little
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Update the Coordinates of the main layout
				mLayoutBottom =  getLayoutCoordinates();

				// Skip if Layout is not ready 
				if (mLayoutBottom <= 0) continue;

				// Init
				if(mLastLayoutBottom == 0){
					// The first valid reading becomes the baseline, so no show or hide event fires
					// until the edge later moves.
					mLastLayoutBottom = mLayoutBottom;
				}

				// Is there any changes?
				if(mLayoutBottom != mLastLayoutBottom){
					// Remember the new bottom coordinate
					mLastLayoutBottom = mLayoutBottom;

					//Software Keyboard Open  
					if(mLayoutBottom < (mDisplayHeight - (mDisplayHeight/5))){
						// Example: on a 1920 px display the threshold is 1920 - 384 = 1536, and a
						// bottom of 1000 means the layout was pushed up, so show is posted. A
						// bottom exactly at 1536 posts neither event.
						if(started.get()) mEventHandler.sendEmptyMessage(MSG_SHOW);
					}

					//Software Keyboard Close
					else if(mLayoutBottom > (mDisplayHeight - (mDisplayHeight/5))){
						if(started.get()) mEventHandler.sendEmptyMessage(MSG_HIDE);
					}

				}
			}
			Log.println("SoftKeyboard Stopped");
		}

		public void stopThread(){
			synchronized (this) {
				started.set(false);
				notify();
			}
		}

	}

	// Bottom Y coordinates of the mLayout
	private int getLayoutCoordinates() {
		final int[] coords = new int[2];
		mLayout.getLocationOnScreen(coords);
		// Adds the screen Y of the top edge to the height to get the bottom edge in screen pixels.
		// A result of zero or less is skipped by run as not ready.
		return coords[1] + mLayout.getHeight();
	}

}
