/*
 * Wraps a MaterialDialog and forwards show, cancel, dismiss, title and window calls to it, and
 * adds an optional countdown that presses one action button by itself. setTimeout starts a
 * background thread that ticks once a second. Each tick posts to one Handler to relabel the button
 * with the seconds left, and once the count drops below zero it posts to a second Handler that
 * clicks the button. The thread keeps running only while the alive flag is set and it is still the
 * stored thread, so stopTimeout ends any countdown; the dismiss and cancel listeners installed by
 * setTimeout also call it.
 */
package com.belsaro.android.lib.gui.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CustomDialog {
	
	// --- Properties
	private MaterialDialog mDialog;
	
	// --- Timeout properties
	private int mTimeout = 0;
	private Thread mTimeoutThread = null;
	/**
	 * Set just before the counter thread starts, and cleared by stopTimeout or after the automatic
	 * click; the counter loop exits once it is false.
	 */
	private boolean mTimeoutIsAlive = false;
	
	// --- Constructor
	protected CustomDialog(MaterialDialog dialog) {
		mDialog = dialog;
	}

	// --- Methods to show or dismiss the dialog
	public void show() {
		mDialog.show();
	}
	
	public void cancel() {
		mDialog.cancel();
	}
	
	public void dismiss() {
		mDialog.dismiss();
	}
	
	public void setTitle(String value) {
		mDialog.setTitle(value);
	}
	
	public Window getWindow() {
		return mDialog.getWindow();
	}
	
	// --- Get dialog state
	public boolean isShowing(){
		return mDialog.isShowing();
	}
	
	// --- Click the given action button automatically after timeoutSec seconds
	public void setTimeout(int timeoutSec, final DialogAction which) {
		try {
			stopTimeout();
			mTimeout = timeoutSec;
			// The label is captured once, so each tick rebuilds "label (n)" instead of appending
			// to the previous count.
			final CharSequence buttonText = mDialog.getActionButton(which).getText();
			
			// Handler => Dialog timeout gui
			final Handler dialogGuiHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mDialog.getActionButton(which).setText(buttonText + " (" + mTimeout + ")");
				}
			};
			
			// Handler => Click automatically event button
			final Handler dialogActionHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mDialog.getActionButton(which).callOnClick();
				}
			};
			
			// Remove thread on user canceled or dismissal dialog
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					stopTimeout();
				}
			});
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stopTimeout();
				}
			});

			// Thread counter
			mTimeoutThread = new Thread(){
				public void run(){
					// The identity check stops a thread that a later setTimeout call has replaced,
					// even though that call sets the flag to true again.
					while (mTimeoutIsAlive && mTimeoutThread == this) {		
						dialogGuiHandler.sendEmptyMessage(0);
						try { 
							Thread.sleep(1000);
							mTimeout--;
								
							// With timeoutSec 3 the button shows 3, 2, 1, 0; after the fourth
							// sleep mTimeout is -1 and the click is posted, about four seconds
							// after start.
							if (mTimeout < 0) {
								if (mTimeoutIsAlive && mTimeoutThread == this) {
									dialogActionHandler.sendEmptyMessage(0);
									mTimeoutIsAlive = false;
								}
							}
								
						} catch (Exception e) { }
					}
				}
			};		
			// Start the counter thread
			mTimeoutIsAlive = true;
			// The flag is set before start so the first loop check passes.
			mTimeoutThread.start();	
			
		} catch (Exception E) {
			E.printStackTrace();
		}											
	}	
	
	public void stopTimeout() {
		try {
		   mTimeoutIsAlive = false;
		   // Interrupting wakes the thread from its sleep; the loop then sees the cleared flag.
		   // Before any setTimeout call the thread is null, and the exception is swallowed.
		   mTimeoutThread.interrupt();
		   
	   } catch (Exception e){ }
	}	
}
