package com.belsaro.mdc.android.gui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServers;

/**
 * The start (README): the app started as its host starts it, with the stub servers on loopback,
 * and a screenshot of the screen that opens in target/start/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartScreen {

	@Test
	public void start() throws Exception {
		StubServers servers = StubServers.startForTests(new File("target/start/stub-store"));
		try {
			AppHost host = new AppHost();
			host.launch();
			File png = host.screenshot(new File("target/start/screen.png"));
			System.out.println("Screen of " + host.top().getClass().getSimpleName() + ": " + png.getAbsolutePath());
		} finally {
			servers.stop();
		}
	}

}
