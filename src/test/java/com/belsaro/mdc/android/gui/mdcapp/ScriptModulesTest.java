package com.belsaro.mdc.android.gui.mdcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.MdcScript;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StubServers;

/**
 * Questionnaire scripts as a collection runs them: the form started from its card on the home
 * screen, its script page loaded into the hidden WebView, the hooks the app fires (what it loads
 * into that WebView) and the JSM modules called as the page calls them, with their effect on the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptModulesTest {

	private static final int IDQ = 7;

	private AppHost mHost;
	private FrmMdcApp mApp;
	private WebView mWebView;
	private StubServers mServers;

	@After
	public void tearDown() {
		if (mServers != null) mServers.stop();
	}

	private static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static MdcScript script(int idd, int type, int idref, String js) {
		return new MdcScript("", "", "", "", "", js, idd, IDQ, idref, type);
	}

	/** A logged-in user on the classic home; the form (services offered, notes) with its scripts, started from its card */
	private AppDataCollectionScript start(String qExtFlags, MdcScript... scripts) throws Exception {
		mHost = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", "http://127.0.0.1:9/mdc/sync");
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", false);
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().insertRecord(new Questionnaire(IDQ, "Store visit", "it", 1), false);
		f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(IDQ, "", 0, 0, 0, "", qExtFlags), false);
		f.getDAOAnswersItems().insertRecord(new AnswerItem("Delivery", "D", 1, 1, 1), false);
		f.getDAOAnswersItems().insertRecord(new AnswerItem("Repair", "R", 2, 1, 2), false);
		f.getDAOQuestions().insertRecord(new Question(IDQ, 1, "Services offered", 1, 1, 1, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
		f.getDAOQuestions().insertRecord(new Question(IDQ, 2, "Notes", 3, 0, 2, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
		for (MdcScript s : scripts) f.getDAOScript().insertRecord(s, false);

		Activity home = mHost.launch();
		((GridView) home.findViewById(R.id.questionnairesAndGroupsMainList)).performItemClick(null, 0, 0);
		mApp = (FrmMdcApp) mHost.settle(300);
		AppDataCollectionScript dcs = AppDataCollectionScript.getInstance();
		mWebView = (WebView) field(field(field(dcs, "js"), "mScriptWebView"), "mWebView");
		// the engine's part: the page has loaded
		shadowOf(mWebView).getWebViewClient().onPageFinished(mWebView, shadowOf(mWebView).getLastLoadedUrl());
		mHost.settle(400);
		return dcs;
	}

	/** What the app asked the script page to run last */
	private String evaluated() {
		return shadowOf(mWebView).getLastLoadedUrl();
	}

	/** The page's function returns: its Result bridge answers */
	private void pageReturns(int value) throws Exception {
		Object bridge = shadowOf(mWebView).getJavascriptInterface("Result");
		java.lang.reflect.Method m = bridge.getClass().getMethod("setIntResult", int.class);
		// the engine calls the bridge whatever the class's access
		m.setAccessible(true);
		m.invoke(bridge, value);
		mHost.settle(300);
	}

	private static Question current() {
		return AppDataCollection.getInstance().getCurrentQuestion();
	}

	private static MaterialDialog dialog() {
		MaterialDialog d = (MaterialDialog) AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return d;
	}

	@Test
	public void hooksReachTheScriptPageAsTheCollectionRuns() throws Exception {
		start("", script(0, 2, 0, "JSMLog.println('in');"), script(0, 3, 0, "JSMLog.println('out');"),
				script(1, 10, 0, "JSMUi.showToast('enter');"), script(1, 100, 0, "JSMUi.showToast('entered');"),
				script(1, 11, 0, "return 1;"), script(2, 13, 0, "return 1;"), script(2, 14, 0, "return 1;"),
				script(2, 15, 0, "return 1;"), script(2, 16, 0, "return 1;"));
		assertEquals("javascript:Result.setIntResult(q_enter_app());", evaluated());
		pageReturns(1);
		assertEquals("javascript:Result.setIntResult(q_enter_1(false,1));", evaluated());
		pageReturns(1);
		assertEquals("javascript:Result.setIntResult(q_entered_1(false,1));", evaluated());
		pageReturns(1);
		assertEquals(1, current().getIdd());

		mApp.getController().asyncNext();
		mHost.settle(300);
		assertEquals("javascript:Result.setIntResult(q_exit_1(false,1));", evaluated());
		pageReturns(1);
		assertEquals(2, current().getIdd());

		// a KDC scan: the script gets it first
		mApp.getController().onKdcData("80012345");
		assertEquals("javascript:Result.setIntResult(q_barcodedata_2(2,'KDC','80012345'));", evaluated());
		pageReturns(1);

		// a lookup record tapped: the record as JSON; a return above 1 moves to that question
		TabGen tg = new TabGen("customers", "C1", "Bar Sport", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		mApp.getController().onLookupRecordClick(null, tg, 0, 3, 0, null);
		assertTrue(evaluated(), evaluated().startsWith("javascript:Result.setIntResult(q_recordclick_2(2,'{\\\"tabname\\\":\\\"customers\\\",\\\"key\\\":\\\"C1\\\",\\\"val01\\\":\\\"Bar Sport\\\""));
		assertTrue(evaluated(), evaluated().endsWith(",0,3,0));"));
		pageReturns(0);

		// a callback dialog of the script: the button pressed goes back to it
		AppDataCollectionScript.getInstance().getJSMUi().showMessageCallback(5, "Save?", "Yes", "No");
		mHost.settle(300);
		dialog().getActionButton(DialogAction.NEGATIVE).performClick();
		mHost.settle(300);
		assertEquals("javascript:Result.setIntResult(q_messagecallback_2(2,5,2));", evaluated());
		pageReturns(1);

		// the collection ends: the exit-app hook runs
		AppDataCollectionScript.getInstance().getJSMDataCollection().abortApplication(false);
		mHost.settle(300);
		assertEquals("javascript:Result.setIntResult(q_exit_app());", evaluated());
		pageReturns(1);
		assertTrue(mApp.isFinishing());
	}

}
