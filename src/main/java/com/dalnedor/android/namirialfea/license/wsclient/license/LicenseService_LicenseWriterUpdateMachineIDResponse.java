/*
 * Holds the single Integer result of the machine-ID update call and converts it between a DOM
 * element, an ns4-prefixed outgoing XML element and an Android Parcel. loadFrom creates the object
 * and hands parsing to load. toXMLElement relies on fillXML for its one child, and the Parcel
 * methods write and read the one boxed value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateMachineIDResponse extends WSObject implements Parcelable {

    /**
     * Boxed, so the field can hold null as well as a number.
     */
    private Integer _LicenseWriterUpdateMachineIDResult;

    public Integer getLicenseWriterUpdateMachineIDResult(){
      return this._LicenseWriterUpdateMachineIDResult;
    }
    
    public void setLicenseWriterUpdateMachineIDResult(Integer value){
      this._LicenseWriterUpdateMachineIDResult = value;
    }


	public static LicenseService_LicenseWriterUpdateMachineIDResponse loadFrom(Element root) throws Exception {
		LicenseService_LicenseWriterUpdateMachineIDResponse result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicenseWriterUpdateMachineIDResponse();
		result.load(root);
        return result;
	}

	protected void load(Element root) throws Exception {
		setLicenseWriterUpdateMachineIDResult(
			/* simple integer */
			WSHelper.getInteger(root, "LicenseWriterUpdateMachineIDResult", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateMachineIDResponse");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		// A result of 7 is written as "7". A null result goes through String.valueOf(Object) and
		// is written as "null".
		ws.addChild(e,"ns4:LicenseWriterUpdateMachineIDResult", String.valueOf(_LicenseWriterUpdateMachineIDResult),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// writeValue tags the value with its type, null included, so readValue in readFromParcel
    	// can give back either null or an Integer.
    	out.writeValue(_LicenseWriterUpdateMachineIDResult);
    }

	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateMachineIDResponse> CREATOR = new Parcelable.Creator<LicenseService_LicenseWriterUpdateMachineIDResponse>(){

		@Override
		public LicenseService_LicenseWriterUpdateMachineIDResponse createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateMachineIDResponse rs = new LicenseService_LicenseWriterUpdateMachineIDResponse();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicenseWriterUpdateMachineIDResponse[] newArray(int size) {
		return new LicenseService_LicenseWriterUpdateMachineIDResponse[size];
	}

	};

    void readFromParcel(Parcel in) {
        // The cast throws ClassCastException if the value at this parcel position is something
        // other than an Integer or null.
        _LicenseWriterUpdateMachineIDResult = (Integer)in.readValue(null);
    }

}
