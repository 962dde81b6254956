/*
 * Holds the language value that Gson serializes as the password-recovery request body.
 */
package com.belsaro.mdc.android.advancedfeatures.serviceutil;

public class PasswordRecoverMessage {

	private String lang;

	public PasswordRecoverMessage(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}
	
}
