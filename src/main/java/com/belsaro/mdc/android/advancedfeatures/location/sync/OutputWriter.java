package com.belsaro.mdc.android.advancedfeatures.location.sync;

import android.content.Context;

import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;
import com.belsaro.mdc.android.advancedfeatures.location.store.LocationStore;

import java.util.Vector;

class OutputWriter 
{
	private OutputWriterListener owl = null;
	private Context context = null;
	
	public OutputWriter(Context context)
	{
		this.context = context;
	}
	
	public void setOutputWriterListener(OutputWriterListener owl)
	{
		this.owl = owl;
	}
	
	public void removeOutputWriterListener()
	{
		owl = null;
	}
	
	/**
	 * The payload is a VERSION line followed by the single gpstracker table block.
	 */
	public StringBuffer unloadData()
	{
		StringBuffer sData = new StringBuffer();
		sData.setLength(0);
		sData.append("VERSION=" + SyncLocationClient.SYNC_DATAFILE_VERSION + "\n");
		sData.append(unloadGpsTracker().toString());
		
		return sData;
	}

	private StringBuffer unloadGpsTracker()
	{
		StringBuffer sb = new StringBuffer();
		
		// Get the instance of the LocationStore ==> all the locations are here
		LocationStore locationStore = LocationStore.getInstance();
		Vector<LocationData> vData = locationStore.get();
		
		// The record count goes in the TH header ahead of the records, so it is taken from the
		// vector before the loop.
		String sTH = "TH=gpstracker|?|"+vData.size()+"\n";
		sb.append(sTH);
		
		// Table name
		sb.append("T=gpstracker\n");
		// Table fields
		sb.append("TF=millis|?|latitude|?|longitude|?|altitude|?|speed|?|direction|?|distance|?|loctype\n");
		// Table fields type [1 = String, 2=Double, 3=int]
		sb.append("TFT=3|?|2|?|2|?|2|?|2|?|2|?|2|?|1\n");
		// Table keys
		sb.append("TKF=millis\n");
		// Table key type [1 = String, 2=Double, 3=int]
		sb.append("TKT=3\n");
		
		int numRecTab = 0;
		int s = vData.size();
		for(int i = 0; i < s; i++)
		{
			// Incremented first, so the listener sees 1-based counts: the first record reports 1.
			numRecTab++;
			LocationData trk = vData.elementAt(i);
			
			// Set the record type (Operation) [0 = new or modify, 1 = Delete]
			String sRO = "RO=0\n";	
			// Set the values 
			String sV = "V=" +
					trk.getTime() + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					trk.getLatitude() + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					trk.getLongitude() + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					trk.getAltitude() + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					trk.getSpeed() + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					"0" + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					"0" + SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR + 
					trk.getLocationType() + 
					"\n";	
			// Set the key field values separate by |?|
			String sVK = "VK=" + trk.getTime() + "\n";	
			
			// Append the record to the buffer
			sb.append(sRO);
			sb.append(sV);
			sb.append(sVK);

			if(owl != null) owl.onProcessOutRecord("gpstracker", numRecTab);
		}
		// Runs only after every record is in the buffer, so the TH count and the records written
		// agree.
		vData.clear();
		
		return sb;
	}
}
