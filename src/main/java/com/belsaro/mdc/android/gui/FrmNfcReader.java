package com.belsaro.mdc.android.gui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Waits for an NFC tag and returns its text (extra "nfcvalue"): the text, URI or text/* records
 * of its NDEF message, one a line; null for a tag without text.
 */
public class FrmNfcReader extends FrmModel {

	public static final String RETURN_NFC_VALUE = "nfcvalue";

	private NfcAdapter mNfcAdapter = null;
	private TextView mTxtMessage = null;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.frm_nfc_reader);
		setTitle(R.string.frmNfcReaderTitle);

		mTxtMessage = (TextView) findViewById(R.id.txtNfcMessage);
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// Started by a tag
		readTag(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mNfcAdapter == null) {
			mTxtMessage.setText(R.string.msgNfcUnavailable);
		} else if (!mNfcAdapter.isEnabled()) {
			mTxtMessage.setText(R.string.msgNfcDisabled);
		} else {
			mTxtMessage.setText(R.string.msgNfcApproachTag);
			// Tags come to this screen while it is in front
			Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
			mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readTag(intent);
	}

	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	private void readTag(Intent intent) {
		String action = (intent != null) ? intent.getAction() : null;
		if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				&& !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			return;
		}

		String value = getText(getNdefMessages(intent));
		Log.println("FrmNfcReader: " + value);

		Intent data = new Intent();
		data.putExtra(RETURN_NFC_VALUE, value);
		setResult(RESULT_OK, data);
		finish();
	}

	private NdefMessage[] getNdefMessages(Intent intent) {
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawMsgs != null) {
			NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
			for (int i = 0; i < rawMsgs.length; i++) {
				msgs[i] = (NdefMessage) rawMsgs[i];
			}
			return msgs;
		}
		// A tag not dispatched as NDEF may still hold a message
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		Ndef ndef = (tag != null) ? Ndef.get(tag) : null;
		if (ndef != null && ndef.getCachedNdefMessage() != null) {
			return new NdefMessage[]{ndef.getCachedNdefMessage()};
		}
		return new NdefMessage[0];
	}

	private String getText(NdefMessage[] msgs) {
		StringBuilder sb = new StringBuilder();
		for (NdefMessage msg : msgs) {
			for (NdefRecord record : msg.getRecords()) {
				String text = getText(record);
				if (text != null) {
					if (sb.length() > 0) sb.append('\n');
					sb.append(text);
				}
			}
		}
		return (sb.length() > 0) ? sb.toString() : null;
	}

	private String getText(NdefRecord record) {
		short tnf = record.getTnf();
		byte[] payload = record.getPayload();
		if (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
			// Status byte: bit 7 = UTF-16, bits 0-5 = length of the language code that follows
			Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
			int langLength = payload[0] & 0x3F;
			if (1 + langLength > payload.length) return null;
			return new String(payload, 1 + langLength, payload.length - 1 - langLength, charset);
		}
		if (tnf == NdefRecord.TNF_ABSOLUTE_URI || (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_URI))) {
			return record.toUri().toString();
		}
		if (tnf == NdefRecord.TNF_MIME_MEDIA && new String(record.getType(), Charset.forName("US-ASCII")).startsWith("text/")) {
			return new String(payload, Charset.forName("UTF-8"));
		}
		return null;
	}

}
