/*
 * Serializable calendar event model holding sixteen string fields and eight int fields, each with
 * a getter and a setter. The idi field is a pipe-delimited string that getIdisList splits and
 * converts into integers. Times are kept as strings in startmillis and endmillis, so any numeric
 * comparison needs conversion by the caller. Both toXML and toString return an empty string.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;

import java.io.Serializable;
import java.util.Vector;

public class CalendarEvent implements ModelInterface, Serializable{
	
	private String color;
	private String custom1;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String description;
	private String endmillis;
	private String eventkey;
	private String idi;
	private String reckey;
	private String sourcereckey;
	private String sourcetabname;
	private String startmillis;
	private String tabname;
	private String title;
	/**
	 * deleted is an int rather than a boolean, and this class gives no meaning to its values.
	 */
	private int deleted;
	private int flag1;
	private int flag2;
	private int flag3;
	private int idd;
	private int idq;
	private int idri;
	private int progressivo;
	/**
	 * Parameters come strings first and ints second, each group in alphabetical order, matching
	 * the field declarations. With 24 positional arguments of only two types, a misplaced argument
	 * of the same type is not caught by the compiler.
	 */
	public CalendarEvent(String color, String custom1, String custom2,
			String custom3, String custom4, String custom5, String description,
			String endmillis, String eventkey, String idi, String reckey,
			String sourcereckey, String sourcetabname, String startmillis,
			String tabname, String title, int deleted, int flag1, int flag2,
			int flag3, int idd, int idq, int idri, int progressivo) {
		super();
		this.color = color;
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.description = description;
		this.endmillis = endmillis;
		this.eventkey = eventkey;
		this.idi = idi;
		this.reckey = reckey;
		this.sourcereckey = sourcereckey;
		this.sourcetabname = sourcetabname;
		this.startmillis = startmillis;
		this.tabname = tabname;
		this.title = title;
		this.deleted = deleted;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.idd = idd;
		this.idq = idq;
		this.idri = idri;
		this.progressivo = progressivo;
	}
	public String getColor() {
		return color;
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
	public String getDescription() {
		return description;
	}
	public String getEndmillis() {
		return endmillis;
	}
	public String getEventkey() {
		return eventkey;
	}
	/**
	 * Getter for idi under a different name; it returns the raw delimited string that getIdisList
	 * parses.
	 */
	public String getIdisString() {
		return idi;
	}
	public String getReckey() {
		return reckey;
	}
	public String getSourcereckey() {
		return sourcereckey;
	}
	public String getSourcetabname() {
		return sourcetabname;
	}
	public String getStartmillis() {
		return startmillis;
	}
	public String getTabname() {
		return tabname;
	}
	public String getTitle() {
		return title;
	}
	public int getDeleted() {
		return deleted;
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
	public int getIdd() {
		return idd;
	}
	public int getIdq() {
		return idq;
	}
	public int getIdri() {
		return idri;
	}
	public int getProgressivo() {
		return progressivo;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}
	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}
	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}
	public void setCustom4(String custom4) {
		this.custom4 = custom4;
	}
	public void setCustom5(String custom5) {
		this.custom5 = custom5;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndmillis(String endmillis) {
		this.endmillis = endmillis;
	}
	public void setEventkey(String eventkey) {
		this.eventkey = eventkey;
	}
	/**
	 * Stores the raw string. getIdisList reparses it on every call, so a change shows up in the
	 * next list it returns.
	 */
	public void setIdi(String idi) {
		this.idi = idi;
	}
	public void setReckey(String reckey) {
		this.reckey = reckey;
	}
	public void setSourcereckey(String sourcereckey) {
		this.sourcereckey = sourcereckey;
	}
	public void setSourcetabname(String sourcetabname) {
		this.sourcetabname = sourcetabname;
	}
	public void setStartmillis(String startmillis) {
		this.startmillis = startmillis;
	}
	public void setTabname(String tabname) {
		this.tabname = tabname;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public void setFlag1(int flag1) {
		this.flag1 = flag1;
	}
	public void setFlag2(int flag2) {
		this.flag2 = flag2;
	}
	public void setFlag3(int flag3) {
		this.flag3 = flag3;
	}
	public void setIdd(int idd) {
		this.idd = idd;
	}
	public void setIdq(int idq) {
		this.idq = idq;
	}
	public void setIdri(int idri) {
		this.idri = idri;
	}
	public void setProgressivo(int progressivo) {
		this.progressivo = progressivo;
	}
	/**
	 * Builds a fresh Vector on each call by splitting the idi string on the pipe character with
	 * StringTokenizerUtils and passing each token to NumberUtils.convertStringToInteger. Results
	 * are appended in token order. How empty, null or non-numeric input comes out depends on those
	 * two helpers.
	 */
	public Vector<Integer> getIdisList(){
		Vector<Integer> vIdis = new Vector<Integer>();
		StringTokenizerUtils stk = new StringTokenizerUtils(getIdisString(), "|");
		while (stk.hasMoreElements()) {
			vIdis.add(NumberUtils.convertStringToInteger(stk.nextString()));
		}
		
		return vIdis;
	}
	
	public String toXML(){
		return "";
	}
	/**
	 * Returns an empty string, so the fields never appear in logs or debug output.
	 */
	@Override
	public String toString() {
		return "";
	}
	
	
}
