/*
 * Wraps the result of a products request, a single ArrayOfMrjLicSeProductRowData value, and
 * converts it to and from XML elements and Android Parcels. Parsing goes from loadFrom to load,
 * which finds the ProductsReaderResult child and passes it to that type's own loadFrom. Writing
 * goes from toXMLElement to fillXML, which nests the value under ns4:ProductsReaderResult.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

	public class LicenseService_ProductsReaderResponse extends WSObject implements Parcelable {
		
			
		private ArrayOfMrjLicSeProductRowData _ProductsReaderResult ;
		
		public ArrayOfMrjLicSeProductRowData getProductsReaderResult() {
			return this._ProductsReaderResult;
		}
		
		public void setProductsReaderResult(ArrayOfMrjLicSeProductRowData value) {
			this._ProductsReaderResult = value;
		}
		
		
		/**
		 * A root that WSHelper.isNull reports as null gives back null, not an empty response, so
		 * callers must check before reading the result.
		 */
		public static LicenseService_ProductsReaderResponse loadFrom(Element root) throws Exception {
			LicenseService_ProductsReaderResponse result = WSHelper.isNull(root) ? null : new LicenseService_ProductsReaderResponse();
			if(result!=null){
				result.load(root);
			}
			return result;
		}
		
		/**
		 * Whatever ArrayOfMrjLicSeProductRowData.loadFrom returns for the found child is stored
		 * unchanged; this class does no parsing of the products itself.
		 */
		protected void load(Element root) throws Exception {
			
			((LicenseService_ProductsReaderResponse)this).setProductsReaderResult(ArrayOfMrjLicSeProductRowData.loadFrom((Element)WSHelper.getElement(root, "ProductsReaderResult")));
			
		}
		
		public Element toXMLElement(WSHelper ws, Element root) {
			Element e = ws.createElement("ns4:ProductsReaderResponse");
			fillXML(ws, e);
			return e;
		}
		
		@Override
		public void fillXML(WSHelper ws, Element e) {
			
			// An unset result adds no child at all, so a response with no result is written as an
			// empty ns4:ProductsReaderResponse element.
			if (_ProductsReaderResult != null) {
				ws.addChildNode(e, "ns4:ProductsReaderResult", null, _ProductsReaderResult);
			}
			
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<LicenseService_ProductsReaderResponse> CREATOR = new Creator<LicenseService_ProductsReaderResponse>() {
			
			@Override
			public LicenseService_ProductsReaderResponse[] newArray(int size) {
				return new LicenseService_ProductsReaderResponse[size];
			}
			
			@Override
			public LicenseService_ProductsReaderResponse createFromParcel(Parcel in) {
				LicenseService_ProductsReaderResponse tmp = new LicenseService_ProductsReaderResponse();
				tmp.readFromParcel(in);
				return tmp;
			}
			
		};
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			
			out.writeValue(_ProductsReaderResult);
			
		}
		
		void readFromParcel(Parcel in) {
			
			
			// The class loader of ArrayOfMrjLicSeProductRowData is handed to readValue so the
			// nested value written by writeToParcel can be rebuilt.
			this._ProductsReaderResult = (ArrayOfMrjLicSeProductRowData)in.readValue(ArrayOfMrjLicSeProductRowData.class.getClassLoader());
			
		}
	}
