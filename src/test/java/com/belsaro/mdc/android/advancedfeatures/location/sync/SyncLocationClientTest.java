package com.belsaro.mdc.android.advancedfeatures.location.sync;

import static org.junit.Assert.assertEquals;

import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;
import com.belsaro.mdc.android.advancedfeatures.location.store.LocationStore;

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

import server.StubServers;

/**
 * Location upload of SyncLocationClient against the stub sync server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLocationClientTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private StubServers mServers;
	private final StringBuilder mEvents = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		mServers = StubServers.startForTests(mTmp.newFolder("store"));
	}

	@After
	public void tearDown() {
		mServers.stop();
	}

	private void upload(String pwd) {
		SyncLocationClient c = new SyncLocationClient(RuntimeEnvironment.getApplication(), mServers.getSyncServer().getSyncUrl());
		c.setSyncLocationClientListener(new SyncLocationClientListener() {
			public void onSCLStartSync() {
			}
			public void onSCLStartUnloadData() {
			}
			public void onSCLUnloadData(String tableName, int recNum) {
			}
			public void onSCLUnloadDataError() {
			}
			public void onSCLStartConnect() {
			}
			public void onSCLConnectError() {
			}
			public void onSCLStartUpload() {
			}
			public void onSCLUploadError() {
			}
			public void onSCLStartDownload() {
			}
			public void onSCLDownloadError() {
			}
			public void onSCLLoginError() {
				mEvents.append("login error ");
			}
			public void onSCLServerLoadDataError() {
			}
			public void onSCLExceptionMessage(Exception exc, String msg) {
			}
			public void onSCLEndSync(boolean doneOk) {
				mEvents.append("end ").append(doneOk);
			}
		});
		c.syncLocationData("mario.rossi", pwd);
	}

	@Test
	public void locationsReachTheServerOnlyWithTheRightPassword() {
		LocationStore.getInstance().clear();
		LocationStore.getInstance().addLocation(new LocationData(1797000000000L, 45.46, 9.19, 120, 1.5, false, 5, 5, "", "", "gps"));
		upload("wrong");
		assertEquals("login error end false", mEvents.toString());

		mEvents.setLength(0);
		LocationStore.getInstance().addLocation(new LocationData(1797000060000L, 45.47, 9.2, 121, 0, false, 5, 5, "", "", "gps"));
		upload("secret1");
		assertEquals("end true", mEvents.toString());
		// the store keeps what a failed upload held, newest first
		List<Map<String, String>> got = mServers.getSyncServer().getReceived("gpstracker");
		assertEquals(2, got.size());
		assertEquals("45.47", got.get(0).get("latitude"));
		assertEquals("1797000000000", got.get(1).get("millis"));
	}
}
