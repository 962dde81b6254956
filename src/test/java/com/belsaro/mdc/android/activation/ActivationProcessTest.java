package com.belsaro.mdc.android.activation;

import static org.junit.Assert.assertEquals;

import com.belsaro.mdc.android.app.App;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServers;

/**
 * Activation by code through ActivationProcess against the stub activation server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActivationProcessTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;

	@Before
	public void setUp() throws Exception {
		mServers = StubServers.startForTests(mTmp.newFolder("store"));
	}

	@After
	public void tearDown() {
		mServers.stop();
	}

	private String activate(String code) throws InterruptedException {
		final BlockingQueue<String> result = new ArrayBlockingQueue<String>(4);
		ActivationProcess ap = new ActivationProcess();
		ap.setActivationProcessListener(new ActivationProcessListener() {
			public void onStart() {
			}
			public void onEnd(boolean done) {
				result.add("end " + done);
			}
			public void onCreateConnection() {
			}
			public void onCreateConnectionDone() {
			}
			public void onCreateConnectionError() {
			}
			public void onActivationDone(String syncUrl, String user, String pwd, String area) {
				result.add(syncUrl + " " + user + " " + pwd + " " + area);
			}
			public void onActivationError() {
				result.add("error");
			}
			public void onActivationAlreadyActivatedError() {
				result.add("already activated");
			}
			public void onSignupDone(String syncUrl, String user, String pwd, String area) {
			}
			public void onActivationAlreadySignupError() {
			}
		});
		ap.activate(code);
		return result.poll(30, TimeUnit.SECONDS) + "; " + result.poll(30, TimeUnit.SECONDS);
	}

	@Test
	public void codeGivesSyncServerAndCredentialsOnce() throws Exception {
		assertEquals(mServers.getSyncServer().getSyncUrl() + " mario.rossi secret1 north; end true", activate("MDC-DEMO-0001"));
		assertEquals("1", mServers.getActivationServer().getCode("MDC-DEMO-0001").get("activationstatus"));
		assertEquals("already activated; end false", activate("MDC-DEMO-0001"));
		assertEquals("error; end false", activate("NO-SUCH-CODE"));
	}
}
