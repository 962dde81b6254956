package com.belsaro.mdc.android.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.eventbus.PushNotificationEvent;
import com.belsaro.mdc.android.notification.MdcNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;

public class GCMIntentService extends GcmListenerService {

	private static final int NOTIFICATION_ID = 85764;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /* ******************************************************
	 *
	 * ON MESSAGE RECEIVED METHOD
	 *
	 ****************************************************** */
    @Override
	public void onMessageReceived(String from, Bundle data) {

    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    	String notificationText = "";
		int notificationAppBarIdq = -1;
		boolean notificationPlaySound = false;
		boolean notificationSync = true;

		String sNotificationMessage = "";
		try {

			sNotificationMessage = StringUtils.trim(data.getString("displaymessage")); // Seleziono il messaggio standard
			if (sNotificationMessage.isEmpty()) {
				sNotificationMessage = StringUtils.trim(data.getString("title"));
			}
		} catch (Exception E) {
		}

		Log.println("Notification onMessageReceived: " + sNotificationMessage);
		try {

			Gson gson = new Gson();
			NotificationMessage notificationMessage = gson.fromJson(sNotificationMessage, NotificationMessage.class);
			if (notificationMessage != null) {

				notificationText = StringUtils.trim(notificationMessage.getText());
				notificationAppBarIdq = notificationMessage.getAppbar_idq();
				notificationPlaySound = notificationMessage.isPlay_notification_sound();
				notificationSync = notificationMessage.isSync();

			}

		} catch (Exception E) {
			notificationText = sNotificationMessage;
			Log.println("Notification plain message received.");
		}

		if (notificationText.equals("")) {
			notificationText = getString(R.string.msgLastUpdateNotification) + " " + sdf.format(new Date());
		}

		// Vado a vedere se ho degli activity in ascolto del messaggio
		if (hasSubscriberForPushNotificationMessage()) {
			// Se ho degli activity mostro solo la notifica
			showNotification(notificationText, notificationPlaySound);
		}

		// Vado a replicare il messaggio con il broadcast (se qualche activity vuole forzare un sync gli passo l'evento e si arrangia: se lo sto usando
		// lo fa subito, altrimenti al successivo onResume
		sendPushNotificationBroadcast(notificationText, notificationAppBarIdq, notificationSync, notificationPlaySound);
	}

    private void showNotification(String notificationText, boolean notificationPlaySound) {
				// Mostro la notifica (messaggio)
				MdcNotificationManager.getInstance().showNotification(GCMIntentService.this, R.drawable.notification_icon_mdc, getString(R.string.appName), notificationText, "",
						NOTIFICATION_ID, false, true, true, notificationPlaySound);
	}

    // ##############################################################
	// Check whether any subscriber listens for event PushNotificationEvent
	// ##############################################################
	private boolean hasSubscriberForPushNotificationMessage() {
		return EventBus.getDefault().hasSubscriberForEvent(PushNotificationEvent.class);
	}

    private void sendPushNotificationBroadcast(String message, int appbarIdq, boolean sync, boolean playNotificationSound) {
    	EventBus.getDefault().post(new PushNotificationEvent(message, appbarIdq, sync, playNotificationSound));
    }

	// ##############################################################
	// Questo blocco di codice serve a gestire gli eventi push nel caso non ci sono dei subscriber definiti
	// Se voglio gestire l'evento devo avere al momento un subscrbiber definito, altrimenti devo fare partire
	// la gestione di default (semplicemente inviare la notifica)
	// Questo metodo gestisce l'arrivo della notifica nel caso un passaggio intermedio in cui mancano i subscriber
	// ##############################################################
	@Subscribe
	public void onEvent(NoSubscriberEvent event) {
		if (event.originalEvent.getClass() == PushNotificationEvent.class) {
			PushNotificationEvent pushNotificationEvent = (PushNotificationEvent) event.originalEvent;

			if (pushNotificationEvent != null) {
				if (pushNotificationEvent.getIdq()>0) {
					AppParams p = AppParams.getInstance();
					p.setValue("notificationappbaridqrequired", pushNotificationEvent.getIdq());
				}
				showNotification(pushNotificationEvent.getMessage(), pushNotificationEvent.isPlaySound());

				if (pushNotificationEvent.isSync())
					AppParams.getInstance().setValue("synconresume", true);
			}
		}
	}

	private class NotificationMessage {
    		private String text;
    		private int appbar_idq;
    		private boolean play_notification_sound;
			private boolean sync;

    		public NotificationMessage(String text, int appbar_idq, boolean play_notification_sound, boolean sync) {
    			this.text = text;
    			this.appbar_idq = appbar_idq;
    			this.play_notification_sound = play_notification_sound;
    			this.sync = sync;
    		}

    		public String getText() {
    			return text;
    		}

    		public int getAppbar_idq() {
    			return appbar_idq;
    		}

		public boolean isPlay_notification_sound() {
			return play_notification_sound;
		}

    		public boolean isSync() {
    			return sync;
    		}
	}
}
