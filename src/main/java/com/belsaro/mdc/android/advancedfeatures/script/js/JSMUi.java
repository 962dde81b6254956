/*
 * Lets WebView scripts drive the hosting UI. Most methods forward an event id and arguments to
 * mJsmEventListener and do nothing when no listener is set. Calls that must return a value or
 * finish before the script continues create a SyncUI callback and pass it with the event. They
 * then block the calling thread, polling until the listener calls uiDone, and may return the value
 * the listener set. The other calls pass null as the callback and return at once. showExternal
 * works directly through the Context, while writeFormScriptPanel writes HTML to a file and sends
 * the file's path.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventCallback;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.app.AppGlobalConstant;

import java.io.File;
import java.io.FileOutputStream;

public class JSMUi extends AJSM implements JSMEventID {
	
	private Context mContext = null;
	
	private static final int WAITING_UI_THREAD_MS = 200;

	public static final int BUTTON_POSITIVE = 1;
	public static final int BUTTON_NEGATIVE = 2;
	
	public JSMUi(Context mContext){
		
		this.mContext = mContext;
	}
	
	// polls until the UI side signals completion through the callback
	private void waitingUi(SyncUI syncUI){
				
		while (syncUI.isWaitinigUI()){
			
			try {
				Thread.sleep(WAITING_UI_THREAD_MS);
			} 
			catch (Exception e) {}
		}
	}
	
	@JavascriptInterface
	public void showToast(String message){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_TOAST, null, message);
	}
	/**
	 * Passes a null callback, so the script neither waits nor learns which button was pressed.
	 */
	@JavascriptInterface
	public void showMessageSimple(String message, String positiveButtonLabel){

		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_MESSAGE, null, message, positiveButtonLabel);
	}	
	/**
	 * Returns 0, SyncUI's initial uiValue, when no listener is set or when the listener calls
	 * uiDone without setUIValue; otherwise it returns the value the listener stored.
	 */
	@JavascriptInterface
	public int showMessage(String message, String positiveButtonLabel, String negativeButtonLabel){

		SyncUI syncUI = new SyncUI();
		if (mJsmEventListener != null){
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_MESSAGE, syncUI, message, positiveButtonLabel, negativeButtonLabel);
			waitingUi(syncUI);
		}
		
		return syncUI.getUiValue();
	}
	/**
	 * Non-blocking: idRef is passed along with the texts and the method returns immediately.
	 */
	@JavascriptInterface
	public void showMessageCallback(int idRef, String message, String positiveButtonLabel, String negativeButtonLabel){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_MESSAGE_CALLBACK, null, idRef, message, positiveButtonLabel, negativeButtonLabel);
	}
	@JavascriptInterface
	public void showMessageCallback(int idRef, String title, String message, String positiveButtonLabel, String negativeButtonLabel, String alternativeButtonLabel, int timeoutSec, int defaultButton){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_MESSAGE_CALLBACK_TIMEOUT, null, idRef, title, message, positiveButtonLabel, negativeButtonLabel, alternativeButtonLabel, timeoutSec, defaultButton);
		
	}
	/**
	 * The height is sent as a string; showFormScriptPanelPerc uses a separate event id for a
	 * percentage value.
	 */
	@JavascriptInterface
	public void showFormScriptPanel(int height){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_JSPANEL, null, String.valueOf(height));
	}
	@JavascriptInterface
	public void showFormScriptPanelPerc(int perc){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SHOW_JSPANEL_PERC, null, String.valueOf(perc));
	}
	@JavascriptInterface
	public void hideFormScriptPanel(){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_HIDE_JSPANEL, null);			
	}
	@JavascriptInterface
	public void writeFormScriptPanel(String htmlText){		
		
		if (mJsmEventListener != null){
			
			try{
				// A fixed file name in the public download folder, so each call overwrites the
				// previous HTML. The listener receives the absolute path, not the HTML text.
				// getBytes uses the platform default charset.
				File file = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, "wrscript.html");

				FileOutputStream fop = new FileOutputStream(file);
				try{
					fop.write(htmlText.getBytes());
				}
				finally{
					// Closing in finally releases the stream even if the write fails. The event
					// below is sent only after both the write and the close succeed.
					fop.close();
				}

				mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_WRITE_JSPANEL, null, file.getAbsolutePath());
			}
			catch(Exception E){
				
				printJsExceprion(getClass().getName(), "writeFormScriptPanel(String htmlText)",E);
				Log.printException(this, E);
			}
		}
	}
	@JavascriptInterface
	public void selectAllCheckBox(){
		
		if (mJsmEventListener != null){
			
			// Returns only after the listener calls uiDone, so script code after this call runs
			// once the UI has reported completion.
			SyncUI syncUI = new SyncUI();
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SELECT_ALL_CHECKBOX, syncUI);
			waitingUi(syncUI);
		}
	}
	@JavascriptInterface
	public void unselectAllCheckBoxOrRadioButton(){
		
		if (mJsmEventListener != null){
			
			SyncUI syncUI = new SyncUI();
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_UNSELECT_ALL_CHECKBOX_OR_RADIOBUTTON, syncUI);
			waitingUi(syncUI);
		}
	}
	@JavascriptInterface
	public void selectCheckBoxOrRadioButton(String keyOrVal){
		
		if (mJsmEventListener != null){
			
			SyncUI syncUI = new SyncUI();
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_SELECT_CHECKBOX_OR_RADIOBUTTON, syncUI, keyOrVal);
			waitingUi(syncUI);
		}
	}
	@JavascriptInterface
	public void unselectCheckBoxOrRadioButton(String keyOrVal){
		
		if (mJsmEventListener != null){
			
			SyncUI syncUI = new SyncUI();
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_UNSELECT_CHECKBOX_OR_RADIOBUTTON, syncUI, keyOrVal);
			waitingUi(syncUI);
		}
	}
	@JavascriptInterface
	public void refresh(){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMUI_REFRESH, null);
	}	
	@JavascriptInterface
	public void showExternal(String url){
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that may not be
		// an Activity. This method does not use the listener.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			mContext.startActivity(intent);
		}
		catch(ActivityNotFoundException E){
			
			printJsExceprion(getClass().getName(), "showExternal(String url)",E);
			Log.printException(this, E);
		}
	}
	@JavascriptInterface
	public void showApp(int idApp){
		
		if (mJsmEventListener != null)
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMDC_SHOW_APP, null, idApp);
	}	
	
	/**
	 * A per-call handshake between the blocked script thread and the listener. The volatile fields
	 * make writes from another thread visible to the polling loop. The listener should call
	 * setUIValue before uiDone, since the waiter reads uiValue as soon as the flag drops.
	 */
	private class SyncUI implements JSMEventCallback{
		
		private volatile boolean waitinigUI = true;
		private volatile int uiValue = 0;
		
		public SyncUI(){
			
			this.waitinigUI = true;
		}

		@Override
		public void uiDone() {
						
			this.waitinigUI = false;
		}
		
		@Override
		public void setUIValue(int value){
			
			uiValue = value;
		}
		
		public boolean isWaitinigUI(){
			return this.waitinigUI;
		}
		
		public int getUiValue(){
			return this.uiValue;
		}
	}
}
