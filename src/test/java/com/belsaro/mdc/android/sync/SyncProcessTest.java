package com.belsaro.mdc.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServers;

/**
 * Login and data sync of SyncProcess and SyncClient against the stub sync server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SyncProcessTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;
	private final BlockingQueue<Boolean> mEnds = new ArrayBlockingQueue<Boolean>(4);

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

	private boolean run(boolean login) throws Exception {
		SyncProcess sp = new SyncProcess(RuntimeEnvironment.getApplication()) {
		};
		sp.addSyncProcessListener(new Listener());
		if (login) {
			sp.startLogin();
		} else {
			sp.startSync();
		}
		Boolean done = mEnds.poll(60, TimeUnit.SECONDS);
		return done != null && done;
	}

	@Test
	public void loginThenSyncLoadsServerTablesAndSendsAnswersAndFiles() throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOAnswers().insertRecord(new Answer(1, 7, 3, "Luigi", "20261217090000"), true);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[70 * 1024]);
		f.getDAOFileToSend().insertRecord(new FileToSend(1, 7, 12, 0, photo.getAbsolutePath(), 1), true);

		assertTrue(run(true));
		assertTrue(run(false));

		assertEquals(4, f.getDAOQuestionnaires().getRecordCount());
		assertEquals(6, f.getDAOTabGen().getRecordCount());
		assertEquals(0, f.getDAOAnswers().getRecordCount());
		Map<String, String> sent = mServers.getSyncServer().getReceived("answers").get(0);
		assertEquals("Luigi", sent.get("val"));
		assertEquals("7", sent.get("idgr"));
		// the photo went in segments of 30 KB at most, then was removed locally
		assertEquals(70 * 1024, mServers.getSyncServer().getMediaReceived().get(0).length());
		assertEquals(0, f.getDAOFileToSend().getRecordCount());
		assertFalse(photo.exists());
	}

	@Test
	public void wrongPasswordIsRefusedAndAnswersAreKept() throws Exception {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		f.getDAOAnswers().insertRecord(new Answer(1, 7, 3, "Luigi", "20261217090000"), true);
		AppParams.getInstance().setValue("serverpwd", "wrong");

		assertFalse(run(true));
		assertFalse(run(false));

		assertEquals(1, f.getDAOAnswers().getModifiedRecord().size());
		assertEquals(0, f.getDAOQuestionnaires().getRecordCount());
	}

	private class Listener implements SyncProcessLoginListener, SyncProcessSyncDataListener {
		public void onSyncProcessShowMessage(String msg) {
		}
		public void onSyncProcessStartSync() {
		}
		public void onSyncProcessEndLogin(boolean logged, ServerSyncUser serverSyncUser) {
			mEnds.add(logged);
		}
		public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) {
			mEnds.add(done);
		}
	}
}
