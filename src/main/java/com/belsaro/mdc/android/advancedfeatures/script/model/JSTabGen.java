package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.TabGen;

public class JSTabGen extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public String tabname = "";
	public String key = "";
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
	public String val11 = "";
	public String val12 = "";
	public String val13 = "";
	public String val14 = "";
	public String val15 = "";
	public String val16 = "";
	public String val17 = "";
	public String val18 = "";
	public String val19 = "";
	public String val20 = "";
	public JSTabGenFirstSegment firstSegment = null;


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	public JSTabGen() {
	}

	/**
	 * @param tgCompleteVal true for the stored values (links with their "type://" prefix), false for the values as shown
	 */
	public JSTabGen(TabGen tg, boolean tgCompleteVal) {
		this.tabname = tg.getTabName();
		this.key = tg.getKey();
		this.val01 = tgCompleteVal ? tg.getCompleteVal01() : tg.getVal01();
		this.val02 = tgCompleteVal ? tg.getCompleteVal02() : tg.getVal02();
		this.val03 = tgCompleteVal ? tg.getCompleteVal03() : tg.getVal03();
		this.val04 = tgCompleteVal ? tg.getCompleteVal04() : tg.getVal04();
		this.val05 = tgCompleteVal ? tg.getCompleteVal05() : tg.getVal05();
		this.val06 = tgCompleteVal ? tg.getCompleteVal06() : tg.getVal06();
		this.val07 = tgCompleteVal ? tg.getCompleteVal07() : tg.getVal07();
		this.val08 = tgCompleteVal ? tg.getCompleteVal08() : tg.getVal08();
		this.val09 = tgCompleteVal ? tg.getCompleteVal09() : tg.getVal09();
		this.val10 = tgCompleteVal ? tg.getCompleteVal10() : tg.getVal10();
		this.val11 = tgCompleteVal ? tg.getCompleteVal11() : tg.getVal11();
		this.val12 = tgCompleteVal ? tg.getCompleteVal12() : tg.getVal12();
		this.val13 = tgCompleteVal ? tg.getCompleteVal13() : tg.getVal13();
		this.val14 = tgCompleteVal ? tg.getCompleteVal14() : tg.getVal14();
		this.val15 = tgCompleteVal ? tg.getCompleteVal15() : tg.getVal15();
		this.val16 = tgCompleteVal ? tg.getCompleteVal16() : tg.getVal16();
		this.val17 = tgCompleteVal ? tg.getCompleteVal17() : tg.getVal17();
		this.val18 = tgCompleteVal ? tg.getCompleteVal18() : tg.getVal18();
		this.val19 = tgCompleteVal ? tg.getCompleteVal19() : tg.getVal19();
		this.val20 = tgCompleteVal ? tg.getCompleteVal20() : tg.getVal20();
		if (tg.getTabGenFirstSegment() != null) {
			this.firstSegment = new JSTabGenFirstSegment(tg.getTabGenFirstSegment());
		}
	}

	/**
	 * The record the script describes
	 */
	public TabGen getTabGen() {
		TabGen tg = new TabGen(trim(tabname), trim(key),
				val01, val02, val03, val04, val05, val06, val07, val08, val09, val10, 
				val11, val12, val13, val14, val15, val16, val17, val18, val19, val20);
		if (firstSegment != null) {
			tg.setTabGenFirstSegment(firstSegment.getTabGenSegment(tg.getTabName(), tg.getKey()));
		}
		return tg;
	}

	private static String trim(String s) {
		return s != null ? s.trim() : "";
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("function JSTabGen(tabname,key) {\n");
		sb.append("     this.tabname = tabname;\n");
		sb.append("     this.key = key;\n");
		for (int i = 1; i <= TabGen.MAX_FIELD_COUNT; i++) {
			sb.append("     this.val" + (i < 10 ? "0" : "") + i + " = \"\";\n");
		}
		sb.append("     this.firstSegment = null;\n");
		sb.append("}\n\n");
		return sb.toString();
	}

}
