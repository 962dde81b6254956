/*
 * Wraps the one text value named return in a createUserWithoutPaymentResponse element and carries
 * it through XML and Android parcels. loadFrom yields a filled instance or null. toXMLElement with
 * fillXML writes the value back as a child of a new ns4-prefixed element, and the Parcelable
 * members copy the single field in and out.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserWithoutPaymentResponse extends WSObject implements android.os.Parcelable {


	private String _return;
	public String getreturn() { return _return; }
	public void setreturn( String value ) { _return=value; }


	public static FEAServicesService_createUserWithoutPaymentResponse loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_createUserWithoutPaymentResponse __item__ = new FEAServicesService_createUserWithoutPaymentResponse();
		__item__.load(__root__);
		return __item__;
	}

	protected void load(Element __root__) throws Exception{
		setreturn( WSHelper.getString(__root__,"return", false) );
	}

	/**
	 * Ignores the incoming e and returns a newly created element, so only the returned value holds
	 * the output.
	 */
	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:createUserWithoutPaymentResponse");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
		// A null field goes out as the text null.
		ws.addChild( e, "return", String.valueOf( _return ), false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
		out.writeValue(_return);
	}
	
	/**
	 * Called by CREATOR on a fresh instance; it must read exactly the one value writeToParcel
	 * wrote.
	 */
	void readFromParcel( Parcel in ) {
		_return = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_createUserWithoutPaymentResponse> CREATOR
			= new Parcelable.Creator<FEAServicesService_createUserWithoutPaymentResponse>() {
		public FEAServicesService_createUserWithoutPaymentResponse createFromParcel(Parcel in) {
			FEAServicesService_createUserWithoutPaymentResponse m = new FEAServicesService_createUserWithoutPaymentResponse();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_createUserWithoutPaymentResponse[] newArray(int size) {
			return new FEAServicesService_createUserWithoutPaymentResponse[size];
		}
	};


};
