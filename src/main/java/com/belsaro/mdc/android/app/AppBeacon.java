package com.belsaro.mdc.android.app;

public class AppBeacon {

	/**
	 * Private constructor: no instance can be created outside this class.
	 */
	private AppBeacon(){
		// NOTING TO DO
	}
	
}
