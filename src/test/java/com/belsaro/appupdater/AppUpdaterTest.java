package com.belsaro.appupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The store update check of App.checkUpdates against a store page on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppUpdaterTest {

	private HttpServer mStore;
	private final StringBuffer mChoice = new StringBuffer();
	private final StringBuffer mAsked = new StringBuffer();

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty(AppUpdater.STORE_URL_PROPERTY);
		if (mStore != null) mStore.stop(0);
		AppDb.getInstance().close();
	}

	private void startStore(final String version) throws Exception {
		mStore = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mStore.createContext("/store/apps/details", exchange -> {
			mAsked.append(exchange.getRequestURI().getQuery());
			byte[] page = ("<html><div itemprop=\"softwareVersion\"> " + version + " </div></html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream os = exchange.getResponseBody()) { os.write(page); }
		});
		mStore.start();
		System.setProperty(AppUpdater.STORE_URL_PROPERTY, "http://127.0.0.1:" + mStore.getAddress().getPort() + "/store/apps/details");
	}

	private AlertDialog check() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppParams.getInstance().setValue("forceupdatefromstore", true);
		App.getInstance().checkUpdates(activity, new AppUpdaterListener() {
			public void onUpdateAvailableDialogGoToUpdate() { mChoice.append("update"); }
			public void onUpdateAvailableDialogAbort() { mChoice.append("abort"); }
		});
		for (int i = 0; i < 15 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerStoreVersionShowsTheUpdateDialog() throws Exception {
		startStore("4.2.0");
		AlertDialog dialog = check();
		assertNotNull(dialog);
		assertEquals("id=com.belsaro.mdc.android.gui.econocom&hl=en", mAsked.toString());
		// the empty labels hide the other buttons
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("update", mChoice.toString());
	}

	@Test
	public void sameStoreVersionOrNoStoreSettingShowsNothing() throws Exception {
		assertNull(check());
		startStore("4.1.18");
		assertNull(check());
		assertEquals("id=com.belsaro.mdc.android.gui.econocom&hl=en", mAsked.toString());
	}

}
