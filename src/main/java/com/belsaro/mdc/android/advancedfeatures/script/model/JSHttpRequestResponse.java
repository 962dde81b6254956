package com.belsaro.mdc.android.advancedfeatures.script.model;

/**
 * Result of JSMUtil.httpRequest as the scripts see it (JSON).
 */
public class JSHttpRequestResponse {

	public int responseCode;
	public String responseData;

	public JSHttpRequestResponse(int responseCode, String responseData) {
		this.responseCode = responseCode;
		this.responseData = responseData;
	}

}
