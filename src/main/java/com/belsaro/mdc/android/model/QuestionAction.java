package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;

import java.io.Serializable;

/**
 * An action attached to a question. The action field is compared case-insensitively with the
 * ACTION constants. Some custom fields change meaning with the action: custom1 is the
 * skip-validation flag for SAVE_AND_CLOSE, SAVE and SCRIPT, but the goto target for GOTO_Q.
 */
public class QuestionAction implements ModelInterface, Serializable{



	public static final String ACTION_SAVE_AND_CLOSE_COLLECTION = "SAVE_AND_CLOSE";
	public static final String ACTION_SAVE_AND_REOPEN_COLLECTION = "SAVE";
	public static final String ACTION_GOTO_Q = "GOTO_Q";
	public static final String ACTION_SCRIPT = "SCRIPT";

	private static final long serialVersionUID = -6836803504819644962L;

	private static final String FIELD_VALUES_SEPARATOR = "|";



	/* Private variable */
	private String action;
	private String actionp1;
	private String actionp2;
	private String custom1;
	private String custom10;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String custom6;
	private String custom7;
	private String custom8;
	private String custom9;
	private String descrizione;
	private String img;
	private int ida;
	private int idd;
	private int idq;


	/* Costruttore */
	public QuestionAction(String action, String actionp1, String actionp2, String custom1, String custom10, 
			String custom2, String custom3, String custom4,	String custom5, String custom6, String custom7, 
			String custom8, String custom9, String descrizione, String img, int ida, int idd, int idq) {
		super();

		this.action = action;
		this.actionp1 = actionp1;
		this.actionp2 = actionp2;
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
		this.descrizione = descrizione;
		this.img = img;
		this.ida = ida;
		this.idd = idd;
		this.idq = idq;
	}

	/*
	 * Getter
	 */
	public String getAction() {
		return action;
	}
	public String getActionp1() {
		return actionp1;
	}
	public String getActionp2() {
		return actionp2;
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
	public String getDescrizione() {
		return descrizione;
	}
	public String getImg() {
		return img;
	}
	public int getIda() {
		return ida;
	}
	public int getIdd() {
		return idd;
	}
	public int getIdq() {
		return idq;
	}


	
	/**
	 * 
	 * 
	 * Return the result of collection validation skip.
	 * The validation skip is return only if for the current action the field show it's specified
	 * 
	 * @return <code>true</code> the validation should be skipped
	 */
	public boolean isSkipValidation(){
		// GOTO_Q keeps its flag in custom2 because its custom1 holds the target question id. Any
		// action outside the four constants returns false. The action must be non-null, since
		// equalsIgnoreCase is called on it. A flag value of "1" skips validation and "0" does not.
		boolean bRet = false;
		
		/* 
		 * Check the action  
		 */
		if(getAction().equalsIgnoreCase(ACTION_SAVE_AND_CLOSE_COLLECTION) || 
			getAction().equalsIgnoreCase(ACTION_SAVE_AND_REOPEN_COLLECTION) ||
			getAction().equalsIgnoreCase(ACTION_SCRIPT) ){
			
			/* 
			 * The skip validation field is in the custom1
			 */
			if(NumberUtils.convertStringToInteger(custom1) > 0)
				bRet = true;
		} else if (getAction().equalsIgnoreCase(ACTION_GOTO_Q) ){
			
			/* 
			 * The skip validation field is in the custom2
			 */
			if(NumberUtils.convertStringToInteger(custom2) > 0)
				bRet = true;			
		}
		
		return bRet;
	}

	/**
	 * 
	 * 
	 * Return the value for skip the exit script.
	 * The exit script skip  is return only if for the current action the field show it's specified
	 * 
	 * @return <code>true</code> the exit script should be skipped
	 */
	public boolean isSkipExitScript(){
		boolean bRet = false;
		// The marker is matched only with both surrounding bars. So "|SKE|" in custom3 skips the
		// exit script, while a bare "SKE" does not. custom3 must be non-null.
		if(custom3.indexOf("|SKE|") >= 0)
			bRet = true;
		return bRet;
	}
	
	
	/**
	 * Return the Integer of the id of the Question of the GoTo Action 
	 * 
	 * @return	int
	 */
	public int getIddOfGoto(){
		// This reads the same custom1 that holds the skip-validation flag for save and script
		// actions. The result is a question id only for GOTO_Q actions.
		return NumberUtils.convertStringToInteger(custom1);
	}
	
	
	
	public void setAction(String action) {
		this.action = action;
	}
	public void setActionp1(String actionp1) {
		this.actionp1 = actionp1;
	}
	public void setActionp2(String actionp2) {
		this.actionp2 = actionp2;
	}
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
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIda(int ida) {
		this.ida = ida;
	}
	public void setIdd(int idd) {
		this.idd = idd;
	}
	public void setIdq(int idq) {
		this.idq = idq;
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
