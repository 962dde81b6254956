package com.belsaro.mdc.android.advancedfeatures.script.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsaro.mdc.android.advancedfeatures.iot.IOTClient;
import com.belsaro.mdc.android.advancedfeatures.iot.IOTClientMessageListener;
import com.belsaro.mdc.android.advancedfeatures.iot.IOTMessage;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.SyncServer;

/**
 * What the sync server refuses of a script's IoT message (a wrong password, a message without a
 * destination) ends the message undone, with the error IOTClient reports for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JSMIoTTest {

	private SyncServer mServer;

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
		mServer = new SyncServer(new File("stubs/server/data"), new File("target/test-stub-store"));
		mServer.start(0);
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServer.getSyncUrl());
		p.setValue("serveruser", "mario.rossi");
		p.setValue("serverarea", "north");
	}

	@After
	public void tearDown() throws Exception {
		mServer.stop();
		AppDb.getInstance().close();
	}

	private String send(IOTMessage message) {
		final StringBuilder events = new StringBuilder();
		IOTClient client = new IOTClient(RuntimeEnvironment.getApplication());
		client.setIOTClientMessageListener(new IOTClientMessageListener() {
			public void onIOTStartMessage() {}
			public void onIOTEndMessage(boolean done) { events.append("end ").append(done); }
			public void onIOTStartConnect() {}
			public void onIOTConnectError() { events.append("connect error "); }
			public void onIOTSendCommandError() { events.append("send error "); }
			public void onIOTRetriveCommandError() { events.append("read error "); }
			public void onIOTMEssageError() { events.append("message error "); }
			public void onIOTLoginError() { events.append("login error "); }
			public void onIOTExceptionMessage(Exception E, String msg) {}
		});
		client.sentMessage(message);
		return events.toString();
	}

	@Test
	public void refusedMessagesEndUndone() {
		AppParams.getInstance().setValue("serverpwd", "wrong");
		assertEquals("login error end false", send(new IOTMessage("board1", new IOTMessage.IOTPayload("GET", "A0", "", 0))));

		AppParams.getInstance().setValue("serverpwd", "secret1");
		assertEquals("message error end false", send(new IOTMessage("", new IOTMessage.IOTPayload("GET", "A0", "", 0))));
		assertTrue(mServer.getIotMessages().isEmpty());
	}

}
