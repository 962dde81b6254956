/*
 * Wraps the Integer returned by the user-note update call and moves it between a parsed DOM
 * element, an ns4-prefixed outgoing XML element and an Android Parcel. loadFrom and load handle
 * parsing, and toXMLElement and fillXML handle output. writeToParcel and readFromParcel carry the
 * boxed value through a Parcel round trip.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateUserNoteResponse extends WSObject implements Parcelable {

    private Integer _LicenseWriterUpdateUserNoteResult;

    public Integer getLicenseWriterUpdateUserNoteResult(){
      return this._LicenseWriterUpdateUserNoteResult;
    }
    
    public void setLicenseWriterUpdateUserNoteResult(Integer value){
      this._LicenseWriterUpdateUserNoteResult = value;
    }


	public static LicenseService_LicenseWriterUpdateUserNoteResponse loadFrom(Element root) throws Exception {
		LicenseService_LicenseWriterUpdateUserNoteResponse result = null;
		// No object is created when WSHelper.isNull treats the root as null; null is returned
		// instead.
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicenseWriterUpdateUserNoteResponse();
		result.load(root);
        return result;
	}

	protected void load(Element root) throws Exception {
		// The integer is looked up under the unprefixed name, not the ns4-prefixed name used on
		// output.
		setLicenseWriterUpdateUserNoteResult(
			/* simple integer */
			WSHelper.getInteger(root, "LicenseWriterUpdateUserNoteResult", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateUserNoteResponse");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		ws.addChild(e,"ns4:LicenseWriterUpdateUserNoteResult", String.valueOf(_LicenseWriterUpdateUserNoteResult),false);

	}

	/**
	 * Zero means the parcelled content carries no file descriptors.
	 */
	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeValue(_LicenseWriterUpdateUserNoteResult);
    }

	/**
	 * createFromParcel relies on the no-argument constructor followed by readFromParcel. newArray
	 * only allocates an array of the requested size, with null entries.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateUserNoteResponse> CREATOR = new Parcelable.Creator<LicenseService_LicenseWriterUpdateUserNoteResponse>(){

		@Override
		public LicenseService_LicenseWriterUpdateUserNoteResponse createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateUserNoteResponse rs = new LicenseService_LicenseWriterUpdateUserNoteResponse();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicenseWriterUpdateUserNoteResponse[] newArray(int size) {
		return new LicenseService_LicenseWriterUpdateUserNoteResponse[size];
	}

	};

    void readFromParcel(Parcel in) {
        // A null class loader is enough here because an Integer needs no application class to be
        // restored.
        _LicenseWriterUpdateUserNoteResult = (Integer)in.readValue(null);
    }

}
