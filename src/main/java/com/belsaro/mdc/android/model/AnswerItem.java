package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * Item idi of the answer list idri: the text shown and the value returned when it is chosen.
 */
public class AnswerItem implements ModelInterface, Serializable {

	private static final long serialVersionUID = 1528806417309947612L;

	private String desc;
	private String varreturn;
	private int idi;
	private int idri;
	private int itemorder;

	public AnswerItem(String desc, String varreturn, int idi, int idri, int itemorder) {
		this.desc = desc;
		this.varreturn = varreturn;
		this.idi = idi;
		this.idri = idri;
		this.itemorder = itemorder;
	}

	public String getDesc() {
		return desc;
	}

	public String getVarreturn() {
		return varreturn;
	}

	public int getIdi() {
		return idi;
	}

	public int getIdri() {
		return idri;
	}

	public int getItemorder() {
		return itemorder;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "AnswerItem [desc=" + desc + ", varreturn=" + varreturn + ", idi=" + idi + ", idri=" + idri + ", itemorder=" + itemorder + "]";
	}
}
