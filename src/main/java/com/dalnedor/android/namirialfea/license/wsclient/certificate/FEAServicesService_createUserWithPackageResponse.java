/*
 * Holds the single text value carried by a createUserWithPackageResponse element and moves it
 * between XML and Android parcels. loadFrom builds an instance and load fills it from the child
 * element named return. toXMLElement and fillXML write the value back under the same name, and
 * writeToParcel, readFromParcel and CREATOR carry it across a Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserWithPackageResponse extends WSObject implements android.os.Parcelable {


	private String _return;
	public String getreturn() { return _return; }
	public void setreturn( String value ) { _return=value; }


	public static FEAServicesService_createUserWithPackageResponse loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_createUserWithPackageResponse __item__ = new FEAServicesService_createUserWithPackageResponse();
		__item__.load(__root__);
		return __item__;
	}

	/**
	 * Reads the return child of the given element into the field; any exception from WSHelper is
	 * not caught here and reaches loadFrom's caller.
	 */
	protected void load(Element __root__) throws Exception{
		setreturn( WSHelper.getString(__root__,"return", false) );
	}

	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:createUserWithPackageResponse");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
		// A null field is written as the text null, because String.valueOf turns a null reference
		// into that word.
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
	
	void readFromParcel( Parcel in ) {
		_return = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_createUserWithPackageResponse> CREATOR
			= new Parcelable.Creator<FEAServicesService_createUserWithPackageResponse>() {
		public FEAServicesService_createUserWithPackageResponse createFromParcel(Parcel in) {
			FEAServicesService_createUserWithPackageResponse m = new FEAServicesService_createUserWithPackageResponse();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_createUserWithPackageResponse[] newArray(int size) {
			return new FEAServicesService_createUserWithPackageResponse[size];
		}
	};


};
