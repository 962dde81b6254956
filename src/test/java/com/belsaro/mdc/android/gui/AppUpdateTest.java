package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belsaro.appupdater.AppUpdater;
import com.belsaro.mdc.android.app.AppParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import server.SyncServer;

/** The app's updates: the update screen with the APK address the sync server names, and the store check */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@Test
	public void aNewerStoreVersionAsksToUpdateAndEitherChoiceClosesTheHomeScreen() throws Exception {
		HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		store.createContext("/store/apps/details", exchange -> {
			byte[] page = "<html><div itemprop=\"softwareVersion\"> 99.0.0 </div></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream os = exchange.getResponseBody()) { os.write(page); }
		});
		store.start();
		System.setProperty(AppUpdater.STORE_URL_PROPERTY, "http://127.0.0.1:" + store.getAddress().getPort() + "/store/apps/details");
		try {
			AppHost host = new AppHost();
			AppParams.getInstance().setValue("logintype", 0);
			AppParams.getInstance().setValue("loginrememberme", true);
			AppParams.getInstance().setValue("serverlluser", "mario.rossi");
			AppParams.getInstance().setValue("forceupdatefromstore", true);
			Activity home = host.launch();
			for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) host.settle(100);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.settle(300);
			assertTrue(home.isFinishing());
		} finally {
			System.clearProperty(AppUpdater.STORE_URL_PROPERTY);
			store.stop(0);
		}
	}

	@Test
	public void downloadsTheApkAndHandsItToTheInstallerOrJustClosesOnAFailure() throws Exception {
		// the sync server alone serves the resources
		SyncServer server = new SyncServer(new File("stubs/server/data"), new File("target/test-stub-store"));
		server.start(0);
		try {
			AppHost host = new AppHost();
			AppParams.getInstance().setValue("logintype", 0);
			AppParams.getInstance().setValue("loginrememberme", true);
			AppParams.getInstance().setValue("serverlluser", "mario.rossi");
			Activity home = host.launch();
			String base = "http://127.0.0.1:" + server.getPort() + "/mdc/resources/apk/";

			home.startActivity(new Intent(home, FrmAppUpdate.class).putExtra(FrmAppUpdate.KEY_EXTRA_APP_DOWNOAD_URL, base + "missing.apk"));
			host.settle(1000);
			assertTrue(host.top() == home);
			assertTrue(host.outside().isEmpty());

			home.startActivity(new Intent(home, FrmAppUpdate.class).putExtra(FrmAppUpdate.KEY_EXTRA_APP_DOWNOAD_URL, base + "mdc-update.apk"));
			host.settle(1000);
			assertTrue(host.top() == home);
			Intent installer = host.outside().get(0);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertEquals("content://com.belsaro.mdc.android.gui.econocom.provider/mdc_apk/mdc.apk", installer.getData().toString());
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/resources/apk/mdc-update.apk").toPath()),
					Files.readAllBytes(new File(home.getFilesDir(), "mdc.apk").toPath()));
		} finally {
			server.stop();
		}
	}

}
