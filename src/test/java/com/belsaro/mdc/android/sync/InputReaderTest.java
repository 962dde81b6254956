package com.belsaro.mdc.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.AExtDAOQuestionnaires;
import com.belsaro.mdc.android.model.Questionnaire;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class InputReaderTest {

	private final Vector<String> mTables = new Vector<String>();
	private final StringBuilder mEvents = new StringBuilder();

	@Before
	public void open() throws Exception {
		// a fresh database on this test's files
		AppDb.getInstance().close();
	}

	@After
	public void close() throws Exception {
		AppDb.getInstance().close();
	}

	private void load(String text) throws Exception {
		InputReader ir = new InputReader(RuntimeEnvironment.getApplication(), mTables);
		ir.setInputReaderListener(new InputReaderListener() {
			public void onStartProcessInputData() {
			}
			public void onProcessInputRecord(String tableName, int recNum) {
				mEvents.append(tableName).append(recNum).append(' ');
			}
			public void onDeleteAllCommand() {
				mEvents.append("deleteall ");
			}
			public void onEndProcessInputData(boolean playAlarm, boolean updateApp, String appDownloadUrl, Vector<String> tables) {
				mEvents.append("end ").append(playAlarm).append(' ').append(updateApp).append(' ').append(appDownloadUrl);
			}
		});
		ir.loadData(text.getBytes(StandardCharsets.UTF_8));
	}

	private static final String HEAD = "TH=questionnaires|?|3\nT=questionnaires\nTF=idq|?|descrizione|?|lang|?|enable\nTFT=1|?|3|?|3|?|1\nTKF=idq\nTKT=1\n";

	@Test
	public void deleteAllThenRowsAreLoadedUnmodifiedAndKeyDeletesApply() throws Exception {
		AExtDAOQuestionnaires dao = AppDb.getInstance().getDAOFactory().getDAOQuestionnaires();
		dao.insertRecord(new Questionnaire(9, "old", "it", 1), true);

		load("VERSION=1\nCMD=DELETEALL\nCMD=UPDATEAPP|?|http://h/app.apk\n" + HEAD
				+ "RO=1\nV=1|?|Visit|?|it|?|1\nVK=1\nRO=1\nV=2|?|Audit|?|it|?|1\nVK=2\nRO=3\nV=1|?||?||?|\nVK=1\n");

		assertEquals(1, dao.getRecordCount());
		assertEquals(0, dao.getModifiedRecord().size());
		assertEquals(Arrays.asList("questionnaires"), mTables);
		assertEquals("deleteall questionnaires1 questionnaires2 questionnaires3 end false true http://h/app.apk", mEvents.toString());
	}

	@Test
	public void unknownVersionOrRecordWithoutTableFails() {
		for (String text : new String[] { "VERSION=2\n" + HEAD, "VERSION=1\nRO=1\nV=1|?|x\n" }) {
			try {
				load(text);
				fail(text);
			} catch (Exception expected) {
				assertTrue(mTables.isEmpty());
			}
		}
	}
}
