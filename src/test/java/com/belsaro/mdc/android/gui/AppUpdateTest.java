package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belsaro.mdc.android.app.AppParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.StubServers;

/** The app update screen, started with the APK address the sync server names */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@Test
	public void downloadsTheApkAndHandsItToTheInstallerOrJustClosesOnAFailure() throws Exception {
		StubServers servers = StubServers.startForTests(new File("target/test-stub-store"));
		try {
			AppHost host = new AppHost();
			AppParams.getInstance().setValue("logintype", 0);
			AppParams.getInstance().setValue("loginrememberme", true);
			AppParams.getInstance().setValue("serverlluser", "mario.rossi");
			Activity home = host.launch();
			String base = "http://127.0.0.1:" + servers.getSyncServer().getPort() + "/mdc/resources/apk/";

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
			servers.stop();
		}
	}

}
