package com.belsaro.mdc.android.gui.mdcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.FrmDataCollectionChoice;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.ShadowScriptWebView;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The form runner started from the classic home as a user does: a form card tapped, questions
 * answered, next/back, stored, aborted, saved as draft and resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
public class FrmMdcAppTest {

	private static final int IDQ = 7;
	private static final int NEXT = 4, PREV = 3, SAVE = 5, DRAFT = 2;

	private AppHost mHost;

	private static Question q(int idd, String desc, int tipo, int idri, int required, String condizioneval, String condizione, String p1, String azione, String azionep1) {
		return new Question(IDQ, idd, desc, tipo, idri, idd, "", required, condizioneval, condizione, p1, "", azione, "", azionep1, "", "", "");
	}

	/** The settings of a user logged in (remembered) on the classic home */
	public static void classicHomeUser() {
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", "http://127.0.0.1:9/mdc/sync");
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", false);
	}

	/** A logged-in user on the classic home with one form: store type (an "Online shop" skips the manager), manager, employees */
	private FrmDataCollectionChoice home(String qExtFlags) throws Exception {
		mHost = new AppHost();
		classicHomeUser();
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Store visit", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", qExtFlags), false);
		f.getDAOAnswersItems().insertRecord(new AnswerItem("Supermarket", "S", 1, 2, 1), false);
		f.getDAOAnswersItems().insertRecord(new AnswerItem("Kiosk", "K", 2, 2, 2), false);
		f.getDAOAnswersItems().insertRecord(new AnswerItem("Online shop", "O", 3, 2, 3), false);
		f.getDAOQuestions().insertRecord(q(1, "Store type", 2, 2, 1, "", "", "", "", ""), false);
		f.getDAOQuestions().insertRecord(q(2, "Online?", 50, 0, 0, "Q_1", "IFEQUAL", "||3", "GOTO", "4"), false);
		f.getDAOQuestions().insertRecord(q(3, "Manager name", 3, 0, 1, "", "", "", "", ""), false);
		f.getDAOQuestions().insertRecord(q(4, "Employees", 4, 0, 0, "", "", "", "", ""), false);
		return (FrmDataCollectionChoice) mHost.launch();
	}

	/** Taps the form's card and returns the runner on its first question */
	private FrmMdcApp tapForm(FrmDataCollectionChoice home) throws Exception {
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		cards.performItemClick(null, 0, 0);
		FrmMdcApp app = (FrmMdcApp) mHost.settle(300);
		// the first question shows once the form's script page has loaded
		for (int i = 0; i < 20 && app.getController().isWorking(); i++) mHost.settle(100);
		return app;
	}

	private void menu(FrmMdcApp app, int id) throws Exception {
		assertTrue(shadowOf(app).clickMenuItem(id));
		mHost.settle(300);
	}

	private static Question current() {
		return AppDataCollection.getInstance().getCurrentQuestion();
	}

	private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	private static <T extends View> T view(Activity a, Class<T> type, int index) {
		return views(a.findViewById(R.id.mainLLQuestionContainer), type, new ArrayList<T>()).get(index);
	}

	private static MaterialDialog dialog() {
		MaterialDialog d = (MaterialDialog) AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return d;
	}

	private void ok() throws Exception {
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		mHost.settle(300);
	}

	@Test
	public void answersAreCheckedStoredAndQueued() throws Exception {
		FrmMdcApp app = tapForm(home(""));
		assertEquals("Store type", current().getDesc());
		// a required question is refused without an answer
		menu(app, NEXT);
		assertEquals(app.getString(R.string.msgFrmQuestionAnswerRequired), dialog().getContentView().getText().toString());
		ok();
		assertEquals(1, current().getIdd());

		view(app, RadioButton.class, 0).performClick();
		Question q2 = AppDataCollection.getInstance().getQuestion(2);
		menu(app, NEXT);
		assertEquals("Manager name", current().getDesc());
		view(app, EditText.class, 0).setText("Luigi Verdi");
		menu(app, NEXT);
		view(app, EditText.class, 0).setText("12");
		menu(app, SAVE);
		ok();
		assertTrue(app.isFinishing());

		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		assertEquals(1, f.getDAOAnswersGroups().getModifiedRecord().size());
		assertEquals("1||", f.getDAOAnswers().getRecord(IDQ, 1).get(0).getVal());
		assertEquals("Luigi Verdi", f.getDAOAnswers().getRecord(IDQ, 3).get(0).getVal());
		assertEquals("12", f.getDAOAnswers().getRecord(IDQ, 4).get(0).getVal());
		assertEquals(3, f.getDAOAnswers().getModifiedRecord().size());
		// the summary PDF of the collection
		String[] pdfs = RuntimeEnvironment.getApplication().getFilesDir().list((d, n) -> n.startsWith(IDQ + "_") && n.endsWith(".pdf"));
		assertEquals(1, pdfs.length);
	}

	@Test
	public void aBranchSkipsAQuestionAndBackFollowsThePathTaken() throws Exception {
		FrmMdcApp app = tapForm(home(""));
		view(app, RadioButton.class, 2).performClick();
		menu(app, NEXT);
		assertEquals("Employees", current().getDesc());
		menu(app, PREV);
		assertEquals("Store type", current().getDesc());
		assertTrue(view(app, RadioButton.class, 2).isChecked());

		// a manager named on a path left again is not stored
		view(app, RadioButton.class, 0).performClick();
		menu(app, NEXT);
		view(app, EditText.class, 0).setText("Luigi Verdi");
		menu(app, PREV);
		view(app, RadioButton.class, 2).performClick();
		menu(app, NEXT);
		menu(app, SAVE);
		ok();
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOAnswers().getRecord(IDQ, 3).size());
	}

	@Test
	public void backOnTheFirstQuestionAsksThenAborts() throws Exception {
		FrmMdcApp app = tapForm(home(""));
		app.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		mHost.settle(300);
		assertFalse(app.isFinishing());
		ok();
		assertTrue(app.isFinishing());
		assertEquals(AppDataCollection.STATUS_DATACOLLECTION_CLOSED, AppDataCollection.getInstance().getDataCollectionStatus());
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().getRecordCount());
	}

	@Test
	public void aDraftSavedFromTheRunnerResumesFromTheCardAsItWasLeft() throws Exception {
		FrmDataCollectionChoice home = home("|DF|");
		FrmMdcApp app = tapForm(home);
		view(app, RadioButton.class, 1).performClick();
		menu(app, NEXT);
		view(app, EditText.class, 0).setText("Luigi Verdi");
		menu(app, DRAFT);
		dialog().getInputEditText().setText("before lunch");
		ok();
		assertTrue(app.isFinishing());
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		assertEquals(1, f.getDAOQuestionnairesDrafts().getDraftsOfQuestionnaire(IDQ).size());

		// the card's menu offers the drafts; the one picked opens where it was left
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.btnCard).performClick();
		mHost.settle(100);
		android.widget.ListView items = views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class, new ArrayList<android.widget.ListView>()).get(0);
		items.performItemClick(null, 0, 0);
		mHost.settle(300);
		MaterialDialog picker = dialog();
		assertTrue(picker.getItems().get(0).toString().startsWith("before lunch"));
		View list = picker.getRecyclerView();
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 600, 800);
		((ViewGroup) list).getChildAt(0).performClick();
		picker.getActionButton(DialogAction.POSITIVE).performClick();
		app = (FrmMdcApp) mHost.settle(300);
		for (int i = 0; i < 20 && app.getController().isWorking(); i++) mHost.settle(100);
		assertEquals("Manager name", current().getDesc());
		assertEquals("Luigi Verdi", view(app, EditText.class, 0).getText().toString());
		assertEquals("|2|", AppDataCollection.getInstance().getAnswerValueOfQuestion(1));
		assertEquals(0, f.getDAOQuestionnairesDrafts().getDraftsOfQuestionnaire(IDQ).size());
	}

	@Test
	public void theHistoryOfTheCardOpensACopyStoredToday() throws Exception {
		FrmDataCollectionChoice home = home("|STR|");
		FrmMdcApp app = tapForm(home);
		view(app, RadioButton.class, 2).performClick();
		menu(app, NEXT);
		menu(app, SAVE);
		ok();
		String pdf = RuntimeEnvironment.getApplication().getFilesDir().listFiles((d, n) -> n.startsWith(IDQ + "_") && n.endsWith(".pdf"))[0].getPath();

		// the card's menu: "Storico", a planner on today with the copy; a tap opens it
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.btnCard).performClick();
		mHost.settle(100);
		android.widget.ListView items = views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class, new ArrayList<android.widget.ListView>()).get(0);
		items.performItemClick(null, 0, 0);
		mHost.settle(300);
		android.widget.ListView copies = dialog().getCustomView().findViewById(R.id.eventList);
		assertEquals(1, copies.getAdapter().getCount());
		copies.getAdapter().getView(0, null, copies).findViewById(R.id.itemValueReported).performClick();
		Activity viewer = mHost.settle(500);
		assertTrue(viewer instanceof com.belsaro.mdc.android.gui.FrmPdfView);
		assertEquals(pdf, viewer.getIntent().getSerializableExtra(com.belsaro.mdc.android.gui.FrmPdfView.KEY_EXTRA_LOCAL_FILE_PATH));
	}

	@Test
	public void theInterviewTimeoutAbortsAndClosesTheForm() throws Exception {
		FrmDataCollectionChoice home = home("");
		// seconds, counted from the start of the collection (more than the runner takes to come up)
		AppParams.getInstance().setValue("interviewtimeout", 4);
		FrmMdcApp app = tapForm(home);
		for (int i = 0; i < 60 && !app.isFinishing(); i++) mHost.settle(200);
		assertTrue(app.isFinishing());
		assertEquals(AppDataCollection.STATUS_DATACOLLECTION_CLOSED, AppDataCollection.getInstance().getDataCollectionStatus());
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().getRecordCount());
	}

	@Test
	public void aSaveActionStoresTheCollectionAndReopensTheForm() throws Exception {
		FrmDataCollectionChoice home = home("");
		AppParams.getInstance().setValue("guicustomcompactaction", true);
		AppDb.getInstance().getDAOFactory().getDAOQuestionsActions().insertRecord(new com.belsaro.mdc.android.model.QuestionAction(
				"SAVE", "", "", "", "", "", "", "", "", "", "", "", "", "Save now", "", 1, 1, IDQ), false);
		FrmMdcApp app = tapForm(home);
		view(app, RadioButton.class, 0).performClick();
		app.findViewById(R.id.fab_qaction).performClick();
		mHost.settle(300);
		ok();
		assertTrue(app.isFinishing());
		assertEquals(1, AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().getRecordCount());
		// back on the home, the form opens again on a new collection
		Activity top = mHost.settle(600);
		assertTrue(top instanceof FrmMdcApp);
		assertTrue(top != app);
	}

	/** The app bar home with two apps of one question each; the question's action runs the app's script */
	private FrmMdcApp appBar(String script7, String script8) throws Exception {
		mHost = new AppHost();
		classicHomeUser();
		AppParams.getInstance().setValue("guicustomenableappbar", true);
		AppParams.getInstance().setValue("guicustomcompactaction", true);
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		for (int idq : new int[] { IDQ, 8 }) {
			f.getDAOQuestionnaires().insertRecord(new Questionnaire(idq, "App " + idq, "it", 1), false);
			f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(idq, "", 0, 0, 0, "", "|TBO:" + idq + "|"), false);
			f.getDAOQuestions().insertRecord(new Question(idq, 1, "Notes", 3, 0, 1, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
			f.getDAOQuestionsActions().insertRecord(new com.belsaro.mdc.android.model.QuestionAction("SCRIPT", "", "", "", "", "", "", "", "", "", "", "", "", "Go", "", 1, 1, idq), false);
			f.getDAOScript().insertRecord(new com.belsaro.mdc.android.model.MdcScript("", "", "", "", "", idq == IDQ ? script7 : script8, 1, idq, 1, 101), false);
		}
		mHost.launch();
		for (int i = 0; i < 30 && !(mHost.top() instanceof FrmMdcApp); i++) mHost.settle(200);
		FrmMdcApp app = (FrmMdcApp) mHost.top();
		for (int i = 0; i < 30 && views(app.findViewById(R.id.mainLLQuestionContainer), EditText.class, new ArrayList<EditText>()).isEmpty(); i++) mHost.settle(200);
		return app;
	}

	private void untilApp(FrmMdcApp app, int idq) throws Exception {
		// the action button comes back a moment after the question
		for (int i = 0; i < 30 && (AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq() != idq || app.getController().isWorking() || !app.findViewById(R.id.fab_qaction).isEnabled()); i++) mHost.settle(200);
		assertEquals(idq, AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq());
	}

	@Test
	public void scriptsOfQuestionActionsSwitchAppsKeepingEachCollection() throws Exception {
		// the first app's action shows the other one, the other's shows the first
		FrmMdcApp app = appBar("JSMUi.showApp(8);",
				"JSMUi.showApp(" + IDQ + ");");
		assertEquals(IDQ, AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq());
		view(app, EditText.class, 0).setText("Luigi Verdi");

		// the action's script shows the other app: the open collection is kept as a switch draft
		app.findViewById(R.id.fab_qaction).performClick();
		untilApp(app, 8);
		assertEquals("", view(app, EditText.class, 0).getText().toString());
		assertEquals(1, AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts().getDraftsOfQuestionnaire(IDQ).size());

		// the other's script shows the first app again, as it was left
		app.findViewById(R.id.fab_qaction).performClick();
		untilApp(app, IDQ);
		assertEquals("Luigi Verdi", view(app, EditText.class, 0).getText().toString());
		assertEquals(1, AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts().getDraftsOfQuestionnaire(8).size());
	}

	@Test
	public void aLongPressOnTheQuestionReadsItAloud() throws Exception {
		FrmMdcApp app = tapForm(home(""));
		app.findViewById(R.id.txtQuestion).performLongClick();
		android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("Store type", shadowOf(tts).getLastSpokenText());
	}

}
