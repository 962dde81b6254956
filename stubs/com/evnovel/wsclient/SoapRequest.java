// Stand-in (own code) of the SOAP client library the generated wsclient classes call: one request being built.
package com.evnovel.wsclient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One SOAP request: the document its nodes belong to, the envelope root and the operation element
 * the generated classes put in method.
 */
public class SoapRequest {

	public Document document;
	public Element root;
	public Element method;

	// SOAPAction header sent with the request
	String mAction;
}
