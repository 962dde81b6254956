package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The JS debug console of a questionnaire in JS debug mode, opened from the runner's menu */
@RunWith(RobolectricTestRunner.class)
public class JsDebugTest {

	@Test
	public void showsTheScriptLogAndScriptClearsAndSharesThem() throws Exception {
		AppHost host = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		AppDb db = AppDb.getInstance();
		db.getDAOFactory().getDAOQuestionnaires().insertRecord(new Questionnaire(1, "Store visit", "it", 1), false);
		db.getDAOFactory().getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(1, "", 0, 0, 0, "", "|TBO:1|DBG|"), false);
		FrmMdcApp home = (FrmMdcApp) host.launch();

		// the runner's part: a data collection with its script, which logs a line
		AppDataCollection.getInstance().startNewDataCollection(1, System.currentTimeMillis());
		AppDataCollectionScript script = AppDataCollectionScript.getInstance();
		script.initScript(home);
		script.getJSMLog().println("store checked");

		home.showForm(FrmJsDebug.class, true, false);
		Activity debug = host.settle(300);
		assertTrue(debug instanceof FrmJsDebug);
		EditText log = (EditText) debug.findViewById(R.id.txtLog);
		assertTrue(log.getText().toString().endsWith("store checked\n"));
		shadowOf(debug).clickMenuItem(1);
		assertEquals("", log.getText().toString());

		// the Script tab: the generated script in the highlighter's page
		((TabLayout) debug.findViewById(R.id.tabBar)).getTabAt(1).select();
		host.settle(200);
		WebView page = null;
		for (Fragment f : ((FrmJsDebug) debug).getSupportFragmentManager().getFragments()) {
			if (f instanceof FrmJsDebug.ScriptFragment) page = (WebView) f.getView();
		}
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("OBJECT TYPE DEFINITION"));

		script.getJSMLog().println("price read");
		shadowOf(debug).clickMenuItem(2);
		host.settle(100);
		Intent mail = host.outside().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("Debug information for Store visit", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
	}

}
