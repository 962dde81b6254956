/*
 * Process-wide cache of bitmaps keyed by string. Null keys or bitmaps are ignored rather than
 * passed to the Hashtable.
 */
package com.belsaro.mdc.android.app;

import android.graphics.Bitmap;

import java.util.Hashtable;
import java.util.Set;

public class AppBitmapCache {
 
	private static AppBitmapCache me = null;
	private Hashtable<String, Bitmap> hsCache = null;
	 
	// ---------------------------------------------------------------
	// Constructor and GET INSTANCE
	// ---------------------------------------------------------------
	private AppBitmapCache(){
		hsCache = new Hashtable<String, Bitmap>();
	}
	
	public static AppBitmapCache getInstance() {
	  if(me == null) {
	    me = new AppBitmapCache();
	  }
	  return me;
	}
	 
	
	
	public boolean contains(String key){
		if (key!=null){
			return hsCache.containsKey(key);
		}
		return false;
	}
	
	public Bitmap get(String key){
		Bitmap b = null;
		if (key!=null){
			b = hsCache.get(key);
		}
		return b;
	}
	
	
	public void put(String key, Bitmap b){
		if (key!=null && b!=null){
			hsCache.put(key, b);
		}
	}
	 
	
	/**
	 * Each cached bitmap is recycled before removal, so a caller still holding one from get must
	 * not draw it afterwards. System.gc then asks the runtime to reclaim memory.
	 */
	public void clear(){
		Set<String> keys = hsCache.keySet();
		for (String key : keys) {
			hsCache.get(key).recycle();
		}
		hsCache.clear();
		System.gc();
	}
	 
}
