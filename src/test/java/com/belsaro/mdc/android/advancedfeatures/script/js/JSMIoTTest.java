package com.belsaro.mdc.android.advancedfeatures.script.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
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

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

/**
 * The IoT message of a script, through IOTClient, to an IoT service on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JSMIoTTest {

	private HttpServer mServer;
	private final Vector<String> mReceived = new Vector<String>();
	private int mReply;

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/mdc/synciot", exchange -> {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			for (int i = 0; i < 4; i++) mReceived.add(in.readUTF());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			new DataOutputStream(reply).writeInt(mReply);
			exchange.sendResponseHeaders(200, reply.size());
			try (OutputStream os = exchange.getResponseBody()) { os.write(reply.toByteArray()); }
		});
		mServer.start();
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mdc/sync");
		p.setValue("serveruser", "mario.rossi");
		p.setValue("serverpwd", "secret1");
		p.setValue("serverarea", "area1");
	}

	@After
	public void tearDown() throws Exception {
		mServer.stop(0);
		AppDb.getInstance().close();
	}

	@Test
	public void scriptMessageReachesTheIotServiceAsTheUser() {
		mReply = IOTClient.RET_CODE_IOT_MESSAGE_OK;
		new JSMIoT(RuntimeEnvironment.getApplication()).sendMessage(
				"{\"destinationClientId\":\"board1\",\"command\":\"SET\",\"pin\":\"D4\",\"value\":\"1\",\"interval\":5}");

		assertEquals(4, mReceived.size());
		assertTrue(mReceived.get(0).startsWith("CMD_IOT_MESSAGE-"));
		assertTrue(mReceived.get(0).endsWith("-SYV:1-area1"));
		assertEquals("mario.rossi", mReceived.get(1));
		assertEquals("secret1", mReceived.get(2));
		assertEquals("{\"destinationClientId\":\"board1\",\"payload\":{\"command\":\"SET\",\"pin\":\"D4\",\"value\":\"1\",\"interval\":5}}",
				mReceived.get(3));
	}

	@Test
	public void refusedLoginEndsTheMessageUndone() {
		mReply = 0;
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
		client.sentMessage(new IOTMessage("board1", new IOTMessage.IOTPayload("GET", "A0", "", 0)));
		assertEquals("login error end false", events.toString());
	}

}
