/*
 * Test stand-in (own code): the FEA licence SOAP service (namespace EDMSLicensing) on loopback,
 * behind the setting "namirialwsurl". It always refuses: it is online and tells the date, knows no
 * promo code (-6), holds no licence, user certificate or brand certificate for any machine, and
 * faults every request that would make or change one.
 *   java -cp target/classes fea.FeaLicenseServer [port]      (default 8091)
 */
package fea;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class FeaLicenseServer extends SoapStubServer {

	public static final int DEFAULT_PORT = 8091;
	public static final String PATH = "/LicenseService.asmx";

	// LicenseCheckPromoCode's answer for a promo code that does not exist
	static final int PROMOCODE_NOT_EXISTS = -6;

	@Override
	protected String getNamespace() {
		return "EDMSLicensing";
	}

	/** The full service url, the value of the setting "namirialwsurl". */
	public String getServiceUrl() {
		return getBaseUrl() + PATH;
	}

	@Override
	protected String answer(String op, Element request) throws Fault {
		switch (op) {
			case "IsOnLine":
				return result(op, "true");
			case "GetDate":
				return result(op, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date()));
			case "LicenseCheckPromoCode":
				if (param(request, "PromoCode") == null)
					throw new Fault("Client", "PromoCode missing", null);
				return result(op, String.valueOf(PROMOCODE_NOT_EXISTS));
			case "LicenseReader":
			case "LicenseReaderFromHardware":
			case "LicenseReaderFromHardwarePrefix":
			case "UserCertificatesReader":
				// no licence or certificate: the result is nil
				return "<" + op + "Response xmlns=\"EDMSLicensing\"><" + op + "Result xsi:nil=\"true\"/></" + op + "Response>";
			case "CertificateReader":
				return result(op, "");
			default:
				throw new Fault("Client", "Licence refused", null);
		}
	}

	private static String result(String op, String value) {
		return "<" + op + "Response xmlns=\"EDMSLicensing\"><" + op + "Result>" + escape(value) + "</" + op + "Result></" + op + "Response>";
	}

	public static void main(String[] args) throws Exception {
		FeaLicenseServer s = new FeaLicenseServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("FEA licence service (always refuses): " + s.getServiceUrl());
	}
}
