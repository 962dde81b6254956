package com.dalnedor.android.namirialfea.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import com.dalnedor.android.namirialfea.license.wsclient.certificate.FEAServicesService;
import com.dalnedor.android.namirialfea.license.wsclient.license.LicenseService;
import com.evnovel.wsclient.SoapFaultException;

import com.belsaro.mdc.android.gui.ShadowScriptWebView;

import fea.FeaCertificateServer;
import fea.FeaLicenseServer;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// the sandbox of every test that reaches the FEA native stand-ins (a JVM ties a library to one class loader)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseTest {

	private final FeaLicenseServer mLicenseServer = new FeaLicenseServer();

	@Before
	public void setUp() throws Exception {
		mLicenseServer.start(0);
		System.setProperty("namirialwsurl", mLicenseServer.getServiceUrl());
	}

	@After
	public void tearDown() {
		System.clearProperty("namirialwsurl");
		mLicenseServer.stop();
	}

	@Test
	public void licenceRequestWithPromoCodeIsRefusedAndNoLicenceIsStored() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		License.RequireLicenseData data = new License.RequireLicenseData();
		data.setUserName("Mario Rossi");
		data.setUserMailAddress("mario.rossi@example.com");
		String licenceFile = new JSONObject().put("promoCode", "ABC0001").put("cert", p12()).toString();
		assertEquals(License.RequireLicenseData.PromoCodeFromLicenseResult.OK, data.setPromoCodeFromLicenseString(licenceFile));

		License license = License.getInstance(ctx);
		assertEquals(License.LicenseTaskEndStatus.ERROR_PROMOCODE_NOT_EXISTS, license.requireLicenseInSyncMode(data));
		assertTrue(license.getLicenseData().isEmpty());
	}

	@Test
	public void soapCallSendsTheEnvelopeAndReadsTheAnswerOrTheFault() throws Exception {
		LicenseService service = new LicenseService();
		service.setBaseUrl(mLicenseServer.getBaseUrl());
		assertEquals(-6, (int) service.LicenseCheckPromoCode("auth", "ABC0001", "ABC", "FEA"));

		FeaCertificateServer certServer = new FeaCertificateServer();
		certServer.start(0);
		try {
			FEAServicesService certService = new FEAServicesService();
			certService.setBaseUrl(certServer.getBaseUrl());
			certService.generateCertificateWithPayment("Mario", "Rossi", "RSSMRA80A01H501U", "", "", "", "sku", "token", "pkg", "device");
			fail("an unpaid certificate was generated");
		} catch (SoapFaultException e) {
			assertEquals("soap:Client", e.getFaultCode());
			assertTrue(e.getReason(), e.getReason().contains("402"));
		} finally {
			certServer.stop();
		}
	}

	// A PKCS#12 store holding one key, Base64 as in a licence file
	private static String p12() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setEntry("key", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")), new KeyStore.PasswordProtection("pw".toCharArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ks.store(out, "pw".toCharArray());
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
