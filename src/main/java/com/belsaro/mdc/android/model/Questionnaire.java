package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * A row of the questionnaires table.
 */
public class Questionnaire implements ModelInterface, Serializable {

	private static final long serialVersionUID = 3410217640385310412L;

	private int idq;
	private String desc;
	private String lang;
	private int enable;

	public Questionnaire(int idq, String desc, String lang, int enable) {
		this.idq = idq;
		this.desc = desc;
		this.lang = lang;
		this.enable = enable;
	}

	public int getIdq() {
		return idq;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLang() {
		return lang;
	}

	public int getEnable() {
		return enable;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "Questionnaire [idq=" + idq + ", desc=" + desc + ", lang=" + lang + ", enable=" + enable + "]";
	}
}
