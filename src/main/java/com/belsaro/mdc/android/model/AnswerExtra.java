/*
 * Serializable model that carries a keyval, ten string values and the idd, idgr, idq and
 * progressivo integers, with a getter and a setter for each. Unlike AnswerExt it has no table
 * references, and every field, keyval included, can be changed after construction.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

public class AnswerExtra implements ModelInterface, Serializable{
	private String keyval;
	private String val01;
	private String val02;
	private String val03;
	private String val04;
	private String val05;
	private String val06;
	private String val07;
	private String val08;
	private String val09;
	private String val10;
	private int idd;
	private int idgr;
	private int idq;
	private int progressivo;
	/**
	 * Arguments follow the field order: first the strings keyval and val01 to val10, then idd,
	 * idgr, idq and progressivo. AnswerExt uses an int-first order instead, and swapping the four
	 * ints compiles without error, so match positions carefully.
	 */
	public AnswerExtra(String keyval, String val01, String val02,
			String val03, String val04, String val05, String val06,
			String val07, String val08, String val09, String val10, int idd,
			int idgr, int idq, int progressivo) {
		super();
		this.keyval = keyval;
		this.val01 = val01;
		this.val02 = val02;
		this.val03 = val03;
		this.val04 = val04;
		this.val05 = val05;
		this.val06 = val06;
		this.val07 = val07;
		this.val08 = val08;
		this.val09 = val09;
		this.val10 = val10;
		this.idd = idd;
		this.idgr = idgr;
		this.idq = idq;
		this.progressivo = progressivo;
	}
	public String getKeyval() {
		return keyval;
	}
	public String getVal01() {
		return val01;
	}
	public String getVal02() {
		return val02;
	}
	public String getVal03() {
		return val03;
	}
	public String getVal04() {
		return val04;
	}
	public String getVal05() {
		return val05;
	}
	public String getVal06() {
		return val06;
	}
	public String getVal07() {
		return val07;
	}
	public String getVal08() {
		return val08;
	}
	public String getVal09() {
		return val09;
	}
	public String getVal10() {
		return val10;
	}
	public int getIdd() {
		return idd;
	}
	public int getIdgr() {
		return idgr;
	}
	public int getIdq() {
		return idq;
	}
	public int getProgressivo() {
		return progressivo;
	}
    
	/**
	 * Unlike in AnswerExt, keyval can be set here, so a key can be reassigned in place.
	 */
	public void setKeyval(String keyval) {
		this.keyval = keyval;
	}
	public void setVal01(String val01) {
		this.val01 = val01;
	}
	public void setVal02(String val02) {
		this.val02 = val02;
	}
	public void setVal03(String val03) {
		this.val03 = val03;
	}
	public void setVal04(String val04) {
		this.val04 = val04;
	}
	public void setVal05(String val05) {
		this.val05 = val05;
	}
	public void setVal06(String val06) {
		this.val06 = val06;
	}
	public void setVal07(String val07) {
		this.val07 = val07;
	}
	public void setVal08(String val08) {
		this.val08 = val08;
	}
	public void setVal09(String val09) {
		this.val09 = val09;
	}
	public void setVal10(String val10) {
		this.val10 = val10;
	}
	public void setIdd(int idd) {
		this.idd = idd;
	}
	public void setIdgr(int idgr) {
		this.idgr = idgr;
	}
	public void setIdq(int idq) {
		this.idq = idq;
	}
	public void setProgressivo(int progressivo) {
		this.progressivo = progressivo;
	}

	/**
	 * Always returns an empty string; no XML serialization is done here.
	 */
	@Override
	public String toXML() {
		return "";
	}

	/**
	 * Also returns an empty string, so logging an instance shows none of its fields.
	 */
	@Override
	public String toString() {
		return "";
	}
    
    
}
