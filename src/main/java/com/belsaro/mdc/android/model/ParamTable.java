package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * A row of paramtable: a value kept under a category and a name, with spare text (custom1-5),
 * whole number (custom6-8) and decimal (custom9-10) fields.
 */
public class ParamTable implements ModelInterface, Serializable {

	private static final long serialVersionUID = 2876412203980711453L;

	private String custom1 = "";
	private String custom2 = "";
	private String custom3 = "";
	private String custom4 = "";
	private String custom5 = "";
	private String paramcategory = "";
	private String paramname = "";
	private String paramvalue = "";
	private long custom6 = 0;
	private long custom7 = 0;
	private long custom8 = 0;
	private Double custom9 = 0d;
	private Double custom10 = 0d;

	public ParamTable() {
	}

	/**
	 * custom10 comes before custom9, as in the table's column list.
	 */
	public ParamTable(String custom1, String custom2, String custom3, String custom4, String custom5, String paramcategory, String paramname,
			String paramvalue, long custom6, long custom7, long custom8, double custom10, double custom9) {
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.paramcategory = paramcategory;
		this.paramname = paramname;
		this.paramvalue = paramvalue;
		this.custom6 = custom6;
		this.custom7 = custom7;
		this.custom8 = custom8;
		this.custom10 = custom10;
		this.custom9 = custom9;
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

	public long getCustom6() {
		return custom6;
	}

	public long getCustom7() {
		return custom7;
	}

	public long getCustom8() {
		return custom8;
	}

	public Double getCustom9() {
		return custom9;
	}

	public Double getCustom10() {
		return custom10;
	}

	public String getParamcategory() {
		return paramcategory;
	}

	public void setParamcategory(String paramcategory) {
		this.paramcategory = paramcategory;
	}

	public String getParamname() {
		return paramname;
	}

	public void setParamname(String paramname) {
		this.paramname = paramname;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "ParamTable [paramcategory=" + paramcategory + ", paramname=" + paramname + ", paramvalue=" + paramvalue + "]";
	}
}
