package com.dalnedor.android.utils;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * Security helpers.
 */
public class Security {

	private Security() {
	}

	/**
	 * True when the bytes are a PKCS#12 store that opens with the password (a null password skips
	 * the integrity check, as KeyStore.load does) and holds a key.
	 */
	public static boolean isValidP12Certificate(byte[] certificate, String password) {
		if (certificate == null)
			return false;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(certificate), password == null ? null : password.toCharArray());
			Enumeration<String> aliases = ks.aliases();
			while (aliases.hasMoreElements()) {
				if (ks.isKeyEntry(aliases.nextElement()))
					return true;
			}
		} catch (Exception e) {
			// not a readable PKCS#12 store
		}
		return false;
	}
}
