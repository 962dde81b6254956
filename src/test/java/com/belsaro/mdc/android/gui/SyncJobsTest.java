package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gcm.GCMIntentService;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerGroup;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.model.Questionnaire;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StubServers;

/**
 * The server jobs started from the app's screens, as the host starts the app, against the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;

	@Before
	public void setUp() throws Exception {
		File store = mTmp.newFolder("store");
		// the last test's servers may still hold their ports for a moment
		for (int i = 0; mServers == null; i++) {
			try {
				mServers = StubServers.startForTests(store);
			} catch (java.net.BindException e) {
				if (i == 20) throw e;
				Thread.sleep(250);
			}
		}
	}

	@After
	public void tearDown() {
		mServers.stop();
	}

	private static MaterialDialog dialog() {
		Dialog d = AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return (MaterialDialog) d;
	}

	/** Lets the app run until the condition holds (5 s at most) */
	private static void until(AppHost host, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.settle(100);
	}

	private static int questionnaires() {
		try {
			return daos().getDAOQuestionnaires().getRecordCount();
		} catch (Exception e) {
			return -1;
		}
	}

	private static ADAOFactory daos() {
		return AppDb.getInstance().getDAOFactory();
	}

	/** An activated device of mario.rossi, logged in, nothing synced yet */
	private void activated(boolean appBar) throws Exception {
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServers.getSyncServer().getSyncUrl());
		p.setValue("serveruser", "mario.rossi");
		p.setValue("serverpwd", "secret1");
		p.setValue("serverarea", "north");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		p.setValue("guicustomenableappbar", appBar);
	}

	@Test
	public void activationCodeThenLoginFullSyncAndImages() throws Exception {
		AppHost host = new AppHost();
		File bg = new File(AppGlobalConstant.PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME, "images/visit_bg.png");
		bg.delete();
		host.launch();
		MaterialDialog dlg = dialog();
		((EditText) dlg.findViewById(R.id.txtActivationCode)).setText("MDC-DEMO-0001");
		dlg.findViewById(R.id.btnActivationCode).performClick();
		// the sync's own dialog shows before the restart prompt
		String restart = RuntimeEnvironment.getApplication().getString(R.string.msgActivationRestart);
		until(host, () -> bg.exists() && AppHost.dialog() != null && ((MaterialDialog) AppHost.dialog()).getContentView() != null
				&& restart.equals(((MaterialDialog) AppHost.dialog()).getContentView().getText().toString()));
		AppParams p = AppParams.getInstance();
		assertEquals(mServers.getSyncServer().getSyncUrl(), p.getStringValue("serverurl"));
		assertEquals("mario.rossi", p.getStringValue("serveruser"));
		assertEquals(4, daos().getDAOQuestionnaires().getRecordCount());
		assertTrue(bg.exists());
		// the restart prompt closes the app; the next start asks for login
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(300);
		AppHost next = new AppHost();
		next.launch();
		until(next, () -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.chkRememberMe) != null);
		assertNotNull(dialog().findViewById(R.id.chkRememberMe));
	}

	@Test
	public void activationCodeScannedWithTheCamera() throws Exception {
		AppHost host = new AppHost();
		AppParams.getInstance().setValue("barcodelibrary", "ZXING");
		Activity home = host.launch();
		dialog().findViewById(R.id.btnActivationBarcode).performClick();
		FrmBarcode scanner = (FrmBarcode) host.settle(300);
		scanner.handleResult(new com.google.zxing.Result("MDC-DEMO-0001", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
		// the result goes back to the screen that opened the scanner
		shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		until(host, () -> mServers.getSyncServer().getSyncUrl().equals(AppParams.getInstance().getStringValue("serverurl")));
		assertEquals("mario.rossi", AppParams.getInstance().getStringValue("serveruser"));
	}

	@Test
	public void remoteLoginRefusesAWrongPasswordAndRecoversIt() throws Exception {
		AppHost host = new AppHost();
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServers.getSyncServer().getSyncUrl());
		p.setValue("logintype", 0);
		p.setValue("remotelogin", 1);
		host.launch();
		MaterialDialog dlg = dialog();
		((EditText) dlg.findViewById(R.id.txtUser)).setText("mario.rossi");
		((EditText) dlg.findViewById(R.id.txtPwd)).setText("wrong");
		dlg.getActionButton(DialogAction.POSITIVE).performClick();
		until(host, () -> ((TextView) dlg.findViewById(R.id.txtMessage)).getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.msgLoginError)));
		assertTrue(dlg.isShowing());
		assertFalse(AppLogin.getInstance().isLogged());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msgLoginError), ((TextView) dlg.findViewById(R.id.txtMessage)).getText().toString());

		((EditText) dlg.findViewById(R.id.txtPwd)).setText("secret1");
		dlg.getActionButton(DialogAction.POSITIVE).performClick();
		until(host, () -> !dlg.isShowing());
		assertFalse(dlg.isShowing());
		assertTrue(AppLogin.getInstance().isLogged());
		assertEquals("mario.rossi", p.getStringValue("serveruser"));
	}

	@Test
	public void signupActivatesTheNewUserWhoCanRecoverThePassword() throws Exception {
		AppHost host = new AppHost();
		RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), FrmSignup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Activity signup = host.settle(300);
		((EditText) signup.findViewById(R.id.txtNome)).setText("Luca");
		((EditText) signup.findViewById(R.id.txtCognome)).setText("Verdi");
		((EditText) signup.findViewById(R.id.txtEmail)).setText("luca.verdi@example.com");
		((EditText) signup.findViewById(R.id.txtPassword)).setText("secret3");
		((EditText) signup.findViewById(R.id.txtConfirmPassword)).setText("secret3");
		signup.findViewById(R.id.btnRegister).performClick();
		until(host, signup::isFinishing);
		assertTrue(signup.isFinishing());
		assertEquals("Verdi", mServers.getSyncServer().getUserValue("luca.verdi@example.com", "cognome"));
		assertEquals("1", mServers.getActivationServer().getCode("luca.verdi@example.com|").get("activationstatus"));
		assertEquals(mServers.getSyncServer().getSyncUrl(), AppParams.getInstance().getStringValue("serverurl"));

		// the next start asks for login (as the server's settings say), whose link recovers the password
		AppParams.getInstance().setValue("logintype", 0);
		host = new AppHost();
		host.launch();
		dialog().findViewById(R.id.txtLinkRecoverPassword).performClick();
		host.settle(300);
		MaterialDialog dlg = dialog();
		((EditText) dlg.findViewById(R.id.txtUser)).setText("luca.verdi@example.com");
		dlg.getActionButton(DialogAction.POSITIVE).performClick();
		until(host, () -> !dlg.isShowing());
		assertFalse(dlg.isShowing());
		assertEquals(java.util.Arrays.asList("luca.verdi@example.com"), mServers.getSyncServer().getRecoverRequests());
	}

	@Test
	public void pullToRefreshSyncsTheClassicHomeAndObeysTheServersCommands() throws Exception {
		AppHost host = new AppHost();
		activated(false);
		daos().getDAOQuestionnaires().insertRecord(new Questionnaire(9, "Withdrawn survey", "it", 1), false);
		mServers.getSyncServer().queueCommand("mario.rossi", "DELETEALL");
		mServers.getSyncServer().queueCommand("mario.rossi", "ALARM");
		mServers.getSyncServer().queueCommand("mario.rossi", "UPDATEAPP=" + mServers.getSyncServer().getSyncUrl().replace("/sync", "/resources/apk/mdc-update.apk"));
		Activity home = host.launch();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefresh);
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
		GridView cards = (GridView) home.findViewById(R.id.questionnairesAndGroupsMainList);
		until(host, () -> cards.getAdapter().getCount() == 3);
		// the server's tables replace the local ones (two group cards and a form), and the alarm vibrates
		assertEquals(3, cards.getAdapter().getCount());
		assertEquals(4, questionnaires());
		assertEquals("products", daos().getDAOQuestions().getRecord(3, 2).getLookupTableName());
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(2000, shadowOf(v).getMilliseconds());
		// the update the server names is downloaded and handed to the installer
		until(host, () -> !host.outside().isEmpty());
		assertEquals("application/vnd.android.package-archive", host.outside().get(0).getType());
		// the group card opens its forms
		cards.performItemClick(null, 0, 0);
		assertEquals(2, ((GridView) home.findViewById(R.id.questionnairesSubList)).getAdapter().getCount());
	}

	@Test
	public void drawerSyncSendsAnswersAndFilesThenReports() throws Exception {
		AppHost host = new AppHost();
		activated(true);
		AppParams.getInstance().setValue("guicustomshowsyncreport", true);
		daos().getDAOAnswers().insertRecord(new Answer(1, 7, 3, "Luigi", "20261217090000"), true);
		daos().getDAOAnswersGroups().insertRecord(new AnswerGroup(1, 7, "20261217090000", "20261217091000"), true);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[40 * 1024]);
		daos().getDAOFileToSend().insertRecord(new FileToSend(1, 7, 12, 0, photo.getAbsolutePath(), 1), true);
		Activity home = host.launch();
		Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
		menu.performIdentifierAction(R.id.navMenuSync, 0);
		until(host, () -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.txtDataSent) != null);
		assertNotNull(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.txtSyncMessage));
		MaterialDialog report = dialog();
		assertEquals("1", ((TextView) report.findViewById(R.id.txtDataSent)).getText().toString());
		assertEquals("1", ((TextView) report.findViewById(R.id.txtFileSent)).getText().toString());
		assertEquals("0", ((TextView) report.findViewById(R.id.txtFiletoSend)).getText().toString());
		assertEquals("Luigi", mServers.getSyncServer().getReceived("answers").get(0).get("val"));
		assertEquals(40 * 1024, mServers.getSyncServer().getMediaReceived().get(0).length());
		assertFalse(photo.exists());
		assertEquals(4, daos().getDAOQuestionnaires().getRecordCount());
		// the push token went to the sync server at the start
		assertTrue(AppParams.getInstance().getBooleanValue("cmregisteredtomdcserver"));
		assertEquals(AppParams.getInstance().getStringValue("cmregisterid"), mServers.getSyncServer().getUserValue("mario.rossi", "cmregisterid"));
		// the sync history lists the run
		report.dismiss();
		menu.performIdentifierAction(R.id.navMenuSyncHistory, 0);
		Activity log = host.settle(300);
		assertTrue(log instanceof FrmLogSync);
		String text = ((TextView) log.findViewById(R.id.txtLog)).getText().toString();
		assertFalse(text, text.contains(log.getString(R.string.msgNoSyncHistory)));
	}

	@Test
	public void autoSyncRunsOnItsAlarm() throws Exception {
		AppHost host = new AppHost();
		activated(false);
		AppParams.getInstance().setValue("synctype", 1);
		AppParams.getInstance().setValue("syncinterval", 60);
		host.launch();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).getNextScheduledAlarm().operation.send();
		until(host, () -> questionnaires() == 3);
		assertEquals(4, questionnaires());
	}

	@Test
	public void pushMessageAsksTheOpenHomeToSync() throws Exception {
		AppHost host = new AppHost();
		activated(true);
		host.launch();
		Intent msg = new Intent(RuntimeEnvironment.getApplication(), GCMIntentService.class);
		msg.putExtra("from", "mdc");
		msg.putExtra("displaymessage", "{\"text\":\"New data\",\"sync\":true}");
		host.startService(msg);
		until(host, () -> questionnaires() == 3);
		assertEquals(4, questionnaires());
	}

	@Test
	public void syncOnResumeAfterAPushWithNoScreenOpen() throws Exception {
		AppHost host = new AppHost();
		activated(true);
		Intent msg = new Intent(RuntimeEnvironment.getApplication(), GCMIntentService.class);
		msg.putExtra("displaymessage", "{\"text\":\"New data\",\"sync\":true}");
		host.startService(msg);
		assertTrue(AppParams.getInstance().getBooleanValue("synconresume"));
		host.launch();
		until(host, () -> questionnaires() == 3);
		assertFalse(AppParams.getInstance().getBooleanValue("synconresume"));
		assertEquals(4, questionnaires());
	}

	@Test
	public void editProfileFromTheDrawerHeader() throws Exception {
		AppHost host = new AppHost();
		activated(false);
		Activity home = host.launch();
		home.findViewById(R.id.imgProfile).performClick();
		Activity signup = host.settle(300);
		assertTrue(signup instanceof FrmSignup);
		((EditText) signup.findViewById(R.id.txtNome)).setText("Marione");
		((EditText) signup.findViewById(R.id.txtCognome)).setText("Rossini");
		signup.findViewById(R.id.btnRegister).performClick();
		until(host, signup::isFinishing);
		assertTrue(signup.isFinishing());
		assertEquals("Marione", mServers.getSyncServer().getUserValue("mario.rossi", "nome"));
		assertEquals("Rossini", AppParams.getInstance().getStringValue("cognome"));
	}

	@Test
	public void locationTrackerUploadsPositions() throws Exception {
		AppHost host = new AppHost();
		activated(true);
		AppParams p = AppParams.getInstance();
		p.setValue("loctype", 2);
		p.setValue("locsyncintervalsec", 1);
		p.setValue("showloactionsettings", false);
		host.launch();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(45.46);
		l.setLongitude(9.19);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		until(host, () -> !mServers.getSyncServer().getReceived("gpstracker").isEmpty());
		assertEquals("45.46", mServers.getSyncServer().getReceived("gpstracker").get(0).get("latitude"));
	}
}
