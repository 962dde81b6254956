package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * The text of an element in language lang. tipo says what is translated and id, idt which one:
 * 1 answer item (idri, idi), 2 question (idq, idd), 3 acquisition field (idgracq, idacq),
 * 4 questionnaire (idq, 0), 5 question action (idd, ida).
 */
public class Translation implements ModelInterface, Serializable {

	private static final long serialVersionUID = -1927405362158812270L;

	private String custom1;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String lang;
	private String translation;
	private int id;
	private int idt;
	private int tipo;

	public Translation(String custom1, String custom2, String custom3, String custom4, String custom5, String lang, String translation,
			int id, int idt, int tipo) {
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.lang = lang;
		this.translation = translation;
		this.id = id;
		this.idt = idt;
		this.tipo = tipo;
	}

	public String getCustom1() {
		return custom1;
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

	public String getLang() {
		return lang;
	}

	public String getTranslation() {
		return translation;
	}

	public int getId() {
		return id;
	}

	public int getIdt() {
		return idt;
	}

	public int getTipo() {
		return tipo;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "Translation [lang=" + lang + ", id=" + id + ", idt=" + idt + ", tipo=" + tipo + ", translation=" + translation + "]";
	}
}
