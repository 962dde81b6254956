package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.belsaro.mdc.android.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FrmNfcReaderTest {

	@Test
	public void returnsTheTextOfTheTag() {
		ActivityController<FrmNfcReader> controller = Robolectric.buildActivity(FrmNfcReader.class).setup();
		FrmNfcReader reader = controller.get();

		NdefMessage msg = new NdefMessage(NdefRecord.createTextRecord("it", "Lotto 42"),
				NdefRecord.createUri("https://example.org/p/42"));
		Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{msg});
		controller.newIntent(tag);

		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		assertEquals("Lotto 42\nhttps://example.org/p/42", shadowOf(reader).getResultIntent().getStringExtra("nfcvalue"));
	}

}
