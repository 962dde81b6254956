package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * A push notification received, keyed by its time stamp dttime.
 */
public class NotificationHistory implements ModelInterface, Serializable {

	private static final long serialVersionUID = 7269004617750823951L;

	private String custom1;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String dttime;
	private String message;

	public NotificationHistory(String custom1, String custom2, String custom3, String custom4, String custom5, String dttime, String message) {
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.dttime = dttime;
		this.message = message;
	}

	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public String getCustom3() {
		return custom3;
	}

	public String getCustom4() {
		return custom4;
	}

	public String getCustom5() {
		return custom5;
	}

	public String getDttime() {
		return dttime;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "NotificationHistory [dttime=" + dttime + ", message=" + message + ", custom1=" + custom1 + "]";
	}
}
