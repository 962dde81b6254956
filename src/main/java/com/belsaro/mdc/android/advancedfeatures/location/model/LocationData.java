/*
 * Holds one location fix: time, position, speed, accuracy, NMEA sentence, extra text and provider
 * name. All values are set in the constructor and only read afterwards. getLocationString renders
 * them as a query-string style line, which toString also returns. Instances are Serializable and
 * can be kept or stored as plain values.
 */
package com.belsaro.mdc.android.advancedfeatures.location.model;

import android.location.LocationManager;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

public class LocationData implements ModelInterface, Serializable {

	private static final long serialVersionUID = 917190974207531867L;
	
	/**
	 * These are the values getLocationType returns; it returns 0 when no provider matches.
	 */
	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_NETWORK = 2;
	
	private long 		millis;
	private double 		latitude;
	private double 		longitude;
	private double 		altitude;
	private double 		speed;
	private double		horizontalAccuracy;
	private double		verticalAccuracy;
	private boolean 	hidden;
	private String		nmeaSentence;
	/**
	 * Never null: the constructor replaces a null argument with "-".
	 */
	private StringBuffer extraInfo;
	private String 		provider;
						

	public LocationData(long millis, double latitude, double longitude, double altitude, double speed, boolean hidden, double horizontalAccuracy, double verticalAccuracy, String nmeaSentence, String extraInfo, String provider) {
		this.millis = millis;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.speed = speed;
		this.hidden = hidden;
		this.horizontalAccuracy = horizontalAccuracy;
		this.verticalAccuracy = verticalAccuracy;
		this.nmeaSentence = nmeaSentence;
		this.provider = provider;
		if (extraInfo==null) this.extraInfo = new StringBuffer("-"); 
		else this.extraInfo = new StringBuffer(extraInfo); 
	}

	public double getAltitude() {
		return altitude;
	}

	public boolean isHidden() {
		return hidden;
	}

	public double getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Returns the constructor's millis argument unchanged.
	 */
	public long getTime() {
		return millis;
	}

	public String getNmeaSentence() {
		return nmeaSentence;
	}

	public double getSpeed() {
		return speed;
	}

	public double getVerticalAccuracy() {
		return verticalAccuracy;
	}

	public String getExtraInfo() {
		return extraInfo.toString();
	}

	public String getProvider() {
		return provider;
	}

	/**
	 * Matches the provider name against the platform provider names, ignoring case. A null
	 * provider, or any other provider such as the passive one, gives 0.
	 */
	public int getLocationType() {
		int iRet = 0;
		if (provider!=null) {
			if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) iRet = LOCATION_TYPE_GPS;
			else if (provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) iRet = LOCATION_TYPE_NETWORK;
		}
		return iRet;
	}
	
	public String getLocationString() {
		// Example: lat 45.5, lng 9.2, alt 120.0, speed 1.5, time 1000 and accuracy 5.0 give
		// "lat=45.5&lng=9.2&alt=120.0&dir=0&sms=1.5&dm=0&dt=1000&lm=0&lms=0&acc=5.0". The dir, dm,
		// lm and lms fields are always "0", and vertical accuracy, hidden, NMEA, extra info and
		// provider are left out.
		String lastLocationString =	"lat=" 		+ getLatitude() +
								 	"&lng=" 	+ getLongitude() +
								 	"&alt=" 	+ getAltitude() +
								 	"&dir=" 	+ "0" +
								 	"&sms=" 	+ getSpeed() +
								 	"&dm=" 		+ "0" +
								 	"&dt=" 		+ getTime() +
								 	"&lm=" 		+ "0" +
								 	"&lms=" 	+ "0" +
								 	"&acc=" 	+ getHorizontalAccuracy();
		return lastLocationString;
	}
	

	@Override
	public String toXML() {		
		// Returns an empty string, so this type contributes no XML.
		return "";
	}
	
	@Override
	public String toString() {
		return getLocationString();
	}


}
