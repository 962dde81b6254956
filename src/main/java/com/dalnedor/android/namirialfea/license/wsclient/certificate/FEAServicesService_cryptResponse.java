/*
 * Holds the return text of a cryptResponse element, read from and written to XML and Android
 * parcels. loadFrom checks the root with WSHelper.isNull before building an instance, and load
 * reads the return child. toXMLElement and fillXML write it back under the ns4:cryptResponse name,
 * and the Parcelable methods move the same single value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_cryptResponse extends WSObject implements android.os.Parcelable {


	private String _return;
	public String getreturn() { return _return; }
	public void setreturn( String value ) { _return=value; }


	public static FEAServicesService_cryptResponse loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_cryptResponse __item__ = new FEAServicesService_cryptResponse();
		__item__.load(__root__);
		return __item__;
	}

	/**
	 * If WSHelper.getString throws, loadFrom never returns the half-built instance, because the
	 * exception leaves before its return statement.
	 */
	protected void load(Element __root__) throws Exception{
		setreturn( WSHelper.getString(__root__,"return", false) );
	}

	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:cryptResponse");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
		ws.addChild( e, "return", String.valueOf( _return ), false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
		// Written with writeValue, which also records the value's type, so readFromParcel can read
		// it back with readValue and cast it to String.
		out.writeValue(_return);
	}
	
	void readFromParcel( Parcel in ) {
		_return = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_cryptResponse> CREATOR
			= new Parcelable.Creator<FEAServicesService_cryptResponse>() {
		public FEAServicesService_cryptResponse createFromParcel(Parcel in) {
			FEAServicesService_cryptResponse m = new FEAServicesService_cryptResponse();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_cryptResponse[] newArray(int size) {
			return new FEAServicesService_cryptResponse[size];
		}
	};


};
