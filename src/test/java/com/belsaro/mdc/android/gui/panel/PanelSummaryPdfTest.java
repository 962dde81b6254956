package com.belsaro.mdc.android.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmSignature;
import com.belsaro.mdc.android.gui.FrmSignatureAdvanced;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mupdf.MuPDFReaderView;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import fea.FeaLicenseServer;
import server.SyncServer;

/**
 * The summary question in PDF mode on the sample "Service report": the template downloaded from
 * the sync server, filled by the questionnaire's mapping script, its signature field signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelSummaryPdfTest {

	private static final int IDQ = 21, NEXT = 4, SAVE = 5, SHARE = 1;
	private AppHost mHost;
	private SyncServer mServer;
	private FeaLicenseServer mLicenseServer;

	@After
	public void tearDown() {
		if (mServer != null) mServer.stop();
		if (mLicenseServer != null) mLicenseServer.stop();
		System.clearProperty("namirialwsurl");
	}

	/** The sample data synced, the "Service report" opened, the customer named, then on to the summary once shown */
	private FrmMdcApp summary() throws Exception {
		mHost = new AppHost();
		PanelsTest.syncSampleData();
		mServer = new SyncServer(new File("stubs/server/data"), new File("target/pdfsum-stub-store"));
		mServer.start(0);
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServer.getSyncUrl());
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", false);
		Activity home = mHost.launch();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		int pos = 0;
		while (!((TextView) cards.getAdapter().getView(pos, null, cards).findViewById(R.id.listValue)).getText().toString().equals("Service report")) pos++;
		cards.performItemClick(cards.getAdapter().getView(pos, null, cards), pos, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(500);
		for (int i = 0; i < 50 && ((TextView) app.findViewById(R.id.txtQuestion)).getText().length() == 0; i++) mHost.settle(200);
		PanelsTest.all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class).get(0).setText("Luigi Verdi");
		shadowOf(app).clickMenuItem(NEXT);
		for (int i = 0; i < 50 && (reader(app) == null || reader(app).getVisibility() != View.VISIBLE); i++) mHost.settle(200);
		return app;
	}

	private static MuPDFReaderView reader(FrmMdcApp app) {
		java.util.List<MuPDFReaderView> r = PanelsTest.all(app.findViewById(R.id.mainLLQuestionContainer), MuPDFReaderView.class);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The summary PDF the panel filled */
	private static File summaryPdf(FrmMdcApp app) {
		File[] f = app.getFilesDir().listFiles((d, n) -> n.startsWith(IDQ + "-2-") && n.endsWith("_summary.pdf"));
		assertEquals(1, f.length);
		return f[0];
	}

	/** A tap on the template's signature field (A5 page, field box 40,360 - 240,420 in points) */
	private void tapSignatureField(FrmMdcApp app) throws Exception {
		MuPDFReaderView r = reader(app);
		View page = r.getSelectedView();
		float scale = page.getWidth() / 420f;
		float x = page.getLeft() + 140 * scale, y = page.getTop() + (595 - 390) * scale;
		long t = SystemClock.uptimeMillis();
		r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void ok() throws Exception {
		((MaterialDialog) AppHost.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
		mHost.settle(300);
	}

	// Filled by the script, refused while the required signature is missing, signed on the field, stored
	@Test
	public void theSummaryIsFilledSignedAndStored() throws Exception {
		FrmMdcApp app = summary();
		File pdf = summaryPdf(app);
		assertEquals("Luigi Verdi", new PdfReader(pdf.getAbsolutePath()).getAcroFields().getField("customer"));

		shadowOf(app).clickMenuItem(SAVE);
		mHost.settle(500);
		assertEquals(app.getString(R.string.msgSignatureRequired), ((MaterialDialog) AppHost.dialog()).getContentView().getText().toString());
		ok();

		tapSignatureField(app);
		FrmSignature sign = (FrmSignature) mHost.settle(800);
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(6759, started.requestCode);
		View pad = sign.findViewById(R.id.signatureCapure);
		// the screen drawn once, as the user sees it before signing
		View decor = sign.getWindow().getDecorView();
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 60, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 30, 0));
		shadowOf(sign).clickMenuItem(1);
		assertEquals("signature", shadowOf(sign).getResultIntent().getStringExtra(FrmSignature.RETURN_SIGNED_FIELDNAME));
		mHost.settle(300);
		shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
		mHost.settle(300);

		shadowOf(app).clickMenuItem(SAVE);
		mHost.settle(1000);
		ok();
		assertTrue(app.isFinishing());
		Answer stored = (Answer) AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, 2).get(0);
		// the answer names the PDF, which is queued to send
		assertEquals(pdf.getName(), AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord(2, stored.getIdgr(), IDQ, 1).getVal01());
		assertEquals(pdf.getAbsolutePath(), ((FileToSend) AppDb.getInstance().getDAOFactory().getDAOFileToSend().getRecord().get(0)).getFilepath());
		// the drawn signature is stamped over the field, which is gone from the form
		PdfReader signed = new PdfReader(pdf.getAbsolutePath());
		AcroFields fields = signed.getAcroFields();
		assertFalse(signed.isRebuilt());
		assertEquals("Luigi Verdi", fields.getField("customer"));
		assertNull(fields.getFieldItem("signature"));
		assertTrue(new String(signed.getPageContent(1), "ISO-8859-1").contains(" Do"));
	}

	// With the licence setting the field opens the advanced signature, which shows the refused licence
	@Test
	public void theAdvancedSignatureOpensFromTheFieldAndShowsTheRefusal() throws Exception {
		mLicenseServer = new FeaLicenseServer();
		mLicenseServer.start(0);
		System.setProperty("namirialwsurl", mLicenseServer.getServiceUrl());
		FrmMdcApp app = summary();
		AppParams.getInstance().setValue("namirialpromocodefromstring", "ABC0001");
		tapSignatureField(app);
		FrmSignatureAdvanced sign = (FrmSignatureAdvanced) mHost.settle(500);
		assertEquals(8758, shadowOf(app).getNextStartedActivityForResult().requestCode);
		TextView licence = (TextView) sign.findViewById(R.id.tvLicenseData);
		for (int i = 0; i < 75 && licence.getText().length() == 0; i++) mHost.settle(200);
		assertEquals("FREE", licence.getText().toString());
	}

	// Share: the summary copied to attachment.pdf and handed to the share chooser
	@Test
	public void shareHandsTheSummaryToTheChooser() throws Exception {
		FrmMdcApp app = summary();
		shadowOf(app).clickMenuItem(SHARE);
		mHost.settle(300);
		MaterialDialog choice = (MaterialDialog) AppHost.dialog();
		choice.setSelectedIndex(1);
		ok();
		Intent chooser = mHost.outside().get(mHost.outside().size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		File shared = new File(((android.net.Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getPath());
		assertEquals("attachment.pdf", shared.getName());
		assertEquals(summaryPdf(app).length(), shared.length());
	}
}
