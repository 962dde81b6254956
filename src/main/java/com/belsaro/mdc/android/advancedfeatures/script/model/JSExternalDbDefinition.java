package com.belsaro.mdc.android.advancedfeatures.script.model;

/**
 * An external SQLite database as the scripts see it (JSON): valid when it could be opened.
 */
public class JSExternalDbDefinition {

	public boolean valid;
	public String path;
	public boolean readOnly;
	public boolean createIfNecessary;

	public JSExternalDbDefinition(boolean valid, String path, boolean readOnly, boolean createIfNecessary) {
		this.valid = valid;
		this.path = path;
		this.readOnly = readOnly;
		this.createIfNecessary = createIfNecessary;
	}

	public String getPath() {
		return path;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isCreateIfNecessary() {
		return createIfNecessary;
	}

}
