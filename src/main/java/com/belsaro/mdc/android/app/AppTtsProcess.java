/*
 * Wraps one shared TextToSpeech engine built on the App instance. Construction starts the engine,
 * and its readiness comes back later through onInit, which only logs the result. speak drops
 * anything still queued and reads the new text, while shutdown releases the engine.
 */
package com.belsaro.mdc.android.app;

import android.speech.tts.TextToSpeech;

import com.belsaro.android.lib.log.Log;

/**
 * Singleton per tutte le eventuali operazioni con TextToSpeech  
 * 
 */
public class AppTtsProcess implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener{

	private static AppTtsProcess me = null;
	private TextToSpeech mTts = null;
	private boolean ttsAvailable = false;
	
	private AppTtsProcess() throws Exception {
		super();
		_init(true);
	}
	
	private void _init(boolean isNew) {
		mTts = new TextToSpeech(App.getInstance(), this);		// La classa si auto inizializza nel metodo onInit
		mTts.setOnUtteranceCompletedListener(this);
		Log.println("AutoSyncProcess - "+(isNew ? "Created" : "Initialized") +" succesfuly.");
	}
	
	public static AppTtsProcess getInstance() {
		if (me == null) {
			try {
				// If construction throws, me stays null and null is returned; the next call tries
				// again.
				me = new AppTtsProcess();
			} catch (Exception E) {
				Log.println("AutoSyncProcess - getInstance() failed.");
				Log.printException(me, E);
			}
		}
		return me;
	}
	
	public void speak(String text) {
			// QUEUE_FLUSH discards pending utterances, so two quick calls read only the second
			// text in full.
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);			// TextToSpeech.QUEUE_FLUSH = Interrompe la lettura e passa alla prossima
	}
	
	public void shutdown() {
		// Exceptions are ignored and me is kept, so getInstance goes on returning this shut-down
		// instance.
		try {mTts.shutdown();} catch (Exception E) {}
	}
	
	@Override
	public void onInit(int result) {
		// The status is only logged; speak does not consult it.
		if (result == TextToSpeech.SUCCESS) {
			Log.println("SpeakProcess start succesfull (" + mTts.getLanguage() + ").");
		} else {
			Log.println("SpeakProcess start error.");
		}
	}


	@Override
	public void onUtteranceCompleted(String utteranceId) {
	}

}
