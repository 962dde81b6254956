/*
 * Mirrors JSFormValueExt for AnswerExtra: a key and ten string values are copied in from an
 * AnswerExtra, rebuilt into a new AnswerExtra by getAnswerExtra, and matched by a script
 * constructor of the same shape, without any nested TabGen.
 */
package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.AnswerExtra;

public class JSFormValueExtra extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public String keyval = "";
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
	
	
	//=====================================================================================================
	// Functions
	//=====================================================================================================
	/**
	 * Constructor
	 */
	public JSFormValueExtra() {
	}

	/**
	 * aExtra must not be null; each field receives the getter value as returned, so a null from a
	 * getter replaces the "" default.
	 */
	public JSFormValueExtra(AnswerExtra aExtra) {
		this.keyval = aExtra.getKeyval();
		this.val01 = aExtra.getVal01();
		this.val02 = aExtra.getVal02();
		this.val03 = aExtra.getVal03();
		this.val04 = aExtra.getVal04();
		this.val05 = aExtra.getVal05();
		this.val06 = aExtra.getVal06();
		this.val07 = aExtra.getVal07();
		this.val08 = aExtra.getVal08();
		this.val09 = aExtra.getVal09();
		this.val10 = aExtra.getVal10();
	}

	
	/**
	 * Converte l'istanza corrente in AnswerExtra
	 * @return
	 */
	public AnswerExtra getAnswerExtra() {
		// The four trailing constructor arguments are passed as 0, so those values from any
		// earlier AnswerExtra are lost on conversion; each call builds a new object.
		AnswerExtra answerExtra = new AnswerExtra(keyval, val01, val02, val03, val04, val05, val06, val07, 
				val08, val09, val10, 0, 0, 0, 0);
		return answerExtra;
	}

	
	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		// Only keyval is a parameter; the ten values start as empty strings, matching the Java
		// field defaults.
		sb.append("function JSFormValueExtra(keyval) {\n");
		sb.append("     this.keyval = keyval;\n");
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
		sb.append("}\n\n");
		return sb.toString();
	}

}
