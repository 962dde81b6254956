package com.belsaro.mdc.android.advancedfeatures.serviceutil;

import static org.junit.Assert.assertEquals;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

/**
 * Password recovery through ServiceUtilClient against the stub sync server's service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ServiceUtilClientTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;
	private final StringBuilder mEvents = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
		mServers = StubServers.startForTests(mTmp.newFolder("store"));
		AppParams.getInstance().setValue("serverurl", mServers.getSyncServer().getSyncUrl());
	}

	@After
	public void tearDown() throws Exception {
		mServers.stop();
		AppDb.getInstance().close();
	}

	private void recover(String user) {
		ServiceUtilClient c = new ServiceUtilClient(RuntimeEnvironment.getApplication());
		c.setServiceUtilClientMessageListener(new ServiceUtilClientMessageListener() {
			public void onServiceUtilStartMessage() {
			}
			public void onServiceUtilStartConnect() {
			}
			public void onServiceUtilConnectError() {
			}
			public void onServiceUtilSendCommandError() {
			}
			public void onServiceUtilRetriveCommandError() {
			}
			public void onServiceUtilMessageError() {
			}
			public void onServiceUtilLoginError() {
				mEvents.append("unknown user ");
			}
			public void onServiceUtilExceptionMessage(Exception exc, String msg) {
			}
			public void onServiceUtilEndMessage(boolean doneOk) {
				mEvents.append("end ").append(doneOk).append(' ');
			}
		});
		c.sentPasswordRecoverMessage(user, new PasswordRecoverMessage("it"));
	}

	@Test
	public void recoveryIsAcceptedForKnownUsersOnly() {
		recover("nobody");
		recover("anna.bianchi");
		assertEquals("unknown user end false end true ", mEvents.toString());
		assertEquals(Arrays.asList("anna.bianchi"), mServers.getSyncServer().getRecoverRequests());
	}
}
