// Stand-in (own code) of the SOAP client library the generated wsclient classes call: base of the generated data classes.
package com.evnovel.wsclient;

import org.w3c.dom.Element;

/**
 * A generated data class: writes its fields as children of an element, or as a new element of its
 * own type.
 */
public abstract class WSObject {

	public abstract void fillXML(WSHelper ws, Element e);

	public abstract Element toXMLElement(WSHelper ws, Element root);
}
