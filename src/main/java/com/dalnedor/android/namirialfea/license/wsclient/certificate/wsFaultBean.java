/*
 * Holds a service fault as an Integer error code and a String message, converting it to and from
 * XML and an Android Parcel. load reads the "error" and "message" children through WSHelper.
 * fillXML writes both back as children of the ns4:wsFaultBean element built by toXMLElement. The
 * parcel methods carry both fields in a fixed order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class wsFaultBean  extends WSObject implements Parcelable {
	
	/**
	 * Boxed, so it may hold null; writeValue and readValue keep a null through a parcel round
	 * trip.
	 */
	private Integer _error;

	public Integer geterror() {
		return _error;
	}

	public void seterror(Integer value) {
		this._error = value;
	}

	private String _message;

	public String getmessage() {
		return _message;
	}

	public void setmessage(String value) {
		this._message = value;
	}

	public static wsFaultBean loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		wsFaultBean result = new wsFaultBean();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
		seterror(WSHelper.getInteger(root,"error",false));
		setmessage(WSHelper.getString(root,"message",false));
	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:wsFaultBean");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		ws.addChild(e,"error", String.valueOf(_error),false);

		ws.addChild(e,"message", String.valueOf(_message),false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match readFromParcel, error first and then message, because a parcel is
	 * read back strictly in sequence.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(_error);
		out.writeValue(_message);
	}

	public static final Parcelable.Creator<wsFaultBean> CREATOR
		= new Parcelable.Creator<wsFaultBean>() {
		public wsFaultBean createFromParcel(Parcel in) {
			wsFaultBean tmp = new wsFaultBean();
			tmp.readFromParcel(in);
			return tmp;
		}

		public wsFaultBean[] newArray(int size) {
			return new wsFaultBean[size];
		}
	};

	void readFromParcel(Parcel in) {

		_error = (Integer)in.readValue(null);

		_message = (String)in.readValue(null);
	}
}
