package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.util.Base64;
import android.widget.TextView;

import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.dalnedor.android.namirialfea.license.License;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfWriter;

import fea.FeaLicenseServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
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

/**
 * The advanced (FEA) signature of a summary PDF field, opened as the summary panel opens it when
 * the licence setting is there, against the licence service that always refuses.
 */
@RunWith(RobolectricTestRunner.class)
// the sandbox of every test that reaches the FEA native stand-ins (a JVM ties a library to one class loader)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrmSignatureAdvancedTest {

	private final FeaLicenseServer mLicenseServer = new FeaLicenseServer();
	private AppHost mHost;
	private File mPdf;

	@Before
	public void setUp() throws Exception {
		mLicenseServer.start(0);
		System.setProperty("namirialwsurl", mLicenseServer.getServiceUrl());
		mHost = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("namirialusername", "Mario Rossi");
		p.setValue("namirialusermailpecaddress", "mario.rossi@pec.example.com");
		p.setValue("namirialusercompanyname", "Rossi srl");
		p.setValue("namirialpromocodefromstring", new JSONObject().put("promoCode", "ABC0001").put("cert", p12()).toString());
		mPdf = summaryPdf();
	}

	@After
	public void tearDown() {
		System.clearProperty("namirialwsurl");
		mLicenseServer.stop();
	}

	/** The summary panel's call: the PDF, the field background and the field name to the advanced form */
	private FrmSignatureAdvanced openSignature() throws Exception {
		FrmModel home = (FrmModel) mHost.launch();
		Bundle value = new Bundle();
		value.putSerializable("KEY_PDF", mPdf.getAbsolutePath());
		value.putSerializable("KEY_BACKGROUND_PNG", "");
		value.putSerializable("KEY_SIGN_FIELD_NAME", "Firma1");
		home.showForm(FrmSignatureAdvanced.class, 8758, value, true, false);
		Activity top = mHost.settle(3000);
		assertTrue(top instanceof FrmSignatureAdvanced);
		return (FrmSignatureAdvanced) top;
	}

	@Test
	public void theRefusedLicenceShowsDemoAndStaysRefused() throws Exception {
		FrmSignatureAdvanced frm = openSignature();
		assertEquals("DEMO", ((TextView) frm.findViewById(R.id.tvLicenseData)).getText().toString());
		assertTrue(License.getInstance(frm).getLicenseData().isEmpty());
	}

	@Test
	public void aSettingThatIsNoLicenceFileShowsFree() throws Exception {
		AppParams.getInstance().setValue("namirialpromocodefromstring", "ABC0001");
		FrmSignatureAdvanced frm = openSignature();
		assertEquals("FREE", ((TextView) frm.findViewById(R.id.tvLicenseData)).getText().toString());
	}

	@Test
	public void aDrawnSignatureSignsNothingWithoutALicence() throws Exception {
		byte[] before = Files.readAllBytes(mPdf.toPath());
		FrmSignatureAdvanced frm = openSignature();
		// a stroke on the signature pad, then the Sign menu
		View pad = ((ViewGroup) frm.findViewById(R.id.main)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
		shadowOf(frm).clickMenuItem(1);
		mHost.settle(500);
		assertTrue(frm.isFinishing());
		assertTrue(Arrays.equals(before, Files.readAllBytes(mPdf.toPath())));
		assertTrue(License.getInstance(frm).getLicenseData().isEmpty());
	}

	private static File summaryPdf() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "summary.pdf");
		Document doc = new Document();
		PdfWriter w = PdfWriter.getInstance(doc, new FileOutputStream(f));
		doc.open();
		doc.add(new Paragraph("Summary"));
		PdfFormField sig = PdfFormField.createSignature(w);
		sig.setWidget(new Rectangle(72, 72, 272, 122), PdfAnnotation.HIGHLIGHT_INVERT);
		sig.setFieldName("Firma1");
		sig.setFlags(PdfAnnotation.FLAGS_PRINT);
		sig.setPage();
		w.addAnnotation(sig);
		doc.close();
		return f;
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
