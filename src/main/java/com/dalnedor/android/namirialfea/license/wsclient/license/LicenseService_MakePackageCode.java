/*
 * Models a request with an authorization code and a RowGC string, converting it between a DOM
 * element, an ns4-prefixed XML element and an Android Parcel. The static factory creates the
 * object and calls load, and output goes through toXMLElement into fillXML. The Parcel methods
 * share one field order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_MakePackageCode extends WSObject implements Parcelable {

    private String _AuthCode;

    public String getAuthCode(){
      return this._AuthCode;
    }
    
    public void setAuthCode(String value){
      this._AuthCode = value;
    }

    private String _RowGC;

    public String getRowGC(){
      return this._RowGC;
    }
    
    public void setRowGC(String value){
      this._RowGC = value;
    }


	/**
	 * A null root yields null, so callers cannot assume a non-null instance.
	 */
	public static LicenseService_MakePackageCode loadFrom(Element root) throws Exception {
		LicenseService_MakePackageCode result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_MakePackageCode();
		result.load(root);
        return result;
	}

	/**
	 * The lookup names match the field names without the ns4 prefix that fillXML writes.
	 */
	protected void load(Element root) throws Exception {
		setAuthCode(
			/* simple string */
			WSHelper.getString(root, "AuthCode", false)
			);
		setRowGC(
			/* simple string */
			WSHelper.getString(root, "RowGC", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:MakePackageCode");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);

		// An unset RowGC is passed as the child text "null" rather than being left out.
		ws.addChild(e,"ns4:RowGC", String.valueOf(_RowGC),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeValue(_AuthCode);
    	out.writeValue(_RowGC);
    }

	public static final Parcelable.Creator<LicenseService_MakePackageCode> CREATOR = new Parcelable.Creator<LicenseService_MakePackageCode>(){

		@Override
		public LicenseService_MakePackageCode createFromParcel(Parcel source) {
			LicenseService_MakePackageCode rs = new LicenseService_MakePackageCode();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_MakePackageCode[] newArray(int size) {
		return new LicenseService_MakePackageCode[size];
	}

	};

    /**
     * Reads the auth code and then RowGC, mirroring the order in writeToParcel.
     */
    void readFromParcel(Parcel in) {
        _AuthCode = (String)in.readValue(null);
        _RowGC = (String)in.readValue(null);
    }

}
