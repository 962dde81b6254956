/*
 * Represents an eliminaResponse element that carries no fields, so every conversion does nothing.
 * load reads nothing, and fillXML adds no children, so toXMLElement returns an empty
 * ns4:eliminaResponse element. Parceling writes and reads nothing.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_eliminaResponse extends WSObject implements android.os.Parcelable {



	/**
	 * An instance still matters without data: a non-null result shows that WSHelper.isNull did not
	 * report the root as null.
	 */
	public static FEAServicesService_eliminaResponse loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_eliminaResponse __item__ = new FEAServicesService_eliminaResponse();
		__item__.load(__root__);
		return __item__;
	}

	protected void load(Element __root__) throws Exception{
	}

	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:eliminaResponse");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
	}
	
	void readFromParcel( Parcel in ) {
	}


	public static final Parcelable.Creator<FEAServicesService_eliminaResponse> CREATOR
			= new Parcelable.Creator<FEAServicesService_eliminaResponse>() {
		// Rebuilds an empty instance; readFromParcel consumes nothing, matching the empty
		// writeToParcel.
		public FEAServicesService_eliminaResponse createFromParcel(Parcel in) {
			FEAServicesService_eliminaResponse m = new FEAServicesService_eliminaResponse();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_eliminaResponse[] newArray(int size) {
			return new FEAServicesService_eliminaResponse[size];
		}
	};


};
