/*
 * Carries the single string result of the generateCertificateWithPayment response between XML and
 * an Android Parcel. The static loadFrom builds an instance from a DOM element, and load reads the
 * "return" child into _return. toXMLElement creates an ns4-prefixed element and hands it to
 * fillXML, which adds that child back. writeToParcel and readFromParcel move the same one field,
 * so the parceled form holds just that value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_generateCertificateWithPaymentResponse  extends WSObject implements Parcelable {
	
	private String _return;

	public String getreturn() {
		return _return;
	}

	public void setreturn(String value) {
		this._return = value;
	}

	/**
	 * Returns null instead of an instance when WSHelper.isNull judges the element absent, so
	 * callers must check the result before using it.
	 */
	public static FEAServicesService_generateCertificateWithPaymentResponse loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		FEAServicesService_generateCertificateWithPaymentResponse result = new FEAServicesService_generateCertificateWithPaymentResponse();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
		setreturn(WSHelper.getString(root,"return",false));
	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:generateCertificateWithPaymentResponse");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		ws.addChild(e,"return", String.valueOf(_return),false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeValue tags the value with its type, so readFromParcel can restore it with readValue,
	 * including a null string.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_return);
	}

	public static final Parcelable.Creator<FEAServicesService_generateCertificateWithPaymentResponse> CREATOR
		= new Parcelable.Creator<FEAServicesService_generateCertificateWithPaymentResponse>() {
		public FEAServicesService_generateCertificateWithPaymentResponse createFromParcel(Parcel in) {
			FEAServicesService_generateCertificateWithPaymentResponse tmp = new FEAServicesService_generateCertificateWithPaymentResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		public FEAServicesService_generateCertificateWithPaymentResponse[] newArray(int size) {
			return new FEAServicesService_generateCertificateWithPaymentResponse[size];
		}
	};

	void readFromParcel(Parcel in) {

		_return = (String)in.readValue(null);
	}
}
