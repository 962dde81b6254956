package com.belsaro.mdc.android.app;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the AES key made from the key string of the file to decrypt (see FrmRecordDetail).
 * One instance at a time: asking with another key string replaces it.
 */
public class AppEncryption {

	private static AppEncryption me = null;

	private final String mKeyString;
	private final SecretKeySpec mKey;

	private AppEncryption(String keyString) throws Exception {
		mKeyString = keyString;
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyString.getBytes(StandardCharsets.UTF_8));
		mKey = new SecretKeySpec(digest, "AES");
	}

	public static AppEncryption getInstance(String keyString) throws Exception {
		if (me == null || !me.mKeyString.equals(keyString)) {
			me = new AppEncryption(keyString);
		}
		return me;
	}

}
