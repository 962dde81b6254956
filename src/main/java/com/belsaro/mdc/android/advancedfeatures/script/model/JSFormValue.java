package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.Answer;

public class JSFormValue extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public String value = "";
	public String dttime = "";


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	public JSFormValue() {
	}

	public JSFormValue(Answer answer) {
		this.value = answer.getVal();
		this.dttime = answer.getDttime();
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("function JSFormValue(value,dttime) {\n");
		sb.append("     this.value = value;\n");
		sb.append("     this.dttime = dttime;\n");
		sb.append("}\n\n");
		return sb.toString();
	}

}
