/*
 * Wraps a hidden WebView as a JavaScript runtime. The constructor enables scripts and file access
 * and installs a chrome client and a page client. loadFile or loadJavascript then loads the code,
 * and callJavascriptFuncion runs a javascript: URL inside that page. Console output and page
 * completion reach the single ScriptWebViewListener, which must be set to receive onScriptLoaded.
 * JSEvaluator registers itself right after it starts the load and relies on the callbacks arriving
 * later.
 */
package com.belsaro.mdc.android.advancedfeatures.script.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDataCollectionScript;

import java.io.File;
import java.io.UnsupportedEncodingException;

@SuppressLint("SetJavaScriptEnabled")
class ScriptWebView {

	protected WebView mWebView;

	private ScriptWebViewListener mSwvListener;
	
	/**
	 * Class to use javascript functionalities
	 * @param context
	 */
	public ScriptWebView(Context context) {
		mWebView = new WebView(context);
		// setWillNotDraw(true) lets the view skip its own drawing, since here it only hosts script
		// execution.
		mWebView.setWillNotDraw(true);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
		webSettings.setAllowContentAccess(true);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Every console message, whatever its level, is logged with the "JS ERROR" prefix.
				// Only the ERROR level is flagged as an error to the listener, and JSEvaluator
				// turns that into the pending callback's onError.
				String message = "message: " + consoleMessage.message() + "\n\t\tlineNumber: " + consoleMessage.lineNumber();
				AppDataCollectionScript.getInstance().addJsLogMessage("JS ERROR: " + message);
				Log.println("JS ERROR: " + message);
				
				if (mSwvListener != null) {
					boolean isError = consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR;
					mSwvListener.onConsoleMessage(message, isError);
				}
				// Returning true marks the message as handled by this client.
				return true;
			}
			
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants geolocation to any requesting origin without retaining the choice (retain
				// is false).
				callback.invoke(origin, true, false);
			}
		});
		
		// Built with the no-argument Handler constructor, so onScriptLoaded runs on the looper of
		// the thread that created this object.
		final Handler pageFinishHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(mSwvListener != null) {
					mSwvListener.onScriptLoaded();
				}
			}
		};

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Waits 200 ms after the page finishes before reporting onScriptLoaded; each
				// onPageFinished call schedules its own notification.
				pageFinishHandler.sendEmptyMessageDelayed(0, 200);
			}
		});
		
	}
	
	public void setScriptWebViewListener(ScriptWebViewListener swvListener) {
		mSwvListener = swvListener;
	}

	/**
	 * Load javascript from a string
	 * @param javascript
	 */
	public void loadJavascript(String javascript) {
		try {
			// Wraps the code in a script tag and loads it as an HTML page with no base URL.
			javascript = "<script>" + javascript + "</script>";
			javascript.getBytes("UTF-8");
			mWebView.loadDataWithBaseURL(null, javascript, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load a file as a javascript
	 * @param f
	 */
	public void loadFile(File f) {
		String filename = f.getAbsolutePath();
		mWebView.loadUrl("file://" + filename);
	}

	/**
	 * Add an interface in the javascript environment to handler a namespace
	 * @param jsInterface
	 * @param nameSpace
	 */
	@JavascriptInterface
	public void addJavascriptInterface(Object jsInterface, String nameSpace) {
		mWebView.addJavascriptInterface(jsInterface, nameSpace);
	}

	/**
	 * Call the javascript function
	 * 
	 * @param completeFunction
	 * @return 
	 */
	public String callJavascriptFuncion(String completeFunction) {
		
		Log.println("ScriptWebView.callJavascriptFuncion: " + completeFunction);
		
		// Use the load url to perform the js function
		mWebView.loadUrl(completeFunction);
		
		// Returns the input string unchanged, not the script's value.
		return completeFunction;
	}

}
