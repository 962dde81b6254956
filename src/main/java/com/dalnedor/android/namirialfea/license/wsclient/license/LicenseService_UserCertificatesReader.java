/*
 * Carries the four strings of a user-certificates read request between XML elements and Android
 * Parcels: an authentication code, a key, and brand and product prefixes. It adds a Key to the
 * fields of LicenseService_UserCertificatesCtorPrefix. load reads each string from its child by
 * name, and fillXML writes all four under ns4: names inside the element that toXMLElement creates.
 * writeToParcel and readFromParcel must keep the same field order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesReader extends WSObject implements Parcelable {
		
		
		private String _AuthCode;
		
		public String getAuthCode() {
			return _AuthCode;
		}
		
		public void setAuthCode(String value) {
			this._AuthCode = value;
		}
		/**
		 * The key sits between AuthCode and BrandPrefix in load, fillXML and both Parcel methods
		 * alike.
		 */
		private String _Key;
		
		public String getKey() {
			return _Key;
		}
		
		public void setKey(String value) {
			this._Key = value;
		}
		private String _BrandPrefix;
		
		public String getBrandPrefix() {
			return _BrandPrefix;
		}
		
		public void setBrandPrefix(String value) {
			this._BrandPrefix = value;
		}
		private String _ProductPrefix;
		
		public String getProductPrefix() {
			return _ProductPrefix;
		}
		
		public void setProductPrefix(String value) {
			this._ProductPrefix = value;
		}
		
		
		public static LicenseService_UserCertificatesReader loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesReader result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesReader();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		/**
		 * Children are read by their unprefixed names, while fillXML writes the ns4: prefixed
		 * ones.
		 */
		protected void load(Element root) throws Exception {
			((LicenseService_UserCertificatesReader)this).setAuthCode( WSHelper.getString(root , "AuthCode", false));
			((LicenseService_UserCertificatesReader)this).setKey( WSHelper.getString(root , "Key", false));
			((LicenseService_UserCertificatesReader)this).setBrandPrefix( WSHelper.getString(root , "BrandPrefix", false));
			((LicenseService_UserCertificatesReader)this).setProductPrefix( WSHelper.getString(root , "ProductPrefix", false));

		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesReader");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			// All four children are written unconditionally; String.valueOf sends any unset field
			// as the text null.
			ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
			ws.addChild(e, "ns4:Key", String.valueOf(_Key), false);
			ws.addChild(e, "ns4:BrandPrefix", String.valueOf(_BrandPrefix), false);
			ws.addChild(e, "ns4:ProductPrefix", String.valueOf(_ProductPrefix), false);
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_UserCertificatesReader> CREATOR = new Creator<LicenseService_UserCertificatesReader>() {
			
			@Override
			public LicenseService_UserCertificatesReader[] newArray(int size) {
				return new LicenseService_UserCertificatesReader[size];
			}
			
			@Override
			public LicenseService_UserCertificatesReader createFromParcel(Parcel in) {
				LicenseService_UserCertificatesReader tmp = new LicenseService_UserCertificatesReader();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		/**
		 * Parcel order is AuthCode, Key, BrandPrefix, ProductPrefix. A new field must go at the
		 * same position in readFromParcel, or every later field would receive its neighbour's
		 * value.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeValue(_AuthCode);
			out.writeValue(_Key);
			out.writeValue(_BrandPrefix);
			out.writeValue(_ProductPrefix);
			
		}
		
		/**
		 * All four values are Strings, so readValue needs no class loader.
		 */
		void readFromParcel(Parcel in) {
			this._AuthCode = (String)in.readValue(null);
			this._Key = (String)in.readValue(null);
			this._BrandPrefix = (String)in.readValue(null);
			this._ProductPrefix = (String)in.readValue(null);
			
		}
	}
