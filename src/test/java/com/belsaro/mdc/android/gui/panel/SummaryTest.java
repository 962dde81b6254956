package com.belsaro.mdc.android.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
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
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcAppTest;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.FrmRecordDetail;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGen;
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
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SyncServer;

/**
 * The summaries of a collection. The summary question in PDF mode on the sample "Service report":
 * the template downloaded from the sync server, filled by the questionnaire's mapping script, its
 * signature field signed, shared. The HTML summary in the classic layout's drawer and its links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SummaryTest {

	private static final int IDQ = 21, NEXT = 4, SAVE = 5, SHARE = 1;
	private AppHost mHost;
	private SyncServer mServer;

	@After
	public void tearDown() {
		if (mServer != null) mServer.stop();
	}

	/** The sample data synced (and the given questions), the sync server running, the form of the card opened */
	private FrmMdcApp open(String card, Question... questions) throws Exception {
		mHost = new AppHost();
		PanelsTest.syncSampleData();
		mServer = new SyncServer(new File("stubs/server/data"), new File("target/summary-stub-store"));
		mServer.start(0);
		FrmMdcAppTest.classicHomeUser();
		AppParams.getInstance().setValue("serverurl", mServer.getSyncUrl());
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		if (questions.length > 0) {
			f.getDAOQuestionnaires().insertRecord(new Questionnaire(questions[0].getIdq(), card, "it", 1), false);
			f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(questions[0].getIdq(), "", 0, 0, 0, "", ""), false);
			for (Question q : questions) f.getDAOQuestions().insertRecord(q, false);
		}
		Activity home = mHost.launch();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		int pos = 0;
		while (!((TextView) cards.getAdapter().getView(pos, null, cards).findViewById(R.id.listValue)).getText().toString().equals(card)) pos++;
		cards.performItemClick(cards.getAdapter().getView(pos, null, cards), pos, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(500);
		for (int i = 0; i < 50 && ((TextView) app.findViewById(R.id.txtQuestion)).getText().length() == 0; i++) mHost.settle(200);
		return app;
	}

	/** The "Service report" with the customer named, on its summary once shown */
	private FrmMdcApp summary() throws Exception {
		FrmMdcApp app = open("Service report");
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
		Answer stored = AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, 2).get(0);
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

	// With the licence setting the field opens the advanced signature on the summary and the field; no licence: FREE
	@Test
	public void theAdvancedSignatureOpensFromTheFieldWithTheSetting() throws Exception {
		FrmMdcApp app = summary();
		AppParams.getInstance().setValue("namirialpromocodefromstring", "ABC0001");
		tapSignatureField(app);
		assertTrue(mHost.settle(500) instanceof FrmSignatureAdvanced);
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(8758, started.requestCode);
		assertEquals("signature", started.intent.getStringExtra(FrmSignatureAdvanced.KEY_EXTRA_SIGN_FIELD_NAME));
		assertEquals(summaryPdf(app).getAbsolutePath(), started.intent.getStringExtra(FrmSignatureAdvanced.KEY_EXTRA_PDF_FILE_NAME));
		assertEquals("FREE", ((TextView) mHost.top().findViewById(R.id.tvLicenseData)).getText().toString());
	}

	// Share: the summary copied to attachment.pdf and handed to the chooser, to share or to open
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
		// through the app's file provider, readable by the app that gets it
		Uri shared = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		assertEquals("content://com.belsaro.mdc.android.gui.econocom.provider/mdc/attachment.pdf", shared.toString());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = app.getContentResolver().openInputStream(shared)) {
			assertEquals(summaryPdf(app).length(), in.readAllBytes().length);
		}

		// opened the same way
		shadowOf(app).clickMenuItem(SHARE);
		mHost.settle(300);
		((MaterialDialog) AppHost.dialog()).setSelectedIndex(0);
		ok();
		Intent view = mHost.outside().get(mHost.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(shared, view.getData());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	// The drawer's summary of the answers: a record's link shows its detail, a title jumps back to its question once confirmed
	@Test
	public void theDrawerSummaryLinksShowARecordAndJumpToAQuestion() throws Exception {
		FrmMdcApp app = open("Visit notes", new Question(22, 1, "Customer", 12, 0, 1, "", 0, "", "|P|", "customers", "", "", "", "", "", "", ""),
				new Question(22, 2, "Notes", 3, 0, 2, "", 0, "", "|P|", "", "", "", "", "", "", "", ""));
		((EditText) app.findViewById(R.id.txtSearch)).setText("Beta");
		app.findViewById(R.id.btnSearch).performClick();
		mHost.settle(300);
		PanelsTest.all(app.findViewById(R.id.listLayoutResult), RadioButton.class).get(0).performClick();
		shadowOf(app).clickMenuItem(NEXT);
		mHost.settle(800);
		assertEquals("Notes", AppDataCollection.getInstance().getCurrentQuestion().getDesc());

		WebView drawer = (WebView) app.findViewById(R.id.navSlMainSfl).findViewById(R.id.navWebViewSummary);
		String url = shadowOf(drawer).getLastLoadedUrl();
		String html = new String(java.nio.file.Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
		Matcher link = Pattern.compile("href='(javascript:htmlsummary\\.showRecordDetail\\([^']*)'").matcher(html);
		assertTrue(link.find());
		drawer.loadUrl(link.group(1));
		Activity detail = mHost.settle(500);
		assertTrue(detail instanceof FrmRecordDetail);
		assertEquals("C002", ((TabGen) detail.getIntent().getSerializableExtra("tabgen")).getKey());
		detail.finish();
		mHost.settle(300);

		Matcher title = Pattern.compile("onClick='(htmlsummary\\.goToQuestion\\(1\\))'").matcher(html);
		assertTrue(title.find());
		drawer.loadUrl("javascript:" + title.group(1));
		mHost.settle(300);
		ok();
		assertEquals("Customer", AppDataCollection.getInstance().getCurrentQuestion().getDesc());
	}
}
