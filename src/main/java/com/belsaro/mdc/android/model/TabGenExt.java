package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * Per-question extra of a record of a lookup table: the default value of record reckey of table
 * tabname in question idd. idd -1 applies to every question listed in flag5 as "|idd|".
 */
public class TabGenExt implements ModelInterface, Serializable {

	private static final long serialVersionUID = -3385905140477726329L;

	private String tabname;
	private String reckey;
	private String defvalue;
	private int idd;
	private int flag1;
	private int flag2;
	private int flag3;
	private String flag4;
	private String flag5;

	public TabGenExt(String tabname, String reckey, String defvalue, int idd, int flag1, int flag2, int flag3, String flag4, String flag5) {
		this.tabname = tabname;
		this.reckey = reckey;
		this.defvalue = defvalue;
		this.idd = idd;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.flag4 = flag4;
		this.flag5 = flag5;
	}

	public String getTabname() {
		return tabname;
	}

	// The record key
	public String getKey() {
		return reckey;
	}

	public String getDefValue() {
		return defvalue;
	}

	public int getIdd() {
		return idd;
	}

	public int getFlag1() {
		return flag1;
	}

	public int getFlag2() {
		return flag2;
	}

	public int getFlag3() {
		return flag3;
	}

	public String getFlag4() {
		return flag4;
	}

	public String getFlag5() {
		return flag5;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "TabGenExt [tabname=" + tabname + ", reckey=" + reckey + ", defvalue=" + defvalue + ", idd=" + idd + "]";
	}
}
