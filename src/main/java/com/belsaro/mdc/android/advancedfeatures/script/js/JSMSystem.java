/*
 * Exposes to WebView scripts a few system queries (a platform tag, a fixed API level and the app
 * version string) and two file operations, copying and writing text. The file operations never
 * throw to the script: they return false and report the failure both to the script side through
 * printJsExceprion and to the app log.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileUtils;
import com.belsaro.mdc.android.app.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class JSMSystem extends AJSM {


	private Context mContext = null;
	
	public JSMSystem(Context mContext){
		
		this.mContext = mContext;
	}
	
	@JavascriptInterface
	public String getPlatform(){
				
		return "ANDROID";
	}
	
	@JavascriptInterface
	public int getApiLevel(){
		
		// A constant for scripts to check against, not a value read from the device.
		return 3;
	}
	
	@JavascriptInterface
	public String getAppVersion(){
				
		return App.getInstance().getVersionStr();
	}
	
	@JavascriptInterface
	public boolean copyFile(String source, String dest){
		
		boolean bRet = false;
		
		try{
			
			File fSource = new File(source);
			File fDest = new File(dest);
			// The result is whatever FileUtils.copyfile reports; it stays false when building the
			// files or copying throws.
			bRet = FileUtils.copyfile(fSource, fDest);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "copyFile(String source, String dest)",E);
			Log.printException(this, E);
		}
		
		return bRet;
	}

	@JavascriptInterface
	public boolean writeTextFile(String path, String content){
		
		boolean bRet = false;
		
		BufferedWriter bw = null;
		
		try{
			
			// FileWriter(path) truncates an existing file, so the content replaces rather than
			// appends.
			FileWriter fw = new FileWriter(path);
		     bw = new BufferedWriter(fw);
		     bw.write(content);
		     bRet = true;
		}
		catch (Exception E) {
			
			printJsExceprion(getClass().getName(), "writeTextFile(String path, String content)",E);
			Log.printException(this, E);
		 }
		finally{
			
			try{
				// Closing the BufferedWriter flushes the buffered text and closes the inner
				// FileWriter. If the FileWriter constructor failed, bw is still null, the
				// resulting exception is swallowed here and the result stays false.
				bw.close();
			}
			catch(Exception E){
				bRet = false;
				
			}
		}
		
		return bRet;
	}
}
