package com.belsaro.appupdater.enums;

/**
 * How an available update is shown
 */
public enum Display {
	DIALOG
}
