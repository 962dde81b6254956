/*
 * Holds the result of the hardware license lookup as an ArrayOfMrjLicSeLicenseRowData and converts
 * it between DOM, ns4-prefixed XML and Android Parcel forms. Unlike the string and integer
 * wrappers, parsing hands off to that type's own loadFrom. Output adds the value as a nested node
 * only when it is set, and parcel reading passes that type's class loader.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicensesReaderFromHardwareResponse extends WSObject implements Parcelable {

    private ArrayOfMrjLicSeLicenseRowData _LicensesReaderFromHardwareResult;

    public ArrayOfMrjLicSeLicenseRowData getLicensesReaderFromHardwareResult(){
      return this._LicensesReaderFromHardwareResult;
    }
    
    public void setLicensesReaderFromHardwareResult(ArrayOfMrjLicSeLicenseRowData value){
      this._LicensesReaderFromHardwareResult = value;
    }


	public static LicenseService_LicensesReaderFromHardwareResponse loadFrom(Element root) throws Exception {
		LicenseService_LicensesReaderFromHardwareResponse result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicensesReaderFromHardwareResponse();
		result.load(root);
        return result;
	}

	/**
	 * WSHelper.getElement finds the child element and ArrayOfMrjLicSeLicenseRowData.loadFrom turns
	 * it into the field value, so any rules for parsing the rows live in that type.
	 */
	protected void load(Element root) throws Exception {
		setLicensesReaderFromHardwareResult(
		ArrayOfMrjLicSeLicenseRowData.loadFrom(
        /* simple object */
        WSHelper.getElement(root, "LicensesReaderFromHardwareResult")
        ));

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicensesReaderFromHardwareResponse");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {
		// A null result adds no child at all. This differs from the string and integer fields in
		// the sibling classes, which are written as "null".
		if(_LicensesReaderFromHardwareResult!=null){

			ws.addChildNode(e,"ns4:LicensesReaderFromHardwareResult",null, _LicensesReaderFromHardwareResult);
		}

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// writeValue chooses its encoding from the object's runtime type, and readFromParcel must
    	// read it back with a loader that can resolve that type.
    	out.writeValue(_LicensesReaderFromHardwareResult);
    }

	public static final Parcelable.Creator<LicenseService_LicensesReaderFromHardwareResponse> CREATOR = new Parcelable.Creator<LicenseService_LicensesReaderFromHardwareResponse>(){

		@Override
		public LicenseService_LicensesReaderFromHardwareResponse createFromParcel(Parcel source) {
			LicenseService_LicensesReaderFromHardwareResponse rs = new LicenseService_LicensesReaderFromHardwareResponse();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicensesReaderFromHardwareResponse[] newArray(int size) {
		return new LicenseService_LicensesReaderFromHardwareResponse[size];
	}

	};

    void readFromParcel(Parcel in) {
        // Passing the class loader of ArrayOfMrjLicSeLicenseRowData lets readValue resolve that
        // application type when it rebuilds the value.
        _LicensesReaderFromHardwareResult = (ArrayOfMrjLicSeLicenseRowData)in.readValue(ArrayOfMrjLicSeLicenseRowData.class.getClassLoader());
    }

}
