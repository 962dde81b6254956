package com.belsaro.mdc.android.advancedfeatures.script.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.model.MdcScript;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The script page of a questionnaire as the app builds and loads it, and a hook called on it
 * with the result handed back by the page (Robolectric's WebView runs no JavaScript).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScriptEngineTest {

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
	}

	@After
	public void tearDown() throws Exception {
		AppDb.getInstance().close();
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void enterQuestionHookRunsOnTheBeautifiedScriptPage() throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOQuestionnaires().massiveInsertOrReplaceRecord(new Questionnaire(1, "Visita", "it", 1), false);
		f.getDAOQuestions().massiveInsertOrReplaceRecord(new Question(1, 5, "Nome?", 3, 0, 1, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
		f.getDAOScript().insertRecord(new MdcScript("", "", "", "", "", "if (fromBack) {\nJSMUi.showToast('indietro');\n}", 5, 1, 0, 10), false);
		AppDataCollection.getInstance().startNewDataCollection(1, System.currentTimeMillis());

		AppDataCollectionScript dcs = AppDataCollectionScript.getInstance();
		dcs.initScript(RuntimeEnvironment.getApplication());

		// the page, indented, as FrmJsDebug shows it between the markers
		String page = new String(Files.readAllBytes(Paths.get(dcs.getDataCollectionScriptFileName())), StandardCharsets.UTF_8);
		String script = page.substring(page.indexOf(AppDataCollectionScript.START_JS_CODE_LINE), page.indexOf(AppDataCollectionScript.END_JS_CODE_LINE));
		assertTrue(script, script.contains("function q_enter_5(fromBack, currentIdd) {\n"
				+ "    if (fromBack) {\n"
				+ "        JSMUi.showToast('indietro');\n"
				+ "    }\n"
				+ "    return 1;\n"
				+ "}\n"));

		JSEvaluator js = (JSEvaluator) field(dcs, "js");
		WebView webView = ((ScriptWebView) field(js, "mScriptWebView")).mWebView;
		assertEquals("file://" + dcs.getDataCollectionScriptFileName(), shadowOf(webView).getLastLoadedUrl());
		assertSame(dcs.getJSMUi(), shadowOf(webView).getJavascriptInterface("JSMUi"));

		final StringBuilder result = new StringBuilder();
		dcs.enterQuestion(5, true, new JSReturnCallBack() {
			public void onReturn(int value) { result.append(value); }
			public void onError(String message) { result.append(message); }
		});
		assertEquals("javascript:Result.setIntResult(q_enter_5(true,5));", shadowOf(webView).getLastLoadedUrl());

		// the page answers through its Result bridge
		Object bridge = shadowOf(webView).getJavascriptInterface("Result");
		bridge.getClass().getMethod("setIntResult", int.class).invoke(bridge, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", result.toString());
	}

}
