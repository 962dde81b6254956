/*
 * Carries one extended answer row between Java and script: the constructor copies an AnswerExt
 * into public fields, getAnswerExt builds a fresh AnswerExt back from them, and getScript supplies
 * a JavaScript constructor producing an object with the same field names. A nested TabGen travels
 * as a JSTabGen and is converted in each direction only when present.
 */
package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.TabGen;

public class JSFormValueExt extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public int progressivo = 0;
	public String key = "";
	public String val01 = "";
	public String val02 = "";
	public String val03 = "";
	public String val04 = "";
	public String val05 = "";
	public String val06 = "";
	public String val07 = "";
	public String val08 = "";
	public String val09 = "";
	public String val10 = "";
	/**
	 * Stays null when the source AnswerExt has no TabGen; getAnswerExt relies on that null to skip
	 * setTg.
	 */
	public JSTabGen tabgen = null;

	
	//=====================================================================================================
	// Functions
	//=====================================================================================================
	/**
	 * Constructor
	 */
	public JSFormValueExt() {
	}

	public JSFormValueExt(AnswerExt aExt) {
		this.progressivo = aExt.getProgressivo();
		this.key = aExt.getKeyval();
		this.val01 = aExt.getVal01();
		this.val02 = aExt.getVal02();
		this.val03 = aExt.getVal03();
		this.val04 = aExt.getVal04();
		this.val05 = aExt.getVal05();
		this.val06 = aExt.getVal06();
		this.val07 = aExt.getVal07();
		this.val08 = aExt.getVal08();
		this.val09 = aExt.getVal09();
		this.val10 = aExt.getVal10();
		if (aExt.getTg() != null) {
			this.tabgen = new JSTabGen(aExt.getTg(), true);
		}
	}


	/**
	 * Converte l'istanza corrente in AnswerExt
	 * @return
	 */
	public AnswerExt getAnswerExt() {
		// The first three constructor arguments are always 0, so whatever the original AnswerExt
		// held there is not restored by a round trip; only progressivo, key, the ten values and
		// the TabGen are carried.
		AnswerExt answerExt = new AnswerExt(0, 0, 0, progressivo, key, val01, val02, val03, val04, val05, val06, val07, 
									val08, val09, val10);
		// Verifica se sono stati caricati i dati di tipo TabGen
		if (tabgen != null) {
			TabGen tg = tabgen.getTabGen();
			answerExt.setTg(tg);
		}
		// Restitutisce la nuova istanza
		return answerExt;
	}
	
	
	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		// Script-side objects start with empty value strings and a null tabgen, so only
		// progressivo and key need supplying when one is created in script.
		sb.append("function JSFormValueExt(progressivo,key) {\n");
		sb.append("     this.progressivo = progressivo;\n");
		sb.append("     this.key = key;\n");
		sb.append("     this.val01 = \"\";\n");
		sb.append("     this.val02 = \"\";\n");
		sb.append("     this.val03 = \"\";\n");
		sb.append("     this.val04 = \"\";\n");
		sb.append("     this.val05 = \"\";\n");
		sb.append("     this.val06 = \"\";\n");
		sb.append("     this.val07 = \"\";\n");
		sb.append("     this.val08 = \"\";\n");
		sb.append("     this.val09 = \"\";\n");
		sb.append("     this.val10 = \"\";\n");
		sb.append("     this.tabgen = null;\n");
		sb.append("}\n\n");
		return sb.toString();
	}

}
