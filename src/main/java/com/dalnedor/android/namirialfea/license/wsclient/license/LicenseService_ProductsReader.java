/*
 * Holds the single authentication code sent with a products request and moves it between an XML
 * element and an Android Parcel. loadFrom builds an instance and hands the element to load, and
 * toXMLElement creates an ns4:ProductsReader element and lets fillXML add the child. writeToParcel
 * and readFromParcel must handle the one field in the same position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_ProductsReader extends WSObject implements Parcelable {
		
		
		private String _AuthCode;
		
		public String getAuthCode() {
			return _AuthCode;
		}
		
		public void setAuthCode(String value) {
			this._AuthCode = value;
		}
		
		
		/**
		 * Returns null without running load when WSHelper.isNull reports the element as null;
		 * otherwise it returns a fresh instance filled from the AuthCode child.
		 */
		public static LicenseService_ProductsReader loadFrom(Element root) throws Exception {
			LicenseService_ProductsReader result = WSHelper.isNull(root) ? null : new LicenseService_ProductsReader();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		protected void load(Element root) throws Exception {
			((LicenseService_ProductsReader)this).setAuthCode( WSHelper.getString(root , "AuthCode", false));

		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:ProductsReader");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			// String.valueOf turns a null code into the text null, so the AuthCode child is
			// written even when no code was set.
			ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_ProductsReader> CREATOR = new Creator<LicenseService_ProductsReader>() {
			
			@Override
			public LicenseService_ProductsReader[] newArray(int size) {
				return new LicenseService_ProductsReader[size];
			}
			
			@Override
			public LicenseService_ProductsReader createFromParcel(Parcel in) {
				LicenseService_ProductsReader tmp = new LicenseService_ProductsReader();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeValue(_AuthCode);
			
		}
		
		void readFromParcel(Parcel in) {
			// No class loader is passed because only a String is read back.
			this._AuthCode = (String)in.readValue(null);
		}
	}
