/*
 * Holds the reply to a prefix-based user-certificates request: a single
 * mrjLicSeUserCertificatesRowData result carried across XML and Android Parcels. It is parsed from
 * the UserCertificatesCtorPrefixResult child and written back under
 * ns4:UserCertificatesCtorPrefixResult. The nested value is handed whole to
 * mrjLicSeUserCertificatesRowData.loadFrom and WSHelper.addChildNode; this class only locates its
 * element and skips it on output when absent.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesCtorPrefixResponse extends WSObject implements Parcelable {
		
			
		private mrjLicSeUserCertificatesRowData _UserCertificatesCtorPrefixResult ;
		
		public mrjLicSeUserCertificatesRowData getUserCertificatesCtorPrefixResult() {
			return this._UserCertificatesCtorPrefixResult;
		}
		
		public void setUserCertificatesCtorPrefixResult(mrjLicSeUserCertificatesRowData value) {
			this._UserCertificatesCtorPrefixResult = value;
		}
		
		
		/**
		 * A root that WSHelper.isNull reports as null yields null rather than an empty response,
		 * and load is not run.
		 */
		public static LicenseService_UserCertificatesCtorPrefixResponse loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesCtorPrefixResponse result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesCtorPrefixResponse();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		protected void load(Element root) throws Exception {
			
			((LicenseService_UserCertificatesCtorPrefixResponse)this).setUserCertificatesCtorPrefixResult(mrjLicSeUserCertificatesRowData.loadFrom((Element)WSHelper.getElement(root, "UserCertificatesCtorPrefixResult")));
			
		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesCtorPrefixResponse");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			
			// With no result set, the response element is written with no child at all.
			if (_UserCertificatesCtorPrefixResult != null) {
				ws.addChildNode(e, "ns4:UserCertificatesCtorPrefixResult", null, _UserCertificatesCtorPrefixResult);
			}
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Android looks up this field by name when rebuilding the object from a Parcel.
		 * createFromParcel starts from an empty instance and lets readFromParcel fill it.
		 */
		public static final Parcelable.Creator<LicenseService_UserCertificatesCtorPrefixResponse> CREATOR = new Creator<LicenseService_UserCertificatesCtorPrefixResponse>() {
			
			@Override
			public LicenseService_UserCertificatesCtorPrefixResponse[] newArray(int size) {
				return new LicenseService_UserCertificatesCtorPrefixResponse[size];
			}
			
			@Override
			public LicenseService_UserCertificatesCtorPrefixResponse createFromParcel(Parcel in) {
				LicenseService_UserCertificatesCtorPrefixResponse tmp = new LicenseService_UserCertificatesCtorPrefixResponse();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			
			out.writeValue(_UserCertificatesCtorPrefixResult);
			
		}
		
		void readFromParcel(Parcel in) {
			
			
			// readValue gets the class loader of mrjLicSeUserCertificatesRowData so the nested
			// value written by writeToParcel can be recreated.
			this._UserCertificatesCtorPrefixResult = (mrjLicSeUserCertificatesRowData)in.readValue(mrjLicSeUserCertificatesRowData.class.getClassLoader());
			
		}
	}
