package com.belsaro.mdc.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.FileToSend;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServers;

/**
 * Login and data sync of SyncClient against the stub sync server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SyncClientTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppDb.getInstance().close();
		AppParams.getInstance().reload();
		mServers = StubServers.startForTests(mTmp.newFolder("store"));
		AppParams p = AppParams.getInstance();
		p.setValue("serverurl", mServers.getSyncServer().getSyncUrl());
		p.setValue("serveruser", "mario.rossi");
		p.setValue("serverpwd", "secret1");
		p.setValue("serverarea", "north");
	}

	@After
	public void tearDown() throws Exception {
		mServers.stop();
		AppDb.getInstance().close();
	}

	// records the end callbacks (and login errors) of every listener interface of SyncClient
	private <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
			if (m.getName().endsWith("EndSync") || m.getName().endsWith("LoginError")) {
				mEvents.add(m.getName() + (args != null && args[0] instanceof Boolean ? " " + args[0] : ""));
			}
			return null;
		}));
	}

	private SyncClient client() {
		SyncClient c = new SyncClient(RuntimeEnvironment.getApplication());
		c.setSyncClientLoginListener(listener(SyncClientLoginListener.class));
		c.setSyncClientListener(listener(SyncClientSyncDataListener.class));
		return c;
	}

	@Test
	public void loginThenSyncLoadsServerTablesAndSendsAnswersAndFiles() throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOAnswers().insertRecord(new Answer(1, 7, 12, "photo.jpg", "20261217090000"), true);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[70 * 1024]);
		f.getDAOFileToSend().insertRecord(new FileToSend(1, 7, 12, 0, photo.getAbsolutePath(), 1), true);

		client().login();
		client().syncData();

		assertEquals("[onSCLLEndSync true, onSCLEndSync true]", mEvents.toString());
		assertEquals(3, f.getDAOQuestionnaires().getRecordCount());
		assertEquals(6, f.getDAOTabGen().getRecordCount());
		Map<String, String> sent = mServers.getSyncServer().getReceived("answers").get(0);
		assertEquals("photo.jpg", sent.get("val"));
		assertEquals("7", sent.get("idgr"));
		// the photo went in three segments of 30 KB at most, then was removed locally
		assertEquals(70 * 1024, mServers.getSyncServer().getMediaReceived().get(0).length());
		assertEquals(0, f.getDAOFileToSend().getRecordCount());
		assertTrue(!photo.exists());
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingIsLoaded() throws Exception {
		AppParams.getInstance().setValue("serverpwd", "wrong");

		client().login();
		client().syncData();

		assertEquals("[onSCLLLoginError, onSCLLEndSync false, onSCLLoginError, onSCLEndSync false]", mEvents.toString());
		assertEquals(0, AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().getRecordCount());
		assertTrue(mServers.getSyncServer().getReceived("answers").isEmpty());
	}
}
