package com.dalnedor.android.namirialfea.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.dalnedor.android.namirialfea.license.wsclient.certificate.FEAServicesServiceAsync;

import com.belsaro.mdc.android.gui.ShadowScriptWebView;

import fea.FeaCertificateServer;
import fea.FeaLicenseServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The library calls nothing in the app reaches yet, used as a caller would: a licence file picked
 * and imported, a recovery and a removal against the refusing licence service; a certificate
 * request through the asynchronous client against the unpaid certificate service.
 */
@RunWith(RobolectricTestRunner.class)
// the sandbox of every test that reaches the FEA native stand-ins (a JVM ties a library to one class loader)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseCallerTest {

	private final FeaLicenseServer mLicenseServer = new FeaLicenseServer();
	private final List<Object> mEnds = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// the file provider keeps the roots of earlier tests' folders in a static cache: a new process starts without
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		mLicenseServer.start(0);
		System.setProperty("namirialwsurl", mLicenseServer.getServiceUrl());
	}

	@After
	public void tearDown() {
		System.clearProperty("namirialwsurl");
		mLicenseServer.stop();
	}

	// The asynchronous calls end on the main thread
	private Object awaitEnd() throws Exception {
		for (int i = 0; i < 100 && mEnds.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, mEnds.size());
		return mEnds.remove(0);
	}

	@Test
	public void anImportedLicenceFileAndARecoveryAreRefused() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		License license = License.getInstance(caller);
		license.pickLicenseFile(caller, 7);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(caller).getNextStartedActivityForResult().intent.getAction());

		// the user picks the licence file
		File lic = new File(Environment.getExternalStorageDirectory(), "Download/mdc/tmp/ABC0001.lic");
		lic.getParentFile().mkdirs();
		Files.write(lic.toPath(), new JSONObject().put("promoCode", "ABC0001").put("cert", p12())
				.put("licenseData", new JSONObject().put("userName", "Mario Rossi").put("userMailAddress", "mario.rossi@example.com"))
				.toString().getBytes(StandardCharsets.UTF_8));
		Intent picked = new Intent().setData(FileProvider.getUriForFile(caller, caller.getPackageName() + ".provider", lic));
		assertEquals(License.RequireLicenseData.PromoCodeFromLicenseResult.OK, license.pickLicenseFileHandleResultAndRequire(caller, picked, mEnds::add));
		assertEquals(License.LicenseTaskEndStatus.ERROR_PROMOCODE_NOT_EXISTS, awaitEnd());

		license.recoveryLicense("ABC0001");
		assertEquals(License.LicenseTaskEndStatus.ERROR_LICENSE_NOT_FOUND, awaitEnd());
		license.removeLicense();
		assertTrue(license.getLicenseData().isEmpty());
	}

	@Test
	public void anAsyncCertificateRequestGetsNoUser() throws Exception {
		FeaCertificateServer certServer = new FeaCertificateServer();
		certServer.start(0);
		try {
			FEAServicesServiceAsync service = new FEAServicesServiceAsync();
			service.setBaseUrl(certServer.getBaseUrl());
			service.createUserWithoutPayment("Mario", "Rossi", "RSSMRA80A01H501U", "", "", "", "token", service.new createUserWithoutPaymentResultHandler() {
				@Override
				protected void onResult(String result) {
					mEnds.add(result == null ? "no user" : result);
				}
			});
			assertEquals("no user", awaitEnd());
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
