package com.belsaro.mdc.android.model.eventbus;

/**
 * Posted on the EventBus when a push message arrives: its text, the questionnaire it names (0 for
 * none), whether a sync is asked and whether to play the notification sound.
 */
public class PushNotificationEvent {

	private final String message;
	private final int idq;
	private final boolean sync;
	private final boolean playSound;

	public PushNotificationEvent(String message, int idq, boolean sync, boolean playSound) {
		this.message = message;
		this.idq = idq;
		this.sync = sync;
		this.playSound = playSound;
	}

	public String getMessage() {
		return message;
	}

	public int getIdq() {
		return idq;
	}

	public boolean isSync() {
		return sync;
	}

	public boolean isPlaySound() {
		return playSound;
	}

	@Override
	public String toString() {
		return "PushNotificationEvent [message=" + message + ", idq=" + idq + ", sync=" + sync + ", playSound=" + playSound + "]";
	}
}
