// Stand-in (own code) of the SOAP client library the generated wsclient classes call: one parsed answer.
package com.evnovel.wsclient;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A parsed SOAP answer: the envelope's header (null when absent) and body. Whitespace between the
 * body's elements is dropped, so body.getFirstChild() is the operation's response element.
 */
public class SoapResponse {

	public Element header;
	public Node body;
}
