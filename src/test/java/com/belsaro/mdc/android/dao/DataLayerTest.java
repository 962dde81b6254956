package com.belsaro.mdc.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belsaro.android.lib.db.DAOTableDesc;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppLogin.ActivationOrLoginRequired;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerGroup;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenExt;
import com.belsaro.mdc.android.model.TabGenSegment;
import com.belsaro.mdc.android.model.TabGenSegment.RecType;
import com.belsaro.mdc.android.model.Translation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataLayerTest {

	private ADAOFactory f;

	@Before
	public void open() throws Exception {
		// drop an instance left open on an earlier test's files
		AppDb.getInstance().close();
		f = AppDb.getInstance().getDAOFactory();
		// the settings cache outlives a test's database
		AppParams.getInstance().reload();
	}

	@After
	public void close() throws Exception {
		AppDb.getInstance().close();
	}

	private static Question question(int idq, int idd, String desc, int idri, int qorder) {
		return new Question(idq, idd, desc, 1, idri, qorder, "", 0, "", "", "", "", "", "", "", "", "", "");
	}

	private static Translation translation(String lang, int id, int idt, int tipo, String text) {
		return new Translation("", "", "", "", "", lang, text, id, idt, tipo);
	}

	@Test
	public void firstStartCreatesEveryTableWithTheColumnsTheDaosUse() throws Exception {
		for (Field fd : AppDb.class.getFields()) {
			if (fd.getType() != DAOTableDesc.class) continue;
			DAOTableDesc t = (DAOTableDesc) fd.get(null);
			Cursor c = AppDb.getInstance().getSqliteDb().rawQuery("SELECT " + t.getColumns() + " FROM " + t.getName(), null);
			assertEquals(t.getName(), t.getColumnsCount(), c.getColumnCount());
			c.close();
		}
	}

	@Test
	public void questionnairesQuestionsAndItemsAreReadInTheAppLanguage() throws Exception {
		f.getDAOQuestionnaires().massiveInsertOrReplaceRecord(new Questionnaire(1, "Zeta", "it", 1), false);
		f.getDAOQuestionnaires().massiveInsertOrReplaceRecord(new Questionnaire(2, "$beta", "it", 1), false);
		f.getDAOQuestionnaires().massiveInsertOrReplaceRecord(new Questionnaire(3, "Alfa", "it", 0), false);
		f.getDAOQuestions().massiveInsertOrReplaceRecord(question(1, 20, "Colore?", 5, 2), false);
		f.getDAOQuestions().massiveInsertOrReplaceRecord(question(1, 10, "Nome?", 0, 1), false);
		f.getDAOAnswersItems().massiveInsertOrReplaceRecord(new AnswerItem("Rosso", "R", 2, 5, 2), false);
		f.getDAOAnswersItems().massiveInsertOrReplaceRecord(new AnswerItem("Blu", "B", 1, 5, 1), false);
		f.getDAOTranslation().massiveInsertOrReplaceRecord(translation("en", 1, 0, 4, "Alpha"), false);
		f.getDAOTranslation().massiveInsertOrReplaceRecord(translation("en", 1, 20, 2, "Colour?"), false);
		f.getDAOTranslation().massiveInsertOrReplaceRecord(translation("en", 5, 2, 1, "Red"), false);
		AppParams.getInstance().setValue(AppParams.KEY_LANG_APPS, "en");

		// enabled only, sorted on the translated text without the "opened" mark
		Vector<AExtQuestionnaire> vq = f.getDAOQuestionnaires().getEnabledQuestionnaire(true);
		assertEquals(2, vq.size());
		assertEquals("Alpha", vq.get(0).getDesc());
		assertEquals("beta", vq.get(1).getNormalizedDesc());

		Vector<Question> vd = f.getDAOQuestions().getQuestionsOfQuestionnaire(1);
		assertEquals(10, vd.get(0).getIdd());
		assertEquals("Colour?", vd.get(1).getDesc());

		Vector<AnswerItem> vi = f.getDAOAnswersItems().getAvailableAnswerItems(5);
		assertEquals("Blu", vi.get(0).getDesc());
		assertEquals("Red", vi.get(1).getDesc());
		assertEquals("R", vi.get(1).getVarreturn());
	}

	@Test
	public void lastAccessAndSyncTimesAreKeptPerQuestionnaireAlsoWhenTranslated() throws Exception {
		f.getDAOQuestionnaires().massiveInsertOrReplaceRecord(new Questionnaire(4, "Visite", "it", 1), false);
		f.getDAOTranslation().massiveInsertOrReplaceRecord(translation("en", 4, 0, 4, "Visits"), false);
		AppParams.getInstance().setValue(AppParams.KEY_LANG_APPS, "en");
		AExtQuestionnaire q = f.getDAOQuestionnaires().getRecord(4);
		assertEquals("", q.getFormattedLastSyncTime());
		q.setLastAccessTime(new Date(1000000L));
		q.setLastSyncTime(new Date(2000000L));
		f.getDAOQuestionnaires().updateRecord(q, false);

		AExtQuestionnaire back = f.getDAOQuestionnaires().getRecord(4);
		assertEquals("Visits", back.getDesc());
		assertEquals(1000000L, back.getLastAccessTime().getTime());
		assertEquals(2000000L, back.getLastSyncTime().getTime());
	}

	@Test
	public void lookupSearchFindsRecordsAndTheirPerQuestionDefaults() throws Exception {
		for (String[] r : new String[][] { { "K1", "Rossi" }, { "K2", "Bianchi" }, { "K3", "Rossetti" } }) {
			TabGen tg = new TabGen();
			tg.setTabName("clienti");
			tg.setKey(r[0]);
			tg.setVal01(r[1]);
			f.getDAOTabGen().massiveInsertOrReplaceRecord(tg, false);
		}
		f.getDAOTabGenDef().massiveInsertOrReplaceRecord(new TabGenDef("clienti", "Clienti", 0, 0, 1, "", "", 1,
				"Nome", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""), false);
		f.getDAOTabGenExt().massiveInsertOrReplaceRecord(new TabGenExt("clienti", "K1", "sconto 5", -1, 0, 0, 0, "", "|3|7|"), false);

		Vector<TabGen> found = f.getDAOTabGen().search("clienti", 1, "ross", 1, DAOTabGen.SearchOrderType.ASC, 0, RecType.LIST);
		assertEquals(2, found.size());
		assertEquals("Rossetti", found.get(0).getVal01());
		assertEquals("Nome", f.getDAOTabGenDef().getRecord("clienti").getDescVal01());
		assertEquals(1, f.getDAOTabGenDef().getRecordUsedAsCounter().size());
		// a shared row (idd -1) serves the questions listed in flag5 only
		assertEquals("sconto 5", f.getDAOTabGenExt().getRecord("clienti", "K1", 7).getDefValue());
		assertNull(f.getDAOTabGenExt().getRecord("clienti", "K1", 17));
	}

	@Test
	public void acquisitionSpecsFallBackToTheLastKeyOfTheRecord() throws Exception {
		String specs = TabGenSegment.getRecTypeString(RecType.ACQSPECS);
		f.getDAOTabGenFirstSegment().massiveInsertOrReplaceRecord(
				new TabGenSegment("A||B", specs, "articoli", 0, "x", "", "", "", "", "", "", "", "", ""), false);
		assertEquals("x", f.getDAOTabGenFirstSegment().getRecord("articoli", "Z||B", specs).getVal01());
		assertNull(f.getDAOTabGenFirstSegment().getRecord("articoli", "Z||C", specs));
	}

	@Test
	public void finishedCollectionIsReadBackForUploadUntilItIsSent() throws Exception {
		f.getDAOAnswersGroups().insertRecord(new AnswerGroup(1, 33, "20260101100000", "20260101101500"), true);
		f.getDAOAnswers().insertRecord(new Answer(1, 33, 10, "Mario", "20260101100500"), true);
		f.getDAOAnswers().insertRecord(new Answer(1, 33, 20, "R", "20260101101000"), true);

		Vector<AnswerGroup> groups = f.getDAOAnswersGroups().getModifiedRecord();
		assertEquals(1, groups.size());
		assertEquals(33, groups.get(0).getIdgr());
		assertEquals("20260101101500", groups.get(0).getDtttimeend());
		Vector<Answer> answers = f.getDAOAnswers().getModifiedRecord();
		assertEquals(2, answers.size());
		// after the upload the groups are emptied
		f.getDAOAnswersGroups().deleteAll();
		assertEquals(0, f.getDAOAnswersGroups().getRecord().size());
	}

	@Test
	public void settingsAndCredentialsSurviveARestart() throws Exception {
		AppLogin login = AppLogin.getInstance();
		login.init();
		assertEquals(ActivationOrLoginRequired.ACTIVATION, login.checkActivationOrLoginRequired());

		AppParams.getInstance().setValue(AppParams.KEY_SERVER_URL, "http://127.0.0.1:8080/mdc");
		AppParams.getInstance().setValue(AppParams.KEY_SERVER_USER, "mario");
		login.setLoginType(AppLogin.LoginType.NORMAL);
		AppParams.getInstance().setValue(AppParams.KEY_SERVER_URL, "http://127.0.0.1:9090/mdc");
		login.setLastLoggedUser();
		login.setRememberMe(true);

		AppDb.getInstance().close();
		f = AppDb.getInstance().getDAOFactory();
		AppParams.getInstance().reload();
		login.init();

		assertEquals("http://127.0.0.1:9090/mdc", AppParams.getInstance().getStringValue(AppParams.KEY_SERVER_URL));
		assertEquals(AppLogin.LoginType.NORMAL, login.getLoginType());
		// remembered user: no login asked
		assertEquals(ActivationOrLoginRequired.NONE, login.checkActivationOrLoginRequired());
		login.logout();
		assertEquals(ActivationOrLoginRequired.LOGIN, login.checkActivationOrLoginRequired());
	}
}
