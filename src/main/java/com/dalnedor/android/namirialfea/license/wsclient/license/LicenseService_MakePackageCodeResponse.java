/*
 * Holds the single string returned by the package-code call and converts it between a parsed DOM
 * element, an ns4-prefixed outgoing element and an Android Parcel. loadFrom builds it through
 * load, toXMLElement wraps the output of fillXML, and writeToParcel and readFromParcel carry the
 * one field.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_MakePackageCodeResponse extends WSObject implements Parcelable {

    private String _MakePackageCodeResult;

    public String getMakePackageCodeResult(){
      return this._MakePackageCodeResult;
    }
    
    public void setMakePackageCodeResult(String value){
      this._MakePackageCodeResult = value;
    }


	public static LicenseService_MakePackageCodeResponse loadFrom(Element root) throws Exception {
		LicenseService_MakePackageCodeResponse result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_MakePackageCodeResponse();
		result.load(root);
        return result;
	}

	/**
	 * Reads the child named MakePackageCodeResult, without prefix, into the only field.
	 */
	protected void load(Element root) throws Exception {
		setMakePackageCodeResult(
			/* simple string */
			WSHelper.getString(root, "MakePackageCodeResult", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:MakePackageCodeResponse");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		// addChild is called even when the field is null, with the text "null" produced by
		// String.valueOf.
		ws.addChild(e,"ns4:MakePackageCodeResult", String.valueOf(_MakePackageCodeResult),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeValue(_MakePackageCodeResult);
    }

	/**
	 * createFromParcel fills a new instance through readFromParcel. newArray returns an array of
	 * nulls of the given size.
	 */
	public static final Parcelable.Creator<LicenseService_MakePackageCodeResponse> CREATOR = new Parcelable.Creator<LicenseService_MakePackageCodeResponse>(){

		@Override
		public LicenseService_MakePackageCodeResponse createFromParcel(Parcel source) {
			LicenseService_MakePackageCodeResponse rs = new LicenseService_MakePackageCodeResponse();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_MakePackageCodeResponse[] newArray(int size) {
		return new LicenseService_MakePackageCodeResponse[size];
	}

	};

    /**
     * Expects a String or null at the current parcel position; any other type makes the cast
     * throw.
     */
    void readFromParcel(Parcel in) {
        _MakePackageCodeResult = (String)in.readValue(null);
    }

}
