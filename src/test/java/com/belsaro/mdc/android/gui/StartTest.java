package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StubServers;

/**
 * The app started from its launcher activity as the host starts it: activation, login, the two
 * home screens, the drawer and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final String SERVER_URL = "http://127.0.0.1:9/mdc/sync";

	/** Settings of an activated device with a logged-in user, and two questionnaires in the database */
	private static void activatedAndLoggedIn(boolean appBar) throws Exception {
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", SERVER_URL);
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", appBar);
		AppDb db = AppDb.getInstance();
		db.getDAOFactory().getDAOQuestionnaires().insertRecord(new Questionnaire(1, "Store visit", "it", 1), false);
		db.getDAOFactory().getDAOQuestionnaires().insertRecord(new Questionnaire(2, "Delivery", "it", 1), false);
		db.getDAOFactory().getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(1, "", 0, 0, 0, "", "|TBO:1|"), false);
		db.getDAOFactory().getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(2, "", 0, 0, 0, "", "|TBO:2|"), false);
	}

	private static MaterialDialog materialDialog() {
		Dialog d = AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return (MaterialDialog) d;
	}

	@Test
	public void firstStartAsksForActivation() throws Exception {
		AppHost host = new AppHost();
		// the app bar is on by default
		Activity home = host.launch();
		assertTrue(home instanceof FrmMdcApp);
		assertTrue(App.getInstance().imRunning());
		assertNotNull(materialDialog().findViewById(R.id.txtActivationCode));
	}

	@Test
	public void withAServerAsksForLogin() throws Exception {
		AppHost host = new AppHost();
		AppParams.getInstance().setValue("serverurl", SERVER_URL);
		AppParams.getInstance().setValue("logintype", 0);
		host.launch();
		MaterialDialog dlg = materialDialog();
		assertNotNull(dlg.findViewById(R.id.txtPwd));
		assertNotNull(dlg.findViewById(R.id.chkRememberMe));
	}

	@Test
	public void loginChecksTheStoredCredentialsWithoutRemoteLogin() throws Exception {
		AppHost host = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", SERVER_URL);
		p.setValue("serveruser", "mario.rossi");
		p.setValue("serverpwd", "secret1");
		p.setValue("logintype", 0);
		p.setValue("remotelogin", 0);
		host.launch();
		MaterialDialog dlg = materialDialog();
		((EditText) dlg.findViewById(R.id.txtUser)).setText("mario.rossi");
		((EditText) dlg.findViewById(R.id.txtPwd)).setText("wrong");
		dlg.getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(300);
		assertTrue(dlg.isShowing());
		assertFalse(AppLogin.getInstance().isLogged());
		((EditText) dlg.findViewById(R.id.txtPwd)).setText("secret1");
		dlg.getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(300);
		assertFalse(dlg.isShowing());
		assertTrue(AppLogin.getInstance().isLogged());
	}

	@Test
	public void clockComesFromTheSyncServersHost() throws Exception {
		StubServers servers = StubServers.startForTests(new File("target/test-stub-store"));
		try {
			AppHost host = new AppHost();
			AppParams.getInstance().setValue("serverurl", "http://127.0.0.1:" + servers.getSyncServer().getPort() + "/mdc/sync");
			AppParams.getInstance().setValue("usentpdatetime", 60);
			host.launch();
			assertTrue(AppDateTime.getInstance().getCurrentDateTime().isNtp());
		} finally {
			servers.stop();
		}
	}

	@Test
	public void classicHomeShowsTheQuestionnairesAsCards() throws Exception {
		AppHost host = new AppHost();
		activatedAndLoggedIn(false);
		Activity home = host.launch();
		assertTrue(home instanceof FrmDataCollectionChoice);
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		assertEquals(2, cards.getAdapter().getCount());
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("Delivery", ((TextView) card.findViewById(R.id.listValue)).getText().toString());
	}

	@Test
	public void appBarHomeShowsTheQuestionnairesAsTabs() throws Exception {
		AppHost host = new AppHost();
		activatedAndLoggedIn(true);
		Activity home = host.launch();
		assertTrue(home instanceof FrmMdcApp);
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.llAppBarContent);
		assertEquals(2, tabs.getChildCount());
		// the selected tab is tinted with the primary colour, the others light grey: the bar shows both
		int bar = ((ColorDrawable) ((View) tabs.getParent().getParent()).getBackground()).getColor();
		assertNotEquals(AppGuiCustomization.getInstance().getPrimaryColor(), bar);
		assertNotEquals(Color.LTGRAY, bar);
	}

	@Test
	public void drawerOpensNotificationHistorySettingsAboutAndLogout() throws Exception {
		AppHost host = new AppHost();
		activatedAndLoggedIn(true);
		Activity home = host.launch();
		NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);

		nav.getMenu().performIdentifierAction(R.id.navMenuNotificationHistory, 0);
		assertTrue(host.settle(300) instanceof FrmNotificationHistory);
		host.top().finish();

		nav.getMenu().performIdentifierAction(R.id.navMenuConfig, 0);
		assertTrue(host.settle(300) instanceof FrmConfig);
		host.top().finish();

		nav.getMenu().performIdentifierAction(R.id.navMenuAbout, 0);
		host.settle(300);
		assertNotNull(materialDialog().findViewById(R.id.txtLinkReactivate));
		materialDialog().dismiss();

		nav.getMenu().performIdentifierAction(R.id.navMenuUserLogout, 0);
		host.settle(300);
		materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(300);
		assertFalse(AppLogin.getInstance().isLogged());
		assertNotNull(materialDialog().findViewById(R.id.chkRememberMe));
	}

	@Test
	public void backAsksAndExitsThroughShutDown() throws Exception {
		AppHost host = new AppHost();
		activatedAndLoggedIn(false);
		Activity home = host.launch();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(300);
		assertTrue(App.getInstance().imRunning());
		materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(300);
		assertTrue(home.isFinishing());
		assertFalse(App.getInstance().imRunning());
	}

	@Test
	public void appBarCloseAppEndsTheApp() throws Exception {
		AppHost host = new AppHost();
		activatedAndLoggedIn(true);
		Activity home = host.launch();
		AppParams.getInstance().setValue("latestappbaridqselected", 2);
		NavigationView bottom = (NavigationView) home.findViewById(R.id.nav_view_bottom);
		bottom.getMenu().performIdentifierAction(R.id.navMenuCloseApp, 0);
		host.settle(300);
		assertTrue(home.isFinishing());
		assertFalse(App.getInstance().imRunning());
		assertEquals(0, AppParams.getInstance().getIntValue("latestappbaridqselected"));
	}

}
