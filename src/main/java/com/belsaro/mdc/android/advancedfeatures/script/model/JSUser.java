package com.belsaro.mdc.android.advancedfeatures.script.model;

/**
 * The logged user as the scripts see it (JSON).
 */
public class JSUser {

	public String userName;
	public String userId;

	public JSUser(String userName, String userId) {
		this.userName = userName;
		this.userId = userId;
	}

}
