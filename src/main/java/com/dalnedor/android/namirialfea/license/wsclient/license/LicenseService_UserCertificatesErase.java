/*
 * Builds an erase request for user certificates: an authentication code together with a
 * mrjLicSeUserCertificatesRowData row. It combines the two field patterns of the neighbouring
 * types. The string goes through WSHelper string calls, while the nested row is handed to that
 * type's loadFrom and to addChildNode. Both travel through an Android Parcel in a fixed order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesErase extends WSObject implements Parcelable {
		
		
		private String _AuthCode;
		
		public String getAuthCode() {
			return _AuthCode;
		}
		
		public void setAuthCode(String value) {
			this._AuthCode = value;
		}
		private mrjLicSeUserCertificatesRowData _UserCertificatesRowData;
		
		public mrjLicSeUserCertificatesRowData getUserCertificatesRowData() {
			return _UserCertificatesRowData;
		}
		
		public void setUserCertificatesRowData(mrjLicSeUserCertificatesRowData value) {
			this._UserCertificatesRowData = value;
		}
		
		
		public static LicenseService_UserCertificatesErase loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesErase result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesErase();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		/**
		 * AuthCode is read first; then the UserCertificatesRowData child is passed to
		 * mrjLicSeUserCertificatesRowData.loadFrom, which builds the row.
		 */
		protected void load(Element root) throws Exception {
			((LicenseService_UserCertificatesErase)this).setAuthCode( WSHelper.getString(root , "AuthCode", false));
			((LicenseService_UserCertificatesErase)this).setUserCertificatesRowData(mrjLicSeUserCertificatesRowData.loadFrom(WSHelper.getElement( root, "UserCertificatesRowData")));

		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesErase");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
			// AuthCode is always emitted, with null becoming the text null. The row child is
			// emitted only when a row is set, so an erase without a row carries just the code.
			if (_UserCertificatesRowData != null) {
				ws.addChildNode(e, "ns4:UserCertificatesRowData", null, _UserCertificatesRowData);
			}
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_UserCertificatesErase> CREATOR = new Creator<LicenseService_UserCertificatesErase>() {
			
			@Override
			public LicenseService_UserCertificatesErase[] newArray(int size) {
				return new LicenseService_UserCertificatesErase[size];
			}
			
			@Override
			public LicenseService_UserCertificatesErase createFromParcel(Parcel in) {
				LicenseService_UserCertificatesErase tmp = new LicenseService_UserCertificatesErase();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		/**
		 * The order is AuthCode, then the row; readFromParcel reads them back by that position.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeValue(_AuthCode);
			out.writeValue(_UserCertificatesRowData);
			
		}
		
		void readFromParcel(Parcel in) {
			this._AuthCode = (String)in.readValue(null);
			// Only this second read needs a class loader, because it rebuilds a
			// mrjLicSeUserCertificatesRowData rather than a String.
			this._UserCertificatesRowData = (mrjLicSeUserCertificatesRowData)in.readValue(mrjLicSeUserCertificatesRowData.class.getClassLoader());
			
		}
	}
