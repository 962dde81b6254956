package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * One data collection (idgr) of questionnaire idq, with its start and end time stamps.
 */
public class AnswerGroup implements ModelInterface, Serializable {

	private static final long serialVersionUID = -4172658930217736405L;

	private int idq;
	private int idgr;
	private String dttimestart;
	private String dtttimeend;

	public AnswerGroup(int idq, int idgr, String dttimestart, String dtttimeend) {
		this.idq = idq;
		this.idgr = idgr;
		this.dttimestart = dttimestart;
		this.dtttimeend = dtttimeend;
	}

	public int getIdq() {
		return idq;
	}

	public int getIdgr() {
		return idgr;
	}

	public String getDttimestart() {
		return dttimestart;
	}

	public String getDtttimeend() {
		return dtttimeend;
	}

	public void setDtttimeend(String dtttimeend) {
		this.dtttimeend = dtttimeend;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "AnswerGroup [idq=" + idq + ", idgr=" + idgr + ", dttimestart=" + dttimestart + ", dtttimeend=" + dtttimeend + "]";
	}
}
