// Stand-in (own code) of the SOAP client library the generated wsclient classes call: writes and reads the XML of the generated classes.
package com.evnovel.wsclient;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds elements in the document of one request, and reads values out of answer elements.
 * Children are looked up by local name, so the namespace prefix of the answer does not matter.
 */
public class WSHelper {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final Document mDocument;

	public WSHelper(Document document) {
		mDocument = document;
	}

	public Element createElement(String name) {
		return mDocument.createElement(name);
	}

	/**
	 * Appends an element holding the text; a null value is written as xsi:nil, or left out when
	 * omitIfNull is set.
	 */
	public void addChild(Element parent, String name, String value, boolean omitIfNull) {
		if (value == null && omitIfNull)
			return;
		Element e = createElement(name);
		if (value == null)
			e.setAttribute("xsi:nil", "true");
		else
			e.setTextContent(value);
		parent.appendChild(e);
	}

	/**
	 * Appends the object's fields under an element of the given name; a null object is left out.
	 * The namespace argument is not used (the callers pass null).
	 */
	public void addChildNode(Element parent, String name, Object namespace, WSObject value) {
		if (value == null)
			return;
		Element e = createElement(name);
		value.fillXML(this, e);
		parent.appendChild(e);
	}

	/**
	 * Appends one element of the given name per item, with no wrapping element.
	 */
	public void addChildArrayInline(Element parent, String name, Object namespace, Vector<? extends WSObject> items) {
		for (WSObject item : items)
			addChildNode(parent, name, namespace, item);
	}

	public String stringValueOf(Date date) {
		if (date == null)
			return null;
		try {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(date);
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal).toXMLFormat();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String localName(Node n) {
		String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}

	/**
	 * True for a missing element and for one marked xsi:nil="true".
	 */
	public static boolean isNull(Element e) {
		if (e == null)
			return true;
		String nil = e.getAttributeNS(XSI, "nil");
		if (nil == null || nil.isEmpty())
			nil = e.getAttribute("xsi:nil");
		return "true".equals(nil) || "1".equals(nil);
	}

	/**
	 * The first child element with the given local name, or null.
	 */
	public static Element getElement(Element root, String name) {
		if (root == null)
			return null;
		for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(c)))
				return (Element) c;
		}
		return null;
	}

	/**
	 * All child elements with the given local name, in document order.
	 */
	public static NodeList getChildren(Element root, String name) {
		final List<Node> found = new ArrayList<>();
		if (root != null) {
			for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(c)))
					found.add(c);
			}
		}
		return new NodeList() {
			@Override
			public Node item(int index) {
				return index >= 0 && index < found.size() ? found.get(index) : null;
			}

			@Override
			public int getLength() {
				return found.size();
			}
		};
	}

	/**
	 * The text of the child, or null when it is missing or nil. With required set, a missing child
	 * is an error.
	 */
	public static String getString(Element root, String name, boolean required) throws Exception {
		Element e = getElement(root, name);
		if (e == null && required)
			throw new Exception("Missing element " + name);
		return isNull(e) ? null : e.getTextContent();
	}

	public static Boolean getBoolean(Element root, String name, boolean required) throws Exception {
		String s = trimmed(getString(root, name, required));
		return s == null ? null : Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
	}

	public static Integer getInteger(Element root, String name, boolean required) throws Exception {
		String s = trimmed(getString(root, name, required));
		return s == null ? null : Integer.valueOf(s);
	}

	public static Long getLong(Element root, String name, boolean required) throws Exception {
		String s = trimmed(getString(root, name, required));
		return s == null ? null : Long.valueOf(s);
	}

	public static Double getDouble(Element root, String name, boolean required) throws Exception {
		String s = trimmed(getString(root, name, required));
		return s == null ? null : Double.valueOf(s);
	}

	/**
	 * An xsd:dateTime (or xsd:date) value; without a zone it is read as local time.
	 */
	public static Date getDate(Element root, String name, boolean required) throws Exception {
		String s = trimmed(getString(root, name, required));
		return s == null ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(s).toGregorianCalendar().getTime();
	}

	private static String trimmed(String s) {
		if (s == null)
			return null;
		s = s.trim();
		return s.isEmpty() ? null : s;
	}
}
