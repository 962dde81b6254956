package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

/**
 * The answer to question idd of the collection idgr of questionnaire idq; dttime is the time
 * stamp of the answer.
 */
public class Answer implements ModelInterface, Serializable {

	private static final long serialVersionUID = 6290338201745526814L;

	private int idq;
	private int idgr;
	private int idd;
	private String val;
	private String dttime;

	public Answer(int idq, int idgr, int idd, String val, String dttime) {
		this.idq = idq;
		this.idgr = idgr;
		this.idd = idd;
		this.val = val;
		this.dttime = dttime;
	}

	public int getIdq() {
		return idq;
	}

	public void setIdq(int idq) {
		this.idq = idq;
	}

	public int getIdgr() {
		return idgr;
	}

	public void setIdgr(int idgr) {
		this.idgr = idgr;
	}

	public int getIdd() {
		return idd;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getDttime() {
		return dttime;
	}

	public void setDttime(String dttime) {
		this.dttime = dttime;
	}

	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "Answer [idq=" + idq + ", idgr=" + idgr + ", idd=" + idd + ", val=" + val + ", dttime=" + dttime + "]";
	}
}
