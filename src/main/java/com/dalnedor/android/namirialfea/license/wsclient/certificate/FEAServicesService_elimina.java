/*
 * Carries the single text argument arg0 of an elimina element between XML and Android parcels.
 * load reads the arg0 child into the field, and fillXML writes it back inside the new element from
 * toXMLElement. writeToParcel and readFromParcel copy it by position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_elimina extends WSObject implements android.os.Parcelable {


	private String _arg0;
	public String getarg0() { return _arg0; }
	public void setarg0( String value ) { _arg0=value; }


	/**
	 * Yields null rather than an empty object when WSHelper.isNull accepts the root, so callers
	 * can tell that case from an instance whose arg0 is unset.
	 */
	public static FEAServicesService_elimina loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_elimina __item__ = new FEAServicesService_elimina();
		__item__.load(__root__);
		return __item__;
	}

	protected void load(Element __root__) throws Exception{
		setarg0( WSHelper.getString(__root__,"arg0", false) );
	}

	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:elimina");
		fillXML(ws, e );
		return e;
	}

	public void fillXML( WSHelper ws, Element e ) {
		ws.addChild( e, "arg0", String.valueOf( _arg0 ), false );
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors, only the one
		// value.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
		out.writeValue(_arg0);
	}
	
	void readFromParcel( Parcel in ) {
		_arg0 = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_elimina> CREATOR
			= new Parcelable.Creator<FEAServicesService_elimina>() {
		public FEAServicesService_elimina createFromParcel(Parcel in) {
			FEAServicesService_elimina m = new FEAServicesService_elimina();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_elimina[] newArray(int size) {
			return new FEAServicesService_elimina[size];
		}
	};


};
