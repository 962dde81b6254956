/*
 * Holds the reply to a user-certificates read request: one mrjLicSeUserCertificatesRowData taken
 * from the UserCertificatesReaderResult child. Parsing and writing of that nested row are handed
 * to mrjLicSeUserCertificatesRowData.loadFrom and WSHelper.addChildNode. This class only names the
 * wrapping elements and moves the value through an Android Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesReaderResponse extends WSObject implements Parcelable {
		
			
		private mrjLicSeUserCertificatesRowData _UserCertificatesReaderResult ;
		
		public mrjLicSeUserCertificatesRowData getUserCertificatesReaderResult() {
			return this._UserCertificatesReaderResult;
		}
		
		public void setUserCertificatesReaderResult(mrjLicSeUserCertificatesRowData value) {
			this._UserCertificatesReaderResult = value;
		}
		
		
		/**
		 * Returns null, without creating or loading an instance, when WSHelper.isNull reports the
		 * element as null.
		 */
		public static LicenseService_UserCertificatesReaderResponse loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesReaderResponse result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesReaderResponse();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		/**
		 * The child is looked up as UserCertificatesReaderResult, without the ns4: prefix that
		 * fillXML adds.
		 */
		protected void load(Element root) throws Exception {
			
			((LicenseService_UserCertificatesReaderResponse)this).setUserCertificatesReaderResult(mrjLicSeUserCertificatesRowData.loadFrom((Element)WSHelper.getElement(root, "UserCertificatesReaderResult")));
			
		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesReaderResponse");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			
			// A missing result leaves ns4:UserCertificatesReaderResponse without children instead
			// of writing a placeholder.
			if (_UserCertificatesReaderResult != null) {
				ws.addChildNode(e, "ns4:UserCertificatesReaderResult", null, _UserCertificatesReaderResult);
			}
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * createFromParcel starts from an empty object and lets readFromParcel fill the single
		 * field.
		 */
		public static final Parcelable.Creator<LicenseService_UserCertificatesReaderResponse> CREATOR = new Creator<LicenseService_UserCertificatesReaderResponse>() {
			
			@Override
			public LicenseService_UserCertificatesReaderResponse[] newArray(int size) {
				return new LicenseService_UserCertificatesReaderResponse[size];
			}
			
			@Override
			public LicenseService_UserCertificatesReaderResponse createFromParcel(Parcel in) {
				LicenseService_UserCertificatesReaderResponse tmp = new LicenseService_UserCertificatesReaderResponse();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			
			out.writeValue(_UserCertificatesReaderResult);
			
		}
		
		void readFromParcel(Parcel in) {
			
			
			// The class loader of mrjLicSeUserCertificatesRowData lets readValue recreate the
			// nested row written by writeToParcel.
			this._UserCertificatesReaderResult = (mrjLicSeUserCertificatesRowData)in.readValue(mrjLicSeUserCertificatesRowData.class.getClassLoader());
			
		}
	}
