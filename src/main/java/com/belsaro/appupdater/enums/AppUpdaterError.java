package com.belsaro.appupdater.enums;

/**
 * Contain the errors that someone must manage
 * 
 */
public enum AppUpdaterError {
	/**
	 * The update source varies by device
	 */
	UPDATE_VARIES_BY_DEVICE,
	
	/**
	 * The Github user or repo is invalid
	 */
	GITHUB_USER_REPO_INVALID,
	
	/**
	 * No Network available
	 */
	NETWORK_NOT_AVAILABLE,
	
	/**
	 * The XML url is malformed
	 */
	XML_URL_MALFORMED
}
