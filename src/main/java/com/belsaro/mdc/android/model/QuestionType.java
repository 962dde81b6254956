/*
 * Lists the integer codes for the Question.tipo and Answer.tipo fields, in two groups: macro
 * categories (MACRO_TIPO) and the detailed question kinds (TIPO_RISPOSTA). The interface holds
 * only constants, so it carries no state or behaviour. A number has meaning only together with the
 * field it was read from, because the two groups reuse the same small values.
 */
package com.belsaro.mdc.android.model;

/**
 * Fields of an interface are public, static and final by Java rules, so a class that implements
 * QuestionType can use these names without a prefix.
 */
public interface QuestionType {
	
	/*****
	 * * * * * * * * * * ***** 
	 * LEGENDA PER I CAMPI " Question.tipo "  " Answer.tipo " 
	 * * * * * * * * * * ***** 
	 ****/
	/** Macro category */
	public final static int MACRO_TIPO_RISPOSTA_ITEMS = 01;
	/**
	 * A leading zero makes a Java literal octal; for 01 to 07 the value is the same as in decimal.
	 */
	public final static int MACRO_TIPO_RISPOSTA_LIBERA = 02;
	public final static int MACRO_TIPO_RISPOSTA_GRIGLIA = 03;
	public final static int MACRO_TIPO_RISPOSTA_DRAW = 04;
	public final static int MACRO_TIPO_RISPOSTA_MEDIA = 05;
	public final static int MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA = 06;
	public final static int MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS = 07;
	/**
	 * 8 and 9 are written without a leading zero because 08 and 09 are not valid octal and would
	 * not compile.
	 */
	public final static int MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA = 8;
	public final static int MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ = 9;
	public final static int MACRO_TIPO_FUNZIONE = 10;
	/**
	 * No macro code 11 is defined, so the macro values run 1 to 10, then 12 and 13.
	 */
	public final static int MACRO_TIPO_SUMMARY = 12;
	public final static int MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ = 13;


	
	
	

	
	
	/** Tipo di domanda */
	public final static int TIPO_RISPOSTA_MULTIPLA = 01;
	/**
	 * These codes reuse the numbers of the macro codes (1 to 13 appear in both lists), so an int
	 * alone does not show which list it belongs to.
	 */
	public final static int TIPO_RISPOSTA_SINGOLA = 02;
	public final static int TIPO_RISPOSTA_TESTO = 03;
	public final static int TIPO_RISPOSTA_INTERA = 04; 
	public final static int TIPO_RISPOSTA_DECIMALE = 05;
	public final static int TIPO_RISPOSTA_TIME = 06;
	public final static int TIPO_RISPOSTA_DATE = 07;
	public final static int TIPO_RISPOSTA_DATE_TIME = 8;
	public final static int TIPO_RISPOSTA_GRIGLIA_TESTUALE = 9;
	public final static int TIPO_RISPOSTA_GRIGLIA_INTERA = 10;
	public final static int TIPO_RISPOSTA_GRIGLIA_DECIMALE = 11;
	public final static int TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA = 12;
	public final static int TIPO_RISPOSTA_SIGN = 13;
	public final static int TIPO_RISPOSTA_FREEDRAW = 14;
	public final static int TIPO_RISPOSTA_FOTO = 15;
	public final static int TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ = 16;
	public final static int TIPO_RISPOSTA_FILE_UPLOAD = 17;
	public final static int TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA = 18;
	/**
	 * 161 sits far outside the 1 to 18 run, as do 121 to 134 and 1300, so a range test such as
	 * tipo <= 18 leaves these lookup codes out.
	 */
	public final static int TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM = 161;

	public final static int TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI = 121;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI = 125;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA = 126;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE = 127;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA = 128;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE = 129;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE = 130;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE = 131;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME = 132;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO = 133;
	public final static int TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT = 134;
	public final static int TIPO_RISPOSTA_LOOKUP_RICERCA_MESSAGE = 1300;

	
	/**
	 * Codes from 20 upward are not in numeric order: 48, 49 and 50 follow each other, and 63, 30
	 * and 20 come after them.
	 */
	public final static int TIPO_RISPOSTA_FUNZIONE = 50;
	public final static int TIPO_RISPOSTA_SUMMARY = 48;
	public final static int TIPO_RISPOSTA_MESSAGGIO = 49;
	public final static int TIPO_RISPOSTA_PAYMENT = 63;



	public final static int TIPO_RISPOSTA_MEMO = 30;
	public final static int TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ = 20;
	
	
	
}
