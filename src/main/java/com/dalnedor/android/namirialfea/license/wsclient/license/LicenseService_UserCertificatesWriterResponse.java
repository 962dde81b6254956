/*
 * Holds the integer result of the user-certificates write call. loadFrom and load read it from a
 * response Element, toXMLElement and fillXML write it back, and it travels through Parcel as a
 * single value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_UserCertificatesWriterResponse extends WSObject
	implements Parcelable {

	public static final Creator<LicenseService_UserCertificatesWriterResponse> CREATOR =
		new Creator<LicenseService_UserCertificatesWriterResponse>() {

		public LicenseService_UserCertificatesWriterResponse createFromParcel(
			Parcel in) {
			LicenseService_UserCertificatesWriterResponse tmp = new LicenseService_UserCertificatesWriterResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		public LicenseService_UserCertificatesWriterResponse[] newArray(
			int size) {
			return new LicenseService_UserCertificatesWriterResponse[size];
		}
	};

	private Integer _UserCertificatesWriterResult;

	public Integer getUserCertificatesWriterResult() {
		return _UserCertificatesWriterResult;
	}

	public void setUserCertificatesWriterResult(Integer value) {
		_UserCertificatesWriterResult = value;
	}

	/**
	 * Returns null when WSHelper.isNull flags the element; otherwise load fills a new instance.
	 */
	public static LicenseService_UserCertificatesWriterResponse loadFrom(
		Element root) throws Exception {
		LicenseService_UserCertificatesWriterResponse result = null;
		if (WSHelper.isNull(root))
			return null;
		result = new LicenseService_UserCertificatesWriterResponse();
		result.load(root);
		return result;
	}

	protected void load(Element root) throws Exception {
		setUserCertificatesWriterResult(WSHelper.getInteger(root,
			"UserCertificatesWriterResult", false));
	}

	/**
	 * root is unused; the element is built from ws.
	 */
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:UserCertificatesWriterResponse");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e) {
		// String.valueOf emits a null result as the text null, so this child is always present.
		ws.addChild(e, "ns4:UserCertificatesWriterResult",
			String.valueOf(_UserCertificatesWriterResult), false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Exactly one value is written, and readFromParcel reads one back as an Integer, so both
		// sides must change together.
		out.writeValue(_UserCertificatesWriterResult);
	}

	void readFromParcel(Parcel in) {
		_UserCertificatesWriterResult = (Integer) in.readValue(null);
	}
}
