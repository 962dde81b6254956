package com.belsaro.appupdater.enums;

/**
 * Define the source of the update
 *
 */
public enum UpdateFrom {
	/**
	 * Constant order fixes each ordinal value, so new sources belong at the end.
	 */
	GOOGLE_PLAY,
	GITHUB,
    AMAZON,
    FDROID,
	XML
}
