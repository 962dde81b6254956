/*
 * Maps a fault element that has no content: load reads nothing, fillXML adds no children, and the
 * parcel methods write and read no data, so only the element name ns4:ParseException carries
 * meaning. It extends WSObject rather than a Java exception type, so it cannot be thrown.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class ParseException  extends WSObject implements Parcelable {
	

	/**
	 * Gives null when WSHelper.isNull judges the element absent; otherwise it returns an instance
	 * with nothing loaded.
	 */
	public static ParseException loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ParseException result = new ParseException();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ParseException");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public static final Parcelable.Creator<ParseException> CREATOR
		= new Parcelable.Creator<ParseException>() {
		public ParseException createFromParcel(Parcel in) {
			ParseException tmp = new ParseException();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ParseException[] newArray(int size) {
			return new ParseException[size];
		}
	};

	void readFromParcel(Parcel in) {
	}
}
