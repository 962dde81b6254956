package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcAppTest;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.gcm.GCMIntentService;
import com.belsaro.mdc.android.model.NotificationHistory;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A push message on the home with the app bar: shown, kept in the notification history, and
 * opening the app it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptWebView.class)
public class PushMessagesTest {

	@Test
	public void pushMessageIsShownKeptAndOpensTheAppItNames() throws Exception {
		AppHost host = new AppHost();
		FrmMdcAppTest.classicHomeUser();
		AppParams.getInstance().setValue("guicustomenableappbar", true);
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		for (int idq = 1; idq <= 2; idq++) {
			f.getDAOQuestionnaires().insertRecord(new Questionnaire(idq, "App " + idq, "it", 1), false);
			f.getDAOQuestionnairesExt().insertRecord(new QuestionnaireExt(idq, "", 0, 0, 0, "", "|TBO:" + idq + "|"), false);
			f.getDAOQuestions().insertRecord(new Question(idq, 1, "Q", 3, 0, 1, "", 0, "", "", "", "", "", "", "", "", "", ""), false);
		}
		host.launch();
		for (int i = 0; i < 50 && AppDataCollection.getInstance().getCurrentQuestionnaire() == null; i++) host.settle(100);
		assertEquals(1, AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq());

		Intent msg = new Intent(RuntimeEnvironment.getApplication(), GCMIntentService.class);
		msg.putExtra("displaymessage", "{\"text\":\"New visits\",\"appbar_idq\":2,\"sync\":false}");
		host.startService(msg);
		// the home refreshes a second after the message
		for (int i = 0; i < 50 && AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq() != 2; i++) host.settle(100);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("New visits", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		List<?> history = f.getDAONotificationHistory().getRecord();
		assertEquals(1, history.size());
		assertEquals("New visits", ((NotificationHistory) history.get(0)).getMessage());
		assertEquals(2, AppDataCollection.getInstance().getCurrentQuestionnaire().getIdq());
	}
}
