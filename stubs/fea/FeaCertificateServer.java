/*
 * Test stand-in (own code): the FEA certificate SOAP service (FEAWS, namespace http://nam/) on
 * loopback, at <base>/FEAWS/services. It answers unpaid: every request (user creation, certificate
 * generation, crypt, removal) gets a fault whose wsFaultBean detail says no payment was received.
 *   java -cp target/classes fea.FeaCertificateServer [port]      (default 8092)
 */
package fea;

import org.w3c.dom.Element;

public class FeaCertificateServer extends SoapStubServer {

	public static final int DEFAULT_PORT = 8092;

	// wsFaultBean error of an unpaid request
	static final int ERROR_UNPAID = 402;

	@Override
	protected String getNamespace() {
		return "http://nam/";
	}

	@Override
	protected String answer(String op, Element request) throws Fault {
		throw new Fault("Client", "Payment required", "<ns2:wsFaultBean xmlns:ns2=\"http://nam/\"><error>" + ERROR_UNPAID
				+ "</error><message>No payment received for " + escape(op) + "</message></ns2:wsFaultBean>");
	}

	public static void main(String[] args) throws Exception {
		FeaCertificateServer s = new FeaCertificateServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("FEA certificate service (answers unpaid): " + s.getBaseUrl() + "/FEAWS/services");
	}
}
