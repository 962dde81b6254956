package com.belsaro.mdc.android.advancedfeatures.script.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;

import java.io.File;

public class JSEvaluator implements ScriptWebViewListener {

	private Context mContext;
	private FunctionResult functionResult;
	
	private JSEvaluatorListener mListener;
	private ScriptWebView mScriptWebView;
	
	/**
	 * Class used to interact with the javascript web view
	 */
	public JSEvaluator(Context context, JSEvaluatorListener evaluatorListener) {
		mContext = context;
		mListener = evaluatorListener;
		mScriptWebView = new ScriptWebView(mContext);
		functionResult = new FunctionResult();
		addJavascriptInterface(functionResult, "Result");
	}
	
	/**
	 * Load the JS file
	 * @param f
	 */
	public void loadFile(File f) {
		mScriptWebView.loadFile(f);
		mScriptWebView.setScriptWebViewListener(this);
	}

	/**
	 * Add the JS interface, the nameSpace is used to call the methods
	 * @param jsInterface
	 * @param nameSpace
	 */
	public void addJavascriptInterface(Object jsInterface, String nameSpace) {
		mScriptWebView.addJavascriptInterface(jsInterface, nameSpace);
	}

	/**
	 * Call the JS function...
	 * 
	 * @param function
	 * @return 
	 */ 
	public synchronized String callFunction(String function, JSReturnCallBack callBack, String ... args) { 
		// Build the string to call (remember that we use the result class to show the result
		String completeFunction = function + "(";
		if(args != null) {
			for(int i=0;  i<args.length; i++) {
				if(i == 0) {
					completeFunction += args[i];
				} else {
					completeFunction += "," + args[i];
				}
			}
		}
		completeFunction += ")";
		
		Log.println("JS Evaluator Call: " + completeFunction);
		
		functionResult.setCallback(callBack);
		
		completeFunction = String.format("javascript:Result.setIntResult(%s);", completeFunction);  
		return mScriptWebView.callJavascriptFuncion(completeFunction);
	}
	
	/**
	 * Class used to pass the js result to the java environment
	 *
	 */
	private class FunctionResult {

		private JSReturnCallBack callback = null;
		
		public FunctionResult() {
		}
		
		public void setCallback(JSReturnCallBack callBack) {
			callback = callBack;
		}
		
		public void setErrorResult(final String message) {
			Message m = handlerOnError.obtainMessage();
			m.obj = message;
			handlerOnError.sendMessage(m);
		}
		
		@JavascriptInterface
		public void setIntResult(final int result) {
			Message m = handlerOnReturn.obtainMessage();
			m.arg1 = result;
			handlerOnReturn.sendMessage(m);
		}
		
		Handler handlerOnReturn = new Handler() {
			@Override
			public void handleMessage(Message m) {
				if(callback != null) {
					callback.onReturn(m.arg1);
				}
			}
		};
		
		Handler handlerOnError = new Handler() {
			@Override
			public void handleMessage(Message m) {
				if(callback != null) {
					callback.onError((String) m.obj);
				}
			}
		};
	}

	@Override
	public void onConsoleMessage(String message, boolean isError) {
		if(isError) {
			functionResult.setErrorResult(message);
		}
	}
	
	@Override
	public void onScriptLoaded() {
		if(mListener != null) {
			mListener.onInitialized();
		}
	}
	
}
