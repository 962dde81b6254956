package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.TabGenSegment;

/**
 * The first segment (list/detail/acquisition specs) of a tabgen record, as the scripts see it.
 */
public class JSTabGenFirstSegment extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public String reckey = "";
	public String rectype = "";
	public String tabname = "";
	public String val01 = "";
	public String val02 = "";
	public String val03 = "";
	public String val04 = "";
	public String val05 = "";
	public String val06 = "";
	public String val07 = "";
	public String val08 = "";
	public String val09 = "";
	public String val10 = "";


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	public JSTabGenFirstSegment() {
	}

	public JSTabGenFirstSegment(TabGenSegment tgS) {
		this.reckey = tgS.getReckey();
		this.rectype = tgS.getRectype();
		this.tabname = tgS.getTabname();
		this.val01 = tgS.getVal01();
		this.val02 = tgS.getVal02();
		this.val03 = tgS.getVal03();
		this.val04 = tgS.getVal04();
		this.val05 = tgS.getVal05();
		this.val06 = tgS.getVal06();
		this.val07 = tgS.getVal07();
		this.val08 = tgS.getVal08();
		this.val09 = tgS.getVal09();
		this.val10 = tgS.getVal10();
	}

	/**
	 * The segment for the given record; tabname and key of the record win over those of the script.
	 */
	public TabGenSegment getTabGenSegment(String tabname, String key) {
		// An unknown or missing record type is a LIST segment
		String sRecType = TabGenSegment.getRecTypeString(TabGenSegment.getRecTypeFromString(rectype != null ? rectype : ""));
		return new TabGenSegment(key, sRecType, tabname, 0,
				val01, val02, val03, val04, val05, val06, val07, val08, val09, val10);
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("function JSTabGenFirstSegment(rectype) {\n");
		sb.append("     this.reckey = \"\";\n");
		sb.append("     this.rectype = rectype;\n");
		sb.append("     this.tabname = \"\";\n");
		for (int i = 1; i <= TabGenSegment.MAX_FIELD_COUNT; i++) {
			sb.append("     this.val" + (i < 10 ? "0" : "") + i + " = \"\";\n");
		}
		sb.append("}\n\n");
		return sb.toString();
	}

}
