/*
 * Shows, cancels and optionally records Android notifications through one shared instance.
 * showNotification builds the notification from the texts and flags, may play the default sound,
 * sets a tap action that opens FrmStartSplash or holds an empty intent, copies that action for
 * Wear devices, posts it under the caller's ID and may store the text through writeNotification.
 * cancelNotification removes a notification by that same ID.
 */
package com.belsaro.mdc.android.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.gui.FrmStartSplash;
import com.belsaro.mdc.android.model.NotificationHistory;

import java.util.Date;

public class MdcNotificationManager {

	private static MdcNotificationManager me = null;

	private MdcNotificationManager() {
	}

	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static MdcNotificationManager getInstance() {
		if (me == null) {
			me = new MdcNotificationManager();
		}
		return me;
	}

	public void showNotification(Context context, int icon, String title, String contentText, String subText, int notificationID, boolean ongoing) {
		showNotification(context, icon, title, contentText, subText, notificationID, ongoing, false, false, false);
	}

	public void showNotification(Context context, int icon, String title, String contentText, String subText, int notificationID, boolean ongoing, boolean storeNotification, boolean bringAppToFront, boolean playSound) {

		NotificationCompat.Builder notifyBuilder;
		NotificationManagerCompat notificationManager;
		Intent notificationIntent;
		PendingIntent intent;

		// Texts are trimmed first, so the notification, the stored history row and the log line
		// all use the trimmed text.
		contentText = StringUtils.trim(contentText);
		subText = StringUtils.trim(subText);

		// Recupera un oggetto NotificationManager
		notificationManager = NotificationManagerCompat.from(context);

		// Costruisce una notifica da mostrare in alto
		notifyBuilder = new NotificationCompat.Builder(context);
		notifyBuilder.setContentTitle(title);
		notifyBuilder.setContentText(contentText);
		notifyBuilder.setSubText(subText);
		notifyBuilder.setSmallIcon(icon);
		notifyBuilder.setOngoing(ongoing);
		// Ongoing notifications stay until cancelled; others dismiss themselves when tapped.
		notifyBuilder.setAutoCancel(ongoing == true ? false : true);

		// The sound plays right away, separate from the notification; any failure getting or
		// playing the ringtone is ignored and posting goes on.
		if (playSound) {
			try {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(context, notification);
				r.play();
			} catch (Exception E) {
			}
		}

		// Crea un'attività da lanciare
		if (bringAppToFront) {
			notificationIntent = new Intent(context, FrmStartSplash.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The extra is stored under this exact key, colon and trailing space included, so the
			// receiving activity must read it with the same string.
			notificationIntent.putExtra("FROM_NOTIFICATION: ", true); // when come from notification
		} else {
			notificationIntent = new Intent();
		}
		intent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, 0);
		notifyBuilder.setContentIntent(intent);

		// Aggiunge l'azione per i dispositivi WEAR
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(icon, title,intent).build();
		notifyBuilder.extend(new NotificationCompat.WearableExtender().addAction(action));

		// Notifica l'utente dell'evento
		notificationManager.notify(notificationID, notifyBuilder.build());
		
		if (storeNotification==true) {
			writeNotification(contentText);
		}

		Log.println("Notification showNotification: " + contentText);
	}


	public void cancelNotification(Context context, int notificationID) {
		NotificationManagerCompat notificationManager;
		// Recupera un oggetto NotificationManager
		notificationManager = NotificationManagerCompat.from(context);
		notificationManager.cancel(notificationID);
	}
	
	
	/**
	 * Saves one history row with the current date and time and the given text; errors are logged
	 * and never reach showNotification.
	 */
	private void writeNotification(String descr) {
		try {
			Date dt = new Date();
			// The date text in year-month-day form is followed directly by the time text in
			// hour-minute-second form, with no separator.
			String dttime = AppDateTime.convertDateToString(dt, AppDateTime.DATETYPE_YYYYMMDD) + AppDateTime.convertTimeToString(new Date(), AppDateTime.TIMETYPE_HHMMSS);
			NotificationHistory notificationHistory = new NotificationHistory("", "", "", "", "", dttime, descr);
			AppDb.getInstance().getDAOFactory().getDAONotificationHistory().insertRecord(notificationHistory, false);
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

}
