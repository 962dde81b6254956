/*
 * Holds one script record: the script text, its integer type code, three integer ids and five
 * free-form text slots. All fields are set in the constructor and can be read or replaced through
 * plain getters and setters. The SCRIPT_TYPE constants group the type codes into
 * questionnaire-level (1 to 4), question-level (10 to 17) and the two saved entries (100 and 101).
 * Nothing in the class ties the type field to those codes or checks any other value.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;

import java.io.Serializable;

public class MdcScript implements ModelInterface, Serializable{


	/**
	 * Questionnaire global scheduler script 
	 */
	public static final int SCRIPT_TYPE_QUESTIONNAIRE_GLOBAL = 1;
	
	/**
	 * Questionnaire onEnter script
	 */
	public static final int SCRIPT_TYPE_QUESTIONNAIRE_ENTER = 2;

	/**
	 * Questionnaire onExit script
	 */
	public static final int SCRIPT_TYPE_QUESTIONNAIRE_EXIT = 3;
	
	/**
	 * Questionnaire onBeacon script
	 */
	public static final int SCRIPT_TYPE_QUESTIONNAIRE_BEACON = 4;

	
	
	/**
	 * Question onEnter script
	 */
	public static final int SCRIPT_TYPE_QUESTION_ENTER = 10;

	/**
	 * Question onExit script
	 */
	public static final int SCRIPT_TYPE_QUESTION_EXIT = 11;
	
	/**
	 * Question onPDFMapping script
	 */
	public static final int SCRIPT_TYPE_QUESTION_SUMMARY_PDF_MAPPING = 12;
	
	/**
	 * Question onBarcodeData script
	 */
	public static final int SCRIPT_TYPE_QUESTION_BARCODE_DATA = 13;
	
	/**
	 * Question onRecordClick script
	 */
	public static final int SCRIPT_TYPE_QUESTION_RECORD_CLICK = 14;
	
	/**
	 * Question onMessageCallback script
	 */
	public static final int SCRIPT_TYPE_QUESTION_MESSAGE_CALLBACK = 15;
	
	/**
	 * Question onLocationCallback script
	 */
	public static final int SCRIPT_TYPE_QUESTION_LOCATION_CALLBACK = 16;
	
	/**
	 * Question onLookupAcquisitionChangeFRM script
	 */
	public static final int SCRIPT_TYPE_QUESTION_LOOKUPACQFRM_CHANGE = 17;


	/**
	 * Save the onEnter script of a specific Question.id collected before the original execution
	 */
	public static final int SCRIPT_TYPE_QUESTION_ENTERED = 100;


	/**
	 * Save a Question.action Script collected during the original execution flow
	 */
	public static final int SCRIPT_TYPE_QUESTION_ACTION = 101;



	/*
	 * Private fields 
	 */
	private String custom1;
	/**
	 * Like custom1, these slots are free-form strings with no meaning given in this class; they
	 * may be null.
	 */
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String script;
	/**
	 * The three ids are plain ints, so an id never set reads as 0, and 0 cannot be told apart from
	 * a real id 0 here.
	 */
	private int idd;
	private int idq;
	private int idref;
	/**
	 * Stored as given by the constructor or setType; a value outside 1–4, 10–17, 100 and 101 is
	 * kept without complaint.
	 */
	private int type;




	/*
	 * Constructor
	 */
	public MdcScript(String custom1, String custom2, String custom3, String custom4, String custom5, String script, int idd, int idq, int idref, int type) {
		super();
		
		// Every argument is stored as-is, nulls included.
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		this.script = script;
		this.idd = idd;
		this.idq = idq;
		this.idref = idref;
		this.type = type;
	}

	/*
	 * Getter
	 */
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
	public String getScript() {
		return script;
	}
	public int getIdd() {
		return idd;
	}
	public int getIdq() {
		return idq;
	}
	public int getIdref() {
		return idref;
	}
	public int getType() {
		return type;
	}
	/**
	 * Setter
	 */
	public void setCustom1(String custom1) {
		// Every field can be replaced after construction, so code holding the same instance sees
		// the new value.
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
	public void setScript(String script) {
		this.script = script;
	}
	public void setIdd(int idd) {
		this.idd = idd;
	}
	public void setIdq(int idq) {
		this.idq = idq;
	}
	public void setIdref(int idref) {
		this.idref = idref;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String toXML() {

		return "";
	}
	

	@Override
	public String toString() {

		return "";
	}



}
