// Stand-in (own code) of the SOAP client library the generated wsclient classes call: builds the envelope, posts it over HTTP, parses the answer.
package com.evnovel.wsclient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 web service. The address is the url resolved against the base url, so a relative
 * path ("/Service.asmx") takes the base's host and an absolute url stands alone.
 */
public class SoapWebService {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private String mBaseUrl = null;
	private String mUrl = null;

	public void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * Namespace declarations of the envelope as attribute text, each starting with a space.
	 */
	protected String getNamespaces() {
		return " xmlns:soap=\"" + SOAP_ENV + "\"";
	}

	/**
	 * The same declarations set on the envelope element of a request document.
	 */
	protected void appendNamespaces(Element e) {
		e.setAttribute("xmlns:soap", SOAP_ENV);
	}

	public SoapRequest buildSoapRequest(String action) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			SoapRequest req = new SoapRequest();
			req.document = doc;
			req.root = doc.createElement("soap:Envelope");
			appendNamespaces(req.root);
			doc.appendChild(req.root);
			req.mAction = action;
			return req;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Posts the request and parses the answer. A SOAP fault in the answer throws
	 * SoapFaultException; an answer that is no SOAP envelope throws IOException.
	 */
	public SoapResponse getSoapResponse(SoapRequest req) throws Exception {
		byte[] envelope = buildEnvelope(req).getBytes(StandardCharsets.UTF_8);

		URL url = mBaseUrl == null ? new URL(mUrl) : new URL(new URL(mBaseUrl), mUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			if (req.mAction != null)
				conn.setRequestProperty("SOAPAction", req.mAction);
			conn.setFixedLengthStreamingMode(envelope.length);
			OutputStream os = conn.getOutputStream();
			os.write(envelope);
			os.close();

			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] answer = is == null ? new byte[0] : readAll(is);
			return parseResponse(answer, status);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The envelope as text: the namespaces of getNamespaces, the header and the method in the body.
	 */
	String buildEnvelope(SoapRequest req) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope").append(getNamespaces()).append(">");
		sb.append("<soap:Body>");
		if (req.method != null)
			sb.append(serialize(req.method));
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String serialize(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter sw = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(sw));
		return sw.toString();
	}

	private static SoapResponse parseResponse(byte[] answer, int status) throws Exception {
		String text = new String(answer, StandardCharsets.UTF_8);
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(answer));
		} catch (Exception e) {
			throw new IOException("HTTP " + status + ": no SOAP answer", e);
		}

		Element envelope = doc.getDocumentElement();
		if (envelope == null || !"Envelope".equals(WSHelper.localName(envelope)))
			throw new IOException("HTTP " + status + ": no SOAP envelope");

		SoapResponse sr = new SoapResponse();
		sr.header = WSHelper.getElement(envelope, "Header");
		Element body = WSHelper.getElement(envelope, "Body");
		if (body == null)
			throw new IOException("HTTP " + status + ": SOAP envelope without body");
		dropWhitespace(body);

		Element fault = WSHelper.getElement(body, "Fault");
		if (fault != null) {
			Element detail = WSHelper.getElement(fault, "detail");
			throw new SoapFaultException(WSHelper.getString(fault, "faultcode", false), WSHelper.getString(fault, "faultstring", false),
					text, detail == null ? null : detail.getTextContent());
		}
		sr.body = body;
		return sr;
	}

	// Removes the whitespace-only text between elements (text of an element without children stays)
	private static void dropWhitespace(Node node) {
		boolean hasElements = false;
		for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
			hasElements |= c.getNodeType() == Node.ELEMENT_NODE;
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE)
				dropWhitespace(child);
			else if (hasElements && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
				node.removeChild(child);
			child = next;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0)
			bos.write(buf, 0, n);
		is.close();
		return bos.toByteArray();
	}
}
