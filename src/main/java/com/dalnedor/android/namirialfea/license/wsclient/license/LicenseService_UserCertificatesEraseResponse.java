/*
 * Holds the Integer returned for an erase request and converts it between XML and Android Parcels.
 * load takes the value from the UserCertificatesEraseResult child through WSHelper.getInteger.
 * fillXML writes it back as text under ns4:UserCertificatesEraseResult, and the Parcel methods
 * pass it as one boxed value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesEraseResponse extends WSObject implements Parcelable {
		
			
		private Integer _UserCertificatesEraseResult ;
		
		public Integer getUserCertificatesEraseResult() {
			return this._UserCertificatesEraseResult;
		}
		
		public void setUserCertificatesEraseResult(Integer value) {
			this._UserCertificatesEraseResult = value;
		}
		
		
		/**
		 * As with the other types, a root reported as null gives a null response, and load is
		 * never run.
		 */
		public static LicenseService_UserCertificatesEraseResponse loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesEraseResponse result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesEraseResponse();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		protected void load(Element root) throws Exception {
			
			((LicenseService_UserCertificatesEraseResponse)this).setUserCertificatesEraseResult( WSHelper.getInteger(root , "UserCertificatesEraseResult", false));

		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesEraseResponse");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			// The value goes out as its decimal text, so 12 is written as the characters 12. An
			// unset result becomes the text null because String.valueOf receives a null Integer.
			ws.addChild(e, "ns4:UserCertificatesEraseResult", String.valueOf(_UserCertificatesEraseResult), false);
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_UserCertificatesEraseResponse> CREATOR = new Creator<LicenseService_UserCertificatesEraseResponse>() {
			
			@Override
			public LicenseService_UserCertificatesEraseResponse[] newArray(int size) {
				return new LicenseService_UserCertificatesEraseResponse[size];
			}
			
			@Override
			public LicenseService_UserCertificatesEraseResponse createFromParcel(Parcel in) {
				LicenseService_UserCertificatesEraseResponse tmp = new LicenseService_UserCertificatesEraseResponse();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			
			out.writeValue(_UserCertificatesEraseResult);
			
		}
		
		void readFromParcel(Parcel in) {
			
			
			// The field is a boxed Integer, so a null result comes back out of the Parcel as null
			// instead of 0.
			this._UserCertificatesEraseResult = (Integer)in.readValue(null);
			
		}
	}
