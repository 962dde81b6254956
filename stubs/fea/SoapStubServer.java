/*
 * Test stand-in (own code): base of the small SOAP 1.1 servers of the FEA licence library on
 * loopback (FeaLicenseServer, FeaCertificateServer). It reads the operation element of the posted
 * envelope and writes the answer or the fault the subclass gives; a request that is no SOAP
 * envelope gets a Client fault.
 */
package fea;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SoapStubServer {

	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** A SOAP fault, thrown by answer(). */
	static class Fault extends Exception {
		final String mCode;
		final String mDetail;

		Fault(String code, String text, String detail) {
			super(text);
			mCode = code;
			mDetail = detail;
		}
	}

	private HttpServer mServer;

	/**
	 * The body content of the answer to the operation (its local name and element), in the
	 * service's namespace.
	 */
	protected abstract String answer(String operation, Element request) throws Fault;

	/** Namespace of the service's elements. */
	protected abstract String getNamespace();

	/** Starts on loopback; port 0 takes a free port. */
	public void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public void stop() {
		if (mServer != null)
			mServer.stop(0);
		mServer = null;
	}

	/** http://127.0.0.1:port, without a path. */
	public String getBaseUrl() {
		return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String answer;
		int status = 200;
		try {
			Element op = operation(body);
			answer = answer(op.getLocalName(), op);
		} catch (Fault f) {
			status = 500;
			answer = "<soap:Fault><faultcode>soap:" + f.mCode + "</faultcode><faultstring>" + escape(f.getMessage()) + "</faultstring>"
					+ (f.mDetail == null ? "" : "<detail>" + f.mDetail + "</detail>") + "</soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// The first element of the envelope's body, which must be in the service's namespace
	private Element operation(byte[] body) throws Fault {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw new Fault("Client", "Request is not XML", null);
		}
		Element env = doc.getDocumentElement();
		if (!SOAP_ENV.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName()))
			throw new Fault("Client", "Request is not a SOAP envelope", null);
		Element soapBody = child(env, SOAP_ENV, "Body");
		Element op = soapBody == null ? null : firstElement(soapBody);
		if (op == null || !getNamespace().equals(op.getNamespaceURI()))
			throw new Fault("Client", "No operation of namespace " + getNamespace(), null);
		return op;
	}

	static Element child(Element parent, String ns, String name) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && name.equals(c.getLocalName()) && (ns == null || ns.equals(c.getNamespaceURI())))
				return (Element) c;
		}
		return null;
	}

	private static Element firstElement(Element parent) {
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element)
				return (Element) c;
		}
		return null;
	}

	/** Text of the request's parameter, or null. */
	static String param(Element request, String name) {
		Element e = child(request, request.getNamespaceURI(), name);
		return e == null ? null : e.getTextContent();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
