package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.AnswerItem;

/**
 * An answer item of a form as the scripts see it (JSON).
 */
public class JSItem {

	public int idi = 0;
	public int idri = 0;
	public String desc = "";
	public int itemorder = 0;
	public String varreturn = "";

	public JSItem(AnswerItem ai) {
		this.idi = ai.getIdi();
		this.idri = ai.getIdri();
		this.desc = ai.getDesc();
		this.itemorder = ai.getItemorder();
		this.varreturn = ai.getVarreturn();
	}

}
