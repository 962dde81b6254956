package com.belsaro.mdc.android.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmDrawAndSignatureCapture;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The question panels beyond the simple ones, each reached as the app reaches it: a collection
 * started from the home screen on a questionnaire of one question, the user's action, then the
 * answer the store writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {

	private static final int IDQ = 5;
	private AppHost mHost;

	/** Activated device, logged-in user, a questionnaire of the given questions; the collection started from its card */
	private FrmMdcApp start(Question... questions) throws Exception {
		mHost = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", "http://127.0.0.1:9/mdc/sync");
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", false);
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Panels", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", "|TBO:1|"), false);
		for (Question q : questions) f.getDAOQuestions().insertRecord(q, false);
		Activity home = mHost.launch();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(500);
		// the first question shows once the questionnaire's script has loaded
		for (int i = 0; i < 50 && ((TextView) app.findViewById(R.id.txtQuestion)).getText().length() == 0; i++) mHost.settle(200);
		return app;
	}

	private static Question question(int idd, int tipo, String p1) {
		return new Question(IDQ, idd, "Q" + idd, tipo, 0, idd, "", 0, "", "", p1, "", "", "", "", "", "", "");
	}

	/** Save on the last question */
	private void save(FrmMdcApp app, int idd) throws Exception {
		shadowOf(app).clickMenuItem(5);
		mHost.settle(1000);
	}

	/** The stored answer of a question */
	private static String stored(int idd) throws Exception {
		Vector<Answer> a = AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, idd);
		assertEquals(1, a.size());
		return a.get(0).getVal();
	}

	/** The activity the panel started for a result, answered as the test says */
	private Intent answer(FrmMdcApp app, int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	/** A small image file the capture screen or the camera leaves */
	private static File image(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private static AnswerExt ext(int idd, int progr) throws Exception {
		return AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord(idd, ((Answer) AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, idd).get(0)).getIdgr(), IDQ, progr);
	}

	// Signature and drawing: the capture screen opens in its mode and the image it returns is the answer
	@Test
	public void signatureAndDrawingStoreTheCapturedImage() throws Exception {
		FrmMdcApp app = start(question(1, 13, ""), question(2, 14, ""));
		app.findViewById(R.id.btnSign).performClick();
		File sign = image(new File(app.getFilesDir(), "sign.jpg"));
		Intent capture = answer(app, Activity.RESULT_OK, new Intent().putExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_IMAGE_PATH, sign.getAbsolutePath()));
		assertEquals(FrmDrawAndSignatureCapture.class.getName(), capture.getComponent().getClassName());
		assertEquals(FrmDrawAndSignatureCapture.TYPE_SIGNATURE, capture.getIntExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_DRAW_TYPE, 0));
		assertEquals(View.VISIBLE, app.findViewById(R.id.imgSignPreview).getVisibility());
		shadowOf(app).clickMenuItem(4);
		mHost.settle(800);

		app.findViewById(R.id.btnDraw).performClick();
		File draw = image(new File(app.getFilesDir(), "draw.jpg"));
		capture = answer(app, Activity.RESULT_OK, new Intent().putExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_IMAGE_PATH, draw.getAbsolutePath()));
		assertEquals(FrmDrawAndSignatureCapture.TYPE_DRAW, capture.getIntExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_DRAW_TYPE, 0));
		save(app, 2);

		assertEquals("sign.jpg", ext(1, 1).getVal01());
		assertEquals("draw.jpg", ext(2, 1).getVal01());
		assertEquals(2, AppDb.getInstance().getDAOFactory().getDAOFileToSend().getRecordCount());
	}

	// Photo: the camera writes through the file provider's URI; the scaled photo is the answer and is queued to send
	@Test
	public void photoFromTheCameraIsStoredAndQueued() throws Exception {
		FrmMdcApp app = start(question(1, 15, ""));
		app.findViewById(R.id.btnTakeOrPickPhoto).performClick();
		ShadowActivity.IntentForResult cam = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File shot = image(new File(app.getCacheDir(), "shot.jpg"));
		try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
			os.write(java.nio.file.Files.readAllBytes(shot.toPath()));
		}
		shadowOf(app).receiveResult(cam.intent, Activity.RESULT_OK, null);
		mHost.settle(300);
		save(app, 1);

		FileToSend f = (FileToSend) AppDb.getInstance().getDAOFactory().getDAOFileToSend().getRecord().get(0);
		assertEquals(new File(f.getFilepath()).getName(), ext(1, 1).getVal01());
		assertEquals(800, BitmapFactory.decodeFile(f.getFilepath()).getWidth());
	}
}
