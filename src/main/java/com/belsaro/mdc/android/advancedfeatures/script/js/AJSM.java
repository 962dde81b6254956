/*
 * Base for the objects exposed to script. It holds the event listener that subclasses may fire,
 * plus helpers that append exceptions, errors, warnings and deprecation notices to the app's
 * JavaScript log. Each entry is a "LEVEL - class.method" header followed by the detail on the next
 * line.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventListener;
import com.belsaro.mdc.android.app.AppDataCollectionScript;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AJSM {
	
	protected JSMEventListener mJsmEventListener = null;
	
	protected void printJsExceprion(String className, String methodName, Throwable T) {
		// The stack trace is printed into a StringWriter so the full trace goes into the script
		// log as text.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		T.printStackTrace(pw);
		String ts = sw.getBuffer().toString();
		AppDataCollectionScript.getInstance().addJsLogMessage("EXCEPTION - " + className + "." + methodName + "\n" + ts);
	}
	
	protected void printJsError(String className, String methodName, String errorMessage) {
		AppDataCollectionScript.getInstance().addJsLogMessage("ERROR - " + className + "." + methodName + "\n" + errorMessage);
	}
	
	protected void printJsWarning(String className, String methodName, String errorMessage) {
		AppDataCollectionScript.getInstance().addJsLogMessage("WARNING - " + className + "." + methodName + "\n" + errorMessage);
	}
	
	protected void printJsDeprecated(String className, String methodName) {
		AppDataCollectionScript.getInstance().addJsLogMessage("WARNING - Deprecated method: " + className + "." + methodName);		
	}
	
	public void setJSMEventListener(JSMEventListener jsmEventListener) {
		mJsmEventListener = jsmEventListener;
	}

}
