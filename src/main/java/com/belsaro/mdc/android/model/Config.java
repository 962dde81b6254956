package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * A setting of the config table: its name and its value as text.
 */
public class Config implements ModelInterface, Serializable {

	private static final long serialVersionUID = -7716048326015437981L;

	private String key;
	private String value;

	public Config(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "Config [key=" + key + ", value=" + value + "]";
	}
}
