package com.belsaro.mdc.android.advancedfeatures.location.model;

import java.io.Serializable;

/**
 * One setting of the location tracker, kept by ConfigStore.
 */
public class LocationConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public LocationConfig(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
