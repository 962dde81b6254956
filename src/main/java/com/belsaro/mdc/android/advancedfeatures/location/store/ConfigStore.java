/*
 * Keeps the location settings, a Vector of LocationConfig key/value pairs, as one Java-serialized
 * object in the app's private file "location.config", with a single cached copy in memory. set()
 * writes the file and marks the cache stale. get() reloads the file only when it is stale and then
 * looks up a key without regard to case. Read and write errors are only logged, so callers see an
 * empty string rather than an exception.
 */
package com.belsaro.mdc.android.advancedfeatures.location.store;

import android.content.Context;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationConfig;
import com.belsaro.mdc.android.app.App;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

public class ConfigStore {
	
	private final static String configFileName = "location.config";
	
	private static ConfigStore me = null;

	/**
	 * Starts true, so the first get() reads the file.
	 */
	private boolean reloadNeeded = false;
	
	private Vector<LocationConfig> mListOfLocationConfig = null;
	
	
	//Read config from internal memory
	private void readConfig(){		
		FileInputStream fis = null;
		try{
			fis = App.getInstance().openFileInput(configFileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The list is replaced only when deserialization succeeds. A missing or unreadable
			// file keeps the previous list, which starts empty.
			mListOfLocationConfig = (Vector<LocationConfig>) ois.readObject();
		}
		catch(Exception e){
			Log.println("ConfigStore unable to read config");
		}
		finally{
			// This catch also absorbs the case where fis is null because opening the file failed.
			try { fis.close(); } catch(Exception ex) {}
		} 
		// Cleared even after a failed read, so the file is not read again until the next set().
		reloadNeeded = false;
	}
	
	//Write config to internal memory
	private void writeConfig(Vector<LocationConfig> listOfLocationConfig){	
		FileOutputStream fos = null;
		try{
			// MODE_PRIVATE replaces the whole file each time, so the list passed in is the
			// complete configuration.
			fos = App.getInstance().openFileOutput(configFileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(listOfLocationConfig);
			fos.flush();
		}
		catch(Exception e){
			Log.println("ConfigStore unable to write config ");
		}
		finally{
			try { fos.close(); } catch(Exception ex) {}		
		}
	}
	
	private ConfigStore() {
		this.reloadNeeded = true;
		this.mListOfLocationConfig = new Vector<LocationConfig>();
	}

	public static ConfigStore getInstance(){
		if (me==null){
			me = new ConfigStore();
		}
		return me;
	}

	public void set(Vector<LocationConfig> listOfLocationConfig){
		writeConfig(listOfLocationConfig);
		// Marks the cache stale even if the write failed, so the next get() reflects what is
		// actually on disk.
		reloadNeeded = true;
	}
	
	public String get(String key){
		// Returns "" when the key is absent, when the list is null, or when reading failed.
		String sValue = "";
	    if (reloadNeeded) {
	    	readConfig();
	    }
	    if (mListOfLocationConfig!=null) {
		    Iterator<LocationConfig> iterator = mListOfLocationConfig.iterator();
		    LocationConfig locationConfig = null;
		    while(iterator.hasNext()) {
		    	locationConfig = iterator.next();
		    	// The first entry whose key matches, ignoring case, wins; later duplicates are
		    	// never returned.
		    	if (locationConfig.getKey().equalsIgnoreCase(key)) {
		    		sValue = locationConfig.getValue();
		    		break;
		    	}
		    }	    	
	    }
	    return sValue;
	}
	
}
