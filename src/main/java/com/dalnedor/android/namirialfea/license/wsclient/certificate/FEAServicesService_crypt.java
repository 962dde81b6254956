/*
 * Holds the single text field stringa of a crypt element and converts it between XML and Android
 * parcels. loadFrom returns null or an instance filled by load, and fillXML adds the stringa child
 * to the element that toXMLElement creates. The parcel methods write and read that one value in
 * matching order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_crypt extends WSObject implements android.os.Parcelable {


	private String _stringa;
	public String getstringa() { return _stringa; }
	public void setstringa( String value ) { _stringa=value; }


	public static FEAServicesService_crypt loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_crypt __item__ = new FEAServicesService_crypt();
		__item__.load(__root__);
		return __item__;
	}

	protected void load(Element __root__) throws Exception{
		setstringa( WSHelper.getString(__root__,"stringa", false) );
	}

	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:crypt");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
		// When stringa is null the child still appears, holding the text null produced by
		// String.valueOf.
		ws.addChild( e, "stringa", String.valueOf( _stringa ), false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
		out.writeValue(_stringa);
	}
	
	void readFromParcel( Parcel in ) {
		_stringa = (String)in.readValue(null);
	}


	/**
	 * Android rebuilds instances through this static CREATOR, which makes an empty object and lets
	 * readFromParcel fill it.
	 */
	public static final Parcelable.Creator<FEAServicesService_crypt> CREATOR
			= new Parcelable.Creator<FEAServicesService_crypt>() {
		public FEAServicesService_crypt createFromParcel(Parcel in) {
			FEAServicesService_crypt m = new FEAServicesService_crypt();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_crypt[] newArray(int size) {
			return new FEAServicesService_crypt[size];
		}
	};


};
