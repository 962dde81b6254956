package com.belsaro.mdc.android.advancedfeatures.script.event;

/**
 * Receives the events (ids in JSMEventID) that the JSM modules raise for the UI.
 */
public interface JSMEventListener {

	public void onJSMEvent(int eventId, JSMEventCallback jsmEventCallback, Object... params);

}
