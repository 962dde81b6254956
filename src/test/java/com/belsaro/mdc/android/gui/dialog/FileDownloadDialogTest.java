package com.belsaro.mdc.android.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadDialogTest {

	private final List<String> mEvents = new ArrayList<>();

	private void download(AppHost host, AppCompatActivity activity, boolean force) throws Exception {
		FileDownloadDialog fdd = new FileDownloadDialog(activity, "images/visit_bg.png", true);
		fdd.setFileDownloadDialogListener(new FileDownloadDialogListener() {
			@Override
			public void onFileDownloadCompleted(File localFile) { mEvents.add("completed"); }
			@Override
			public void onFileDownloadError(String remoteFile, File localFile) { mEvents.add("error"); }
			@Override
			public void onFileDownloadCreateFolderError(File downloadFolder) { mEvents.add("folder"); }
			@Override
			public boolean onFileDownloadAlreadyExist(File localFile) { mEvents.add("exists"); return false; }
		});
		fdd.startDownload(force);
		host.settle(1500);
	}

	@Test
	public void aServerResourceIsDownloadedAndAFailureKeepsTheCopy() throws Exception {
		AppHost host = new AppHost();
		AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
		StubServers servers = StubServers.startForTests(new File("target/test-stub-store"));
		File local;
		try {
			AppParams.getInstance().setValue("serverurl", "http://127.0.0.1:" + servers.getSyncServer().getPort() + "/mdc/sync");
			download(host, activity, true);
			assertEquals("[completed]", mEvents.toString());
			local = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, "images/visit_bg.png");
			assertEquals(new File("stubs/server/data/resources/images/visit_bg.png").length(), local.length());
		} finally {
			servers.stop();
		}
		// server gone: the listener hears of the copy first, then of the failure, and the copy stays
		mEvents.clear();
		download(host, activity, false);
		assertEquals("[exists, error]", mEvents.toString());
		assertTrue(local.exists());
	}

}
