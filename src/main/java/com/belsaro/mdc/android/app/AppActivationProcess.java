/*
 * Keeps one activation listener and passes it to a new ActivationProcess on each activate or
 * signup call. Set the listener first, because each call hands over whatever listener is held at
 * that moment.
 */
package com.belsaro.mdc.android.app;

import com.belsaro.mdc.android.activation.ActivationProcess;
import com.belsaro.mdc.android.activation.ActivationProcessListener;

public class AppActivationProcess {

	private static AppActivationProcess me = null;
	private ActivationProcessListener mListener = null;
	
	
	// ---------------------------------------------------------------
	// Constructor and GET INSTANCE
	// ---------------------------------------------------------------
	private AppActivationProcess(){
		// NOTHING ELSE TO DO
	}
	
	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static AppActivationProcess getInstance() {
	  if(me == null) {
		  me = new AppActivationProcess();
	  }
	  return me;
	}
	

	public void setActivationProcessListener(ActivationProcessListener listener){
		mListener = listener;
	}
	
	public void activate(String activationCode){
		ActivationProcess sp = new ActivationProcess();
		sp.setActivationProcessListener(mListener);
		sp.activate(activationCode);
	}
	
	/**
	 * All seven arguments are passed unchanged to the new ActivationProcess.
	 */
	public void signup(String name, String surname, String email, String password, String customerName, String syncUrl, String area){
		ActivationProcess sp = new ActivationProcess();
		sp.setActivationProcessListener(mListener);
		sp.signup(name, surname, email, password, customerName, syncUrl, area);
	}
	
	
	
}
