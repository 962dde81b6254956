package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.DAONotificationHistory;
import com.belsaro.mdc.android.model.NotificationHistory;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** The screens the home screen's drawer opens: notification history, settings, about */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

	/** An activated device with a logged-in user on the app-bar home screen */
	private static Activity home(AppHost host) throws Exception {
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", "http://127.0.0.1:9/mdc/sync");
		p.setValue("serveruser", "mario.rossi");
		p.setValue("logintype", 0);
		p.setValue("loginrememberme", true);
		p.setValue("serverlluser", "mario.rossi");
		AppDb db = AppDb.getInstance();
		db.getDAOFactory().getDAOQuestionnaires().insertRecord(new Questionnaire(1, "Store visit", "it", 1), false);
		db.getDAOFactory().getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(1, "", 0, 0, 0, "", "|TBO:1|"), false);
		return host.launch();
	}

	private static Activity open(AppHost host, Activity home, int item) throws Exception {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		return host.settle(300);
	}

	private static MaterialDialog dialog() {
		MaterialDialog d = (MaterialDialog) AppHost.dialog();
		assertNotNull("a dialog is showing", d);
		return d;
	}

	@Test
	public void notificationHistoryListsDeletesOneBySwipeAndAll() throws Exception {
		AppHost host = new AppHost();
		Activity home = home(host);
		DAONotificationHistory dao = AppDb.getInstance().getDAOFactory().getDAONotificationHistory();
		dao.insertRecord(new NotificationHistory("", "", "", "", "", "20261216093000", "first message"), false);
		dao.insertRecord(new NotificationHistory("", "", "", "", "", "20261217101500", "second message"), false);

		Activity history = open(host, home, R.id.navMenuNotificationHistory);
		assertTrue(history instanceof FrmNotificationHistory);
		ListView list = (ListView) history.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("second message", ((TextView) row.findViewById(R.id.message)).getText().toString());

		// the swiped row's delete button
		row.findViewById(R.id.btnDelete).performClick();
		host.settle(500);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, dao.getRecord().size());
		assertEquals("first message", ((NotificationHistory) dao.getRecord().get(0)).getMessage());

		shadowOf(history).clickMenuItem(Menu.FIRST);
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		host.settle(200);
		assertEquals(0, dao.getRecord().size());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.txtMessage).getVisibility());
	}

	@Test
	public void twoRowsDeletedInQuickSuccessionAreBothRemoved() throws Exception {
		AppHost host = new AppHost();
		Activity home = home(host);
		DAONotificationHistory dao = AppDb.getInstance().getDAOFactory().getDAONotificationHistory();
		dao.insertRecord(new NotificationHistory("", "", "", "", "", "20261215080000", "first message"), false);
		dao.insertRecord(new NotificationHistory("", "", "", "", "", "20261216093000", "second message"), false);
		dao.insertRecord(new NotificationHistory("", "", "", "", "", "20261217101500", "third message"), false);
		ListView list = (ListView) open(host, home, R.id.navMenuNotificationHistory).findViewById(R.id.listview);
		View third = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		// the second delete comes before the first one's row animation has ended
		third.findViewById(R.id.btnDelete).performClick();
		second.findViewById(R.id.btnDelete).performClick();
		host.settle(500);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, dao.getRecord().size());
		assertEquals("first message", ((NotificationHistory) dao.getRecord().get(0)).getMessage());
	}

	@Test
	public void settingsShowTheParamsAndSaveThePrinterChosenOnBack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("Zebra[2]");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

		AppHost host = new AppHost();
		Activity home = home(host);
		AppParams.getInstance().setValue("serverurl", "http://127.0.0.1:9/mdc/sync");
		AppParams.getInstance().setValue("printertype", 2);
		Activity config = open(host, home, R.id.navMenuConfig);
		assertTrue(config instanceof FrmConfig);
		assertEquals("http://127.0.0.1:9/mdc/sync", ((EditText) config.findViewById(R.id.txtServerUrl)).getText().toString());
		assertTrue(((RadioButton) config.findViewById(R.id.rbPrintTypeZebra)).isChecked());

		config.findViewById(R.id.btnPrinterSelect).performClick();
		MaterialDialog picker = dialog();
		((RadioButton) picker.findViewById(R.id.itemValue)).performClick();
		picker.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("Zebra(2) [00:11:22:33:44:55]", ((EditText) config.findViewById(R.id.txtPrinter)).getText().toString());
		((RadioButton) config.findViewById(R.id.rbPrintTypeCustomMyprint)).setChecked(true);
		((android.widget.CheckBox) config.findViewById(R.id.chkKdcBackground)).setChecked(true);

		config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(config.isFinishing());
		AppParams p = AppParams.getInstance();
		assertEquals("Zebra(2) [00:11:22:33:44:55]", p.getStringValue("printerid"));
		assertEquals(3, p.getIntValue("printertype"));
		assertTrue(p.getBooleanValue("kdcbackground"));
	}

	@Test
	public void aboutShowsTheUserAndItsLinkOpensTheActivation() throws Exception {
		AppHost host = new AppHost();
		Activity home = home(host);
		open(host, home, R.id.navMenuAbout);
		MaterialDialog about = dialog();
		assertEquals("mario.rossi", ((TextView) about.findViewById(R.id.txtUsername)).getText().toString());
		about.findViewById(R.id.txtLinkReactivate).performClick();
		host.settle(200);
		assertFalse(about.isShowing());
		assertNotNull(dialog().findViewById(R.id.txtActivationCode));
	}

}
