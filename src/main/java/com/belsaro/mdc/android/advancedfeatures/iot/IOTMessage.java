package com.belsaro.mdc.android.advancedfeatures.iot;

/**
 * A command for an IoT client, serialized with Gson as the request's JSON field.
 */
public class IOTMessage {

	private String destinationClientId;
	private IOTPayload payload;

	public IOTMessage(String destinationClientId, IOTPayload payload) {
		this.destinationClientId = destinationClientId;
		this.payload = payload;
	}

	/**
	 * What the destination does: command on a pin with a value, repeated every interval.
	 */
	public static class IOTPayload {

		private String command;
		private String pin;
		private String value;
		private int interval;

		public IOTPayload(String command, String pin, String value, int interval) {
			this.command = command;
			this.pin = pin;
			this.value = value;
			this.interval = interval;
		}

	}

}
