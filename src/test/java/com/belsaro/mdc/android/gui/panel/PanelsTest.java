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
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmDrawAndSignatureCapture;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcAppTest;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.sync.SyncProcess;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.SyncServer;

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

	/** The stub sync server's sample data (lookup tables) in the database, as a sync brings it */
	static void syncSampleData() throws Exception {
		SyncServer server = new SyncServer(new File("stubs/server/data"), new File("target/panels-stub-store"));
		server.start(0);
		try {
			AppParams p = AppParams.getInstance();
			p.setValue("serverurl", server.getSyncUrl());
			p.setValue("serveruser", "mario.rossi");
			p.setValue("serverpwd", "secret1");
			p.setValue("serverarea", "north");
			final BlockingQueue<Boolean> end = new ArrayBlockingQueue<>(1);
			SyncProcess sync = new SyncProcess(RuntimeEnvironment.getApplication()) {
			};
			sync.addSyncProcessListener(new SyncProcessSyncDataListener() {
				public void onSyncProcessShowMessage(String msg) {
				}
				public void onSyncProcessStartSync() {
				}
				public void onSyncProcessEndSyncData(boolean done, boolean all, boolean restart, int idgr, int files, boolean changed) {
					end.add(done);
				}
			});
			sync.startSync();
			assertTrue(end.poll(60, TimeUnit.SECONDS));
		} finally {
			server.stop();
		}
	}

	/** Activated device, logged-in user, a questionnaire of the given questions; the collection started from its card */
	private FrmMdcApp start(Question... questions) throws Exception {
		return start(false, questions);
	}

	private FrmMdcApp start(boolean sampleData, Question... questions) throws Exception {
		mHost = new AppHost();
		if (sampleData) syncSampleData();
		FrmMdcAppTest.classicHomeUser();
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Panels", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", "|TBO:1|"), false);
		for (Question q : questions) f.getDAOQuestions().insertRecord(q, false);
		Activity home = mHost.launch();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		int pos = 0;
		while (!((TextView) cards.getAdapter().getView(pos, null, cards).findViewById(R.id.listValue)).getText().toString().equals("Panels")) pos++;
		cards.performItemClick(cards.getAdapter().getView(pos, null, cards), pos, 0);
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
		return AppDb.getInstance().getDAOFactory().getDAOAnswersExt().getRecord(idd, AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, idd).get(0).getIdgr(), IDQ, progr);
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

	// File upload: a file of the Downloads folder chosen in the dialog is the answer and is queued to send
	@Test
	public void fileChosenForUploadIsStoredAndQueued() throws Exception {
		File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
		report.getParentFile().mkdirs();
		java.nio.file.Files.write(report.toPath(), new byte[] {'%', 'P', 'D', 'F'});
		FrmMdcApp app = start(question(1, 17, ""));
		app.findViewById(R.id.btnChooseFile).performClick();
		mHost.settle(300);
		ListView list = ((AlertDialog) AppHost.dialog()).getListView();
		int pos = 0;
		while (!String.valueOf(list.getAdapter().getItem(pos)).equals("report.pdf")) pos++;
		list.performItemClick(list.getChildAt(pos), pos, pos);
		mHost.settle(300);
		save(app, 1);

		assertEquals("report.pdf", ext(1, 1).getVal01());
		FileToSend f = (FileToSend) AppDb.getInstance().getDAOFactory().getDAOFileToSend().getRecord().get(0);
		assertEquals(report.getAbsolutePath(), f.getFilepath());
	}

	// Grid: one value per answer item, in item order, for text, integer and decimal grids
	@Test
	public void gridsStoreAValuePerItem() throws Exception {
		FrmMdcApp app = start(true, new Question(IDQ, 1, "Q1", 9, 3, 1, "", 0, "", "", "", "", "", "", "", "", "", ""),
				new Question(IDQ, 2, "Q2", 10, 3, 2, "", 0, "", "", "", "", "", "", "", "", "", ""),
				new Question(IDQ, 3, "Q3", 11, 3, 3, "", 0, "", "", "", "", "", "", "", "", "", ""));
		all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class).get(0).setText("dusty");
		shadowOf(app).clickMenuItem(4);
		mHost.settle(800);
		List<EditText> cells = all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class);
		cells.get(1).setText("4");
		((ViewGroup) cells.get(1).getParent()).findViewById(R.id.btnInc).performClick();
		shadowOf(app).clickMenuItem(4);
		mHost.settle(800);
		all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class).get(2).setText("2.5");
		save(app, 3);

		assertEquals("3-1{dusty}||", stored(1));
		assertEquals("3-|2{5}|", stored(2));
		assertEquals("3-||3{2.5}", stored(3));
	}

	/** The dialog shown last, as the planner's dialogs build it */
	private static com.afollestad.materialdialogs.MaterialDialog shown() {
		return (com.afollestad.materialdialogs.MaterialDialog) AppHost.dialog();
	}

	private void press(com.afollestad.materialdialogs.DialogAction action) throws Exception {
		shown().getActionButton(action).performClick();
		mHost.settle(200);
	}

	/** The first choice of the shown dialog whose text starts so */
	private void choose(String text) throws Exception {
		for (android.widget.CompoundButton b : all(shown().getCustomView(), android.widget.CompoundButton.class)) {
			if (b.getText().toString().startsWith(text)) b.performClick();
		}
	}

	// Calendar planner: a free event added and removed, an event of a customer in green added and
	// chosen; the calendar events table keeps all of them, the answer is the chosen one
	@Test
	public void calendarEventsAreAddedRemovedAndChosen() throws Exception {
		FrmMdcApp app = start(true, question(1, 18, "customers"));
		ListView events = app.findViewById(R.id.eventList);
		app.findViewById(R.id.imb_add_event).performClick();
		mHost.settle(200);
		press(com.afollestad.materialdialogs.DialogAction.POSITIVE);
		all(shown().getCustomView(), EditText.class).get(0).setText("Phone call");
		press(com.afollestad.materialdialogs.DialogAction.POSITIVE);
		com.belsaro.mdc.android.dao.DAOCalendarEvents table = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
		com.belsaro.mdc.android.model.CalendarEvent call = (com.belsaro.mdc.android.model.CalendarEvent) table.getModifiedRecord().get(0);
		assertEquals("Phone call", call.getTitle());
		assertEquals(1, events.getAdapter().getCount());
		events.getAdapter().getView(0, null, events).findViewById(R.id.btnEditEvent).performClick();
		mHost.settle(200);
		press(com.afollestad.materialdialogs.DialogAction.NEUTRAL);
		assertEquals(1, table.getRecord(call.getEventkey()).getDeleted());
		assertEquals(0, events.getAdapter().getCount());

		// from the lookup table, in another colour
		app.findViewById(R.id.imb_add_event).performClick();
		mHost.settle(200);
		choose("Evento da");
		press(com.afollestad.materialdialogs.DialogAction.POSITIVE);
		com.afollestad.materialdialogs.MaterialDialog form = shown();
		List<android.widget.Button> buttons = all(form.getCustomView(), android.widget.Button.class);
		all(shown().getCustomView(), EditText.class).get(0).setText("Visit");
		buttons.get(0).performClick();
		mHost.settle(200);
		choose("Beta");
		press(com.afollestad.materialdialogs.DialogAction.POSITIVE);
		buttons.get(buttons.size() - 1).performClick();
		mHost.settle(200);
		((ViewGroup) shown().getCustomView().findViewById(R.id.panelColor)).getChildAt(1).performClick();
		form.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
		mHost.settle(200);
		// changed twice: the row counts the changes
		for (String title : new String[] { "Visit 2", "Visit 3" }) {
			events.getAdapter().getView(0, null, events).findViewById(R.id.btnEditEvent).performClick();
			mHost.settle(200);
			all(shown().getCustomView(), EditText.class).get(0).setText(title);
			press(com.afollestad.materialdialogs.DialogAction.POSITIVE);
		}
		events.getAdapter().getView(0, null, events).findViewById(R.id.itemValue).performClick();
		save(app, 1);

		assertEquals(2, table.getModifiedRecord().size());
		com.belsaro.mdc.android.model.CalendarEvent visit = table.getRecord(ext(1, 1).getKeyval());
		assertEquals("Visit 3", visit.getTitle());
		assertEquals(2, visit.getProgressivo());
		assertEquals("customers", visit.getTabname());
		assertEquals("C002", visit.getReckey());
		assertEquals("#669900", visit.getColor());
		assertEquals(IDQ, visit.getIdq());
		assertEquals("Visit 3", ext(1, 1).getVal03());
		assertEquals("|customers|-|C002|", ext(1, 2).getVal01());
	}

	// Lookup search and lookup grid on the sample tables: the chosen record's key, then a value per product row (rows by name)
	@Test
	public void lookupSearchAndLookupGridStoreRecordKeysAndRowValues() throws Exception {
		FrmMdcApp app = start(true, question(1, 12, "customers"), question(2, 128, "products"));
		((EditText) app.findViewById(R.id.txtSearch)).setText("Beta");
		app.findViewById(R.id.btnSearch).performClick();
		mHost.settle(300);
		ViewGroup result = (ViewGroup) app.findViewById(R.id.listLayoutResult);
		assertEquals(1, all(result, RadioButton.class).size());
		all(result, RadioButton.class).get(0).performClick();
		shadowOf(app).clickMenuItem(4);
		mHost.settle(800);

		List<EditText> rows = all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class);
		assertEquals(3, rows.size());
		rows.get(0).setText("5");
		rows.get(2).setText("2");
		save(app, 2);

		assertEquals("C002", stored(1));
		assertEquals("|products|-|P02|", ext(2, 2).getKeyval());
		assertEquals("2", ext(2, 2).getVal01());
	}

	// HTML summary: the answers given so far are written into the summary page the panel shows
	@Test
	public void htmlSummaryShowsTheAnswersGiven() throws Exception {
		// "|P|": the question's answer goes into the summary
		Question name = new Question(IDQ, 1, "Manager name", 3, 0, 1, "", 0, "", "|P|", "", "", "", "", "", "", "", "");
		FrmMdcApp app = start(name, question(2, 48, ""));
		all(app.findViewById(R.id.mainLLQuestionContainer), EditText.class).get(0).setText("Luigi Verdi");
		shadowOf(app).clickMenuItem(4);
		mHost.settle(800);

		WebView page = all(app.findViewById(R.id.mainLLQuestionContainer), WebView.class).get(0);
		String url = shadowOf(page).getLastLoadedUrl();
		String html = new String(java.nio.file.Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
		assertTrue(html.contains("Manager name"));
		assertTrue(html.contains("Luigi Verdi"));
	}

	/** The views of a type under a view, in order */
	static <T> List<T> all(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}
}
