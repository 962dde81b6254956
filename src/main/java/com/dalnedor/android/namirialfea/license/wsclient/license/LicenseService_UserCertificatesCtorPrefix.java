/*
 * Carries the three strings of a prefix-based user-certificates request: an authentication code
 * plus brand and product prefixes. It converts them between XML elements and Android Parcels. load
 * reads each string from a child named after the field, and fillXML writes them under ns4: names
 * inside the element that toXMLElement creates. The Parcel methods pass the values by position, so
 * writeToParcel and readFromParcel must list the fields in the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_UserCertificatesCtorPrefix extends WSObject implements Parcelable {
		
		
		private String _AuthCode;
		
		public String getAuthCode() {
			return _AuthCode;
		}
		
		public void setAuthCode(String value) {
			this._AuthCode = value;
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
		
		
		public static LicenseService_UserCertificatesCtorPrefix loadFrom(Element root) throws Exception {
			LicenseService_UserCertificatesCtorPrefix result = WSHelper.isNull(root) ? null : new LicenseService_UserCertificatesCtorPrefix();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		/**
		 * Children are read by their unprefixed names, while fillXML writes the ns4: prefixed
		 * forms.
		 */
		protected void load(Element root) throws Exception {
			((LicenseService_UserCertificatesCtorPrefix)this).setAuthCode( WSHelper.getString(root , "AuthCode", false));
			((LicenseService_UserCertificatesCtorPrefix)this).setBrandPrefix( WSHelper.getString(root , "BrandPrefix", false));
			((LicenseService_UserCertificatesCtorPrefix)this).setProductPrefix( WSHelper.getString(root , "ProductPrefix", false));

		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:UserCertificatesCtorPrefix");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			// Every field is written even when unset, because String.valueOf turns null into the
			// text null. A request with no BrandPrefix therefore still sends a BrandPrefix child.
			ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
			ws.addChild(e, "ns4:BrandPrefix", String.valueOf(_BrandPrefix), false);
			ws.addChild(e, "ns4:ProductPrefix", String.valueOf(_ProductPrefix), false);
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_UserCertificatesCtorPrefix> CREATOR = new Creator<LicenseService_UserCertificatesCtorPrefix>() {
			
			@Override
			public LicenseService_UserCertificatesCtorPrefix[] newArray(int size) {
				return new LicenseService_UserCertificatesCtorPrefix[size];
			}
			
			@Override
			public LicenseService_UserCertificatesCtorPrefix createFromParcel(Parcel in) {
				LicenseService_UserCertificatesCtorPrefix tmp = new LicenseService_UserCertificatesCtorPrefix();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		/**
		 * Writes AuthCode, BrandPrefix and ProductPrefix in that order. readFromParcel reads back
		 * by position, so swapping two lines here without the same swap there would put each
		 * prefix into the other's field.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeValue(_AuthCode);
			out.writeValue(_BrandPrefix);
			out.writeValue(_ProductPrefix);
			
		}
		
		/**
		 * No class loader is needed because only String values are read.
		 */
		void readFromParcel(Parcel in) {
			this._AuthCode = (String)in.readValue(null);
			this._BrandPrefix = (String)in.readValue(null);
			this._ProductPrefix = (String)in.readValue(null);
			
		}
	}
