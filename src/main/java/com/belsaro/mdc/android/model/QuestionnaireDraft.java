/*
 * Describes one saved draft of a data collection: the questionnaire id, the draft id, a creation
 * datetime, a description and ten free-form text slots. The short constructor passes the draft
 * file name into custom1 and empty strings into the other slots, and getDraftFileName reads
 * custom1 back. Changing custom1 therefore also changes the file name the draft points to.
 * toString prints every field.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

public class QuestionnaireDraft implements ModelInterface, Serializable{

	/**
	 * A fixed serialVersionUID lets drafts written by one build be read by another; changing it
	 * makes earlier serialized drafts fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4317462083752732958L;


	/**
	 * custom1 also holds the draft file name when the short constructor is used.
	 */
	private String 	custom1;
	private String 	custom10;
	private String 	custom2;
	private String 	custom3;
	private String 	custom4;
	private String 	custom5;
	private String 	custom6;
	private String 	custom7;
	private String 	custom8;
	private String 	custom9;
	/**
	 * Kept as text and never parsed, so any format the caller supplies is stored unchanged.
	 */
	private String 	datetime;
	private String 	descrizione;
	private int 	iddr;
	private int 	idq;


	/**
	 * Construnctor to be used to create new collection drafts
	 * 
	 * @param datetime creation datetime
	 * @param descrizione draft description (how to rever it in the list of drafts)
	 * @param draftFileName the name for thr drafts file (stored in custom1)
	 */
	public QuestionnaireDraft(int idq, int iddr, String datetime, String descrizione, String draftFileName){

		// Delegates to the generic constructor, whose order differs: it takes custom1, then
		// custom10, then custom2 to custom9, and ends with iddr before idq. For example, (5, 7,
		// "t", "d", "f") gives custom1 "f", the other nine slots "", datetime "t", descrizione
		// "d", iddr 7 and idq 5.
		this(draftFileName, "", "", "", "", "", "", "", "", "", datetime, descrizione, iddr, idq);
	}


	/**
	 * Generic Constructor
	 * 
	 * @param custom1
	 * @param custom10
	 * @param custom2
	 * @param custom3
	 * @param custom4
	 * @param custom5
	 * @param custom6
	 * @param custom7
	 * @param custom8
	 * @param custom9
	 * @param datetime
	 * @param descrizione
	 * @param iddr
	 * @param idq
	 */
	public QuestionnaireDraft(String custom1, String custom10, String custom2, String custom3, String custom4, 
			String custom5,	String custom6, String custom7,	String custom8, String custom9, String datetime, 
			String descrizione, int iddr, int idq) {
		super();
		// Arguments are stored unchanged, nulls included; only the short constructor puts "" in
		// the unused slots.
		this.custom1 = custom1;
		this.custom10 = custom10;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.custom6 = custom6;
		this.custom7 = custom7;
		this.custom8 = custom8;
		this.custom9 = custom9;
		this.datetime = datetime;
		this.descrizione = descrizione;
		this.iddr = iddr;
		this.idq = idq;
	}


	public String getCustom1() {
		return custom1;
	}
	public String getCustom10() {
		return custom10;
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
	public String getCustom6() {
		return custom6;
	}
	public String getCustom7() {
		return custom7;
	}
	public String getCustom8() {
		return custom8;
	}
	public String getCustom9() {
		return custom9;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public int getIddr() {
		return iddr;
	}
	public int getIdq() {
		return idq;
	}
	/**
	 * Also replaces the value returned by getDraftFileName.
	 */
	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}
	public void setCustom10(String custom10) {
		this.custom10 = custom10;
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
	public void setCustom6(String custom6) {
		this.custom6 = custom6;
	}
	public void setCustom7(String custom7) {
		this.custom7 = custom7;
	}
	public void setCustom8(String custom8) {
		this.custom8 = custom8;
	}
	public void setCustom9(String custom9) {
		this.custom9 = custom9;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	public void setIddr(int iddr) {
		this.iddr = iddr;
	}
	public void setIdq(int idq) {
		this.idq = idq;
	}

	/**
	 * Reads the same field as getCustom1, so it is null whenever custom1 is null.
	 */
	public String getDraftFileName(){
		return getCustom1();
	}


	@Override
	public String toXML() {

		return "";
	}

	@Override
	public String toString() {
		// With the example from the short constructor this yields QuestionnaireDraft{custom1='f',
		// custom10='', … iddr=7, idq=5}; a null String field prints as 'null'.
		return "QuestionnaireDraft{" +
				"custom1='" + custom1 + '\'' +
				", custom10='" + custom10 + '\'' +
				", custom2='" + custom2 + '\'' +
				", custom3='" + custom3 + '\'' +
				", custom4='" + custom4 + '\'' +
				", custom5='" + custom5 + '\'' +
				", custom6='" + custom6 + '\'' +
				", custom7='" + custom7 + '\'' +
				", custom8='" + custom8 + '\'' +
				", custom9='" + custom9 + '\'' +
				", datetime='" + datetime + '\'' +
				", descrizione='" + descrizione + '\'' +
				", iddr=" + iddr +
				", idq=" + idq +
				'}';
	}

}
