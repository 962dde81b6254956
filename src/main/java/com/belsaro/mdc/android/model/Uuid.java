package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * The last id handed out under a name.
 */
public class Uuid implements ModelInterface, Serializable {

	private static final long serialVersionUID = 4403917260871259034L;

	private String uidName;
	private int uid;

	public Uuid(String uidName, int uid) {
		this.uidName = uidName;
		this.uid = uid;
	}

	public String getUidName() {
		return uidName;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "Uuid [uidName=" + uidName + ", uid=" + uid + "]";
	}
}
