/*
 * Carries a user-certificates write request: an auth code plus one
 * mrjLicSeUserCertificatesRowData, converted between a DOM Element and the object and sent between
 * processes through Parcel. loadFrom builds an instance and delegates to load, which reads named
 * children. toXMLElement creates the ns4 wrapper and fillXML appends its children. writeToParcel
 * and readFromParcel must keep the same field order, since Parcel values are read back by
 * position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_UserCertificatesWriter extends WSObject implements Parcelable {

	public static final Creator<LicenseService_UserCertificatesWriter> CREATOR =
		new Creator<LicenseService_UserCertificatesWriter>() {

		// Builds an empty instance and lets readFromParcel fill it, so the field order there
		// decides how the parcel is decoded.
		public LicenseService_UserCertificatesWriter createFromParcel(
			Parcel in) {
			LicenseService_UserCertificatesWriter tmp = new LicenseService_UserCertificatesWriter();
			tmp.readFromParcel(in);
			return tmp;
		}

		public LicenseService_UserCertificatesWriter[] newArray(int size) {
			return new LicenseService_UserCertificatesWriter[size];
		}
	};

	private String _AuthCode;

	public String getAuthCode() {
		return _AuthCode;
	}

	public void setAuthCode(String value) {
		_AuthCode = value;
	}

	private mrjLicSeUserCertificatesRowData _UserCertificatesData;

	public mrjLicSeUserCertificatesRowData getUserCertificatesData() {
		return _UserCertificatesData;
	}

	public void setUserCertificatesData(mrjLicSeUserCertificatesRowData value) {
		_UserCertificatesData = value;
	}

	/**
	 * Returns null, not an object, when WSHelper.isNull flags the element; otherwise load fills
	 * the new instance.
	 */
	public static LicenseService_UserCertificatesWriter loadFrom(Element root)
		throws Exception {
		LicenseService_UserCertificatesWriter result = null;
		if (WSHelper.isNull(root))
			return null;
		result = new LicenseService_UserCertificatesWriter();
		result.load(root);
		return result;
	}

	protected void load(Element root) throws Exception {
		setAuthCode(WSHelper.getString(root, "AuthCode", false));
		setUserCertificatesData(mrjLicSeUserCertificatesRowData
			.loadFrom(WSHelper.getElement(root, "UserCertificatesData")));
	}

	/**
	 * The root argument is unused; the wrapper element comes from ws alone.
	 */
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:UserCertificatesWriter");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e) {
		// String.valueOf writes a null auth code as the text null, so this child is always
		// present; the row data child is added only when that field is set.
		ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
		if (_UserCertificatesData != null)
			ws.addChildNode(e, "ns4:UserCertificatesData", null,
				_UserCertificatesData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_AuthCode);
		out.writeValue(_UserCertificatesData);
	}

	void readFromParcel(Parcel in) {
		_AuthCode = (String) in.readValue(null);
		// Passes the row data class loader so readValue can resolve that type.
		_UserCertificatesData = (mrjLicSeUserCertificatesRowData) in
			.readValue(mrjLicSeUserCertificatesRowData.class.getClassLoader());
	}
}
