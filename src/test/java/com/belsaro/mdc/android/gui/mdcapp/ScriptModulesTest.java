package com.belsaro.mdc.android.gui.mdcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMCache;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMConfig;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMDataCollection;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMExternalDb;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMIoT;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMLocation;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMLog;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMSystem;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMTabGen;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMUi;
import com.belsaro.mdc.android.advancedfeatures.script.js.JSMUtil;
import com.belsaro.mdc.android.advancedfeatures.location.LocationService;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.SyncServer;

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
	private SyncServer mServer;

	@After
	public void tearDown() {
		if (mServer != null) mServer.stop();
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
		FrmMdcAppTest.classicHomeUser();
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

	/** A module as the script page sees it: the object registered under its name */
	private Object module(String name) {
		return shadowOf(mWebView).getJavascriptInterface(name);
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
		((JSMUi) module("JSMUi")).showMessageCallback(5, "Save?", "Yes", "No");
		mHost.settle(300);
		dialog().getActionButton(DialogAction.NEGATIVE).performClick();
		mHost.settle(300);
		assertEquals("javascript:Result.setIntResult(q_messagecallback_2(2,5,2));", evaluated());
		pageReturns(1);

		// the collection ends: the exit-app hook runs
		((JSMDataCollection) module("JSMDc")).abortApplication(false);
		mHost.settle(300);
		assertEquals("javascript:Result.setIntResult(q_exit_app());", evaluated());
		pageReturns(1);
		assertTrue(mApp.isFinishing());
	}

	@Test
	public void blankScriptsAreNoHooks() throws Exception {
		start("", script(0, 2, 0, "  \n "), script(1, 10, 0, " "));
		// no function is made for them, so none is called: the form opens on its first question
		assertFalse(String.valueOf(evaluated()), String.valueOf(evaluated()).startsWith("javascript:"));
		assertEquals(1, current().getIdd());
	}

	private static List<CheckBox> checkBoxes(View root, List<CheckBox> found) {
		if (root instanceof CheckBox) found.add((CheckBox) root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) checkBoxes(((ViewGroup) root).getChildAt(i), found);
		}
		return found;
	}

	private String checked() {
		StringBuilder sb = new StringBuilder();
		for (CheckBox c : checkBoxes(mApp.findViewById(R.id.mainLLQuestionContainer), new ArrayList<CheckBox>())) sb.append(c.isChecked() ? "x" : "-");
		return sb.toString();
	}

	/** A module call that waits for the UI, made on the page's own thread as the engine makes it */
	private void onScriptThread(Runnable call) throws Exception {
		Thread t = new Thread(call);
		t.start();
		for (int i = 0; i < 20 && t.isAlive(); i++) mHost.settle(100);
		assertFalse("the script got its answer", t.isAlive());
	}

	@Test
	public void uiEventsOfTheScriptDriveTheRunner() throws Exception {
		AppDataCollectionScript dcs = start("", script(1, 15, 0, "return 1;"));
		assertEquals(1, current().getIdd());
		final JSMUi ui = ((JSMUi) module("JSMUi"));

		ui.showToast("Benvenuto");
		mHost.settle(100);
		assertEquals("Benvenuto", ShadowToast.getTextOfLatestToast());

		// a question the script waits on: the button pressed is its result
		final int[] answer = { -1 };
		Thread t = new Thread(() -> answer[0] = ui.showMessage("Continue?", "Yes", "No"));
		t.start();
		mHost.settle(300);
		dialog().getActionButton(DialogAction.NEGATIVE).performClick();
		for (int i = 0; i < 10 && t.isAlive(); i++) mHost.settle(100);
		assertEquals(2, answer[0]);

		// a dialog with a timeout presses its default button by itself, and the script is told
		ui.showMessageCallback(9, "Attention", "Closing", "OK", "Cancel", "", 1, 2);
		mHost.settle(300);
		assertEquals("Attention", dialog().getTitleView().getText().toString());
		// the button counts down 1, 0, then presses itself
		mHost.settle(2500);
		assertEquals("javascript:Result.setIntResult(q_messagecallback_1(1,9,2));", evaluated());
		pageReturns(1);

		// the HTML panel: shown, written, hidden
		ui.showFormScriptPanel(120);
		ui.writeFormScriptPanel("<b>Total 12</b>");
		mHost.settle(300);
		assertEquals(View.VISIBLE, mApp.findViewById(R.id.llScriptOutput).getVisibility());
		String url = shadowOf((WebView) mApp.findViewById(R.id.webViewScriptOutput)).getLastLoadedUrl();
		assertEquals("<b>Total 12</b>", new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8));
		ui.hideFormScriptPanel();
		mHost.settle(300);
		assertEquals(View.GONE, mApp.findViewById(R.id.llScriptOutput).getVisibility());

		// the items of the checkbox question
		onScriptThread(ui::selectAllCheckBox);
		assertEquals("xx", checked());
		onScriptThread(() -> ui.unselectCheckBoxOrRadioButton("d"));
		assertEquals("-x", checked());
		onScriptThread(ui::unselectAllCheckBoxOrRadioButton);
		onScriptThread(() -> ui.selectCheckBoxOrRadioButton("D"));
		assertEquals("x-", checked());

		// abort, asking first
		((JSMDataCollection) module("JSMDc")).abortApplication(true);
		mHost.settle(300);
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		mHost.settle(300);
		assertTrue(mApp.isFinishing());
	}

	@Test
	public void dataModulesWorkOnTheCollectionsData() throws Exception {
		AppDataCollectionScript dcs = start("|DBG|");

		// form values
		JSMDataCollection dc = ((JSMDataCollection) module("JSMDc"));
		JsonObject form = JsonParser.parseString(dc.getCurrentForm()).getAsJsonObject();
		assertEquals("Services offered", form.get("descr").getAsString());
		assertEquals(2, form.getAsJsonArray("listOfItem").size());
		dc.setCurrentFormValue("{\"value\":\"D\",\"dttime\":\"1700000000\"}");
		assertEquals("D", current().getAnswer().getVal());
		dc.addFormExtraValue(2, "{\"keyval\":\"K1\",\"val01\":\"x\"}");
		assertEquals("K1", AppDataCollection.getInstance().getQuestion(2).getListOfExtraValueAnswersExtra().get(0).getKeyval());

		// lookup tables
		JSMTabGen tg = ((JSMTabGen) module("JSMTg"));
		tg.insertOrReplace("{\"tabname\":\"customers\",\"key\":\"C9\",\"val01\":\"Bar Sport\",\"val02\":\"Milano\"}");
		assertEquals("Bar Sport", JsonParser.parseString(tg.getTgRecord("customers", "C9")).getAsJsonObject().get("val01").getAsString());
		assertEquals(1, tg.getRecordCount("customers", "C", true));
		assertEquals("C9", JsonParser.parseString(tg.searchSimple("customers", 2, "Mil")).getAsJsonArray().get(0).getAsJsonObject().get("key").getAsString());
		tg.delete("customers", "C9");
		assertEquals(0, tg.getRecordCountSimple("customers"));

		// cache: the local one lasts for this collection, the global one stays
		JSMCache cache = ((JSMCache) module("JSMCache"));
		cache.setValue("step", "2");
		cache.setGlobalValue("currency", "EUR");
		assertEquals("2", cache.getValue("step"));
		dcs.startNewDataCollection();
		assertEquals("", cache.getValue("step"));
		assertEquals("EUR", cache.getGlobalValue("currency"));

		// config and the script log (the form is in debug)
		((JSMConfig) module("JSMConfig")).setSyncType(1);
		assertEquals(1, AppParams.getInstance().getIntValue("synctype"));
		assertEquals("mario.rossi", JsonParser.parseString(((JSMConfig) module("JSMConfig")).getLoggedUser()).getAsJsonObject().get("userName").getAsString());
		((JSMLog) module("JSMLog")).println("checked");
		assertTrue(dcs.getJslLogMessage().contains("checked"));
	}

	@Test
	public void deviceModulesReachFilesDatabasesServersAndLocation() throws Exception {
		// the sync server alone: nothing here asks the activation server
		mServer = new SyncServer(new File("stubs/server/data"), new File("target/test-stub-store"));
		mServer.start(0);
		AppDataCollectionScript dcs = start("", script(1, 16, 0, "return 1;"));
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServer.getSyncUrl());
		p.setValue("serverpwd", "secret1");
		p.setValue("serverarea", "north");
		File dir = mApp.getFilesDir();

		// system info and files
		JSMSystem sys = ((JSMSystem) module("JSMSystem"));
		assertEquals("ANDROID", sys.getPlatform());
		assertTrue(sys.writeTextFile(new File(dir, "a.txt").getPath(), "one;two"));
		assertTrue(sys.copyFile(new File(dir, "a.txt").getPath(), new File(dir, "b.txt").getPath()));
		assertEquals("one;two", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));

		// an external database, not the app's own
		JSMExternalDb db = ((JSMExternalDb) module("JSMExternalDb"));
		String def = db.getDbDefinition(new File(dir, "ext.db").getPath(), false, true);
		assertTrue(db.execSQL(def, "CREATE TABLE shop (name TEXT)"));
		assertTrue(db.execSQL(def, "INSERT INTO shop VALUES ('Bar Sport')"));
		assertEquals("[{\"name\":\"Bar Sport\"}]", db.select(def, "SELECT name FROM shop"));
		assertFalse(JsonParser.parseString(db.getDbDefinition(mApp.getDatabasePath("mdcdb.db").getPath(), true, false)).getAsJsonObject().get("valid").getAsBoolean());

		// an IoT message, through the sync server
		assertTrue(((JSMIoT) module("JSMIoT")).sendMessage("{\"destinationClientId\":\"board1\",\"command\":\"SET\",\"pin\":\"D4\",\"value\":\"1\",\"interval\":0}"));
		assertEquals("mario.rossi\tboard1\t{\"destinationClientId\":\"board1\",\"payload\":{\"command\":\"SET\",\"pin\":\"D4\",\"value\":\"1\",\"interval\":0}}",
				mServer.getIotMessages().get(0));

		// util: a call, an HTTP request
		((JSMUtil) module("JSMUtil")).makeCall("0212345");
		Intent dial = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345", dial.getDataString());
		// util: a local document, opened in another app through the file provider
		File offer = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, "offer.txt");
		offer.getParentFile().mkdirs();
		Files.write(offer.toPath(), "10% off".getBytes(StandardCharsets.UTF_8));
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.View");
		shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(notes);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		filter.addDataScheme("file");
		filter.addDataType("text/plain");
		shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(notes, filter);
		((JSMUtil) module("JSMUtil")).openDocument(offer.getPath());
		Intent view = shadowOf(mApp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		web.createContext("/", ex -> {
			byte[] body = ("got " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " as " + ex.getRequestHeaders().getFirst("Content-Type")).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		web.start();
		try {
			JsonObject http = JsonParser.parseString(((JSMUtil) module("JSMUtil")).httpRequest("http://127.0.0.1:" + web.getAddress().getPort() + "/orders", "{\"qty\":3}", "", "", "application/json", 5000)).getAsJsonObject();
			assertEquals(200, http.get("responseCode").getAsInt());
			assertEquals("got {\"qty\":3} as application/json", http.get("responseData").getAsString());
		} finally {
			web.stop(0);
		}

		// location: a fix found is handed to the script's callback
		LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(9.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		((JSMLocation) module("JSMLocation")).getLocation(4, -1, 10);
		mHost.settle(800);
		assertEquals("javascript:Result.setIntResult(q_locationcallback_1(1,4,false,'Lat. 45.5 Lng. 9.25',45.5,9.25));", evaluated());
		// the tracker: its service started and stopped, the setting kept
		((JSMLocation) module("JSMLocation")).startLocationTracker();
		assertEquals(LocationService.class.getName(), shadowOf(mApp.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(2, p.getIntValue("loctype"));
		((JSMLocation) module("JSMLocation")).stopLocationTracker();
		assertEquals(LocationService.class.getName(), shadowOf(mApp.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, p.getIntValue("loctype"));
	}

}
