/*
 * Turns a Question into a script-side form description: the constructor copies its scalar
 * settings, converts each attached TabGenAcq, AnswerItem and AnswerExt into its JS wrapper, and
 * wraps the current answer as a JSFormValue. getScript does not emit a constructor for this type;
 * it returns the text of a FORM_TYPE object that maps named type codes to numbers.
 */
package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGenAcq;

import java.util.Vector;

/**
 * The field defaults make a no-argument instance read as an empty, optional, editable form with
 * zero limits and with null lists and value.
 */
public class JSForm extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public int idq = 0;
	public int idd = 0;
	public String descr = "";
	public String defaultValue = "";
	public int idri = 0;
	public int orderPosition = 0;
	public boolean isMandatory = false;
	public int type = 0;
	public String lookupTableName = "";
	public String lookupTableNameAlternative = "";
	public boolean isReadOnly = false;
	public boolean isAutoNext = false;
	public boolean isStopBack = false;
	public boolean isStopNext = false;
	public double minValue = 0d;
	public double maxValue = 0d;
	public int minChars = 0;
	public int maxChars = 0;
	/**
	 * After the Question constructor runs, the three lists are never null, though they may be
	 * empty; only value can stay null.
	 */
	public Vector<JSTabGenAcq> listOfTabGenAcq = null;
	public Vector<JSItem> listOfItem = null;
	public JSFormValue value = null;
	public Vector<JSFormValueExt> listofvaluesext = null;


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	/**
	 * Constructor
	 */
	public JSForm() {
	}

	/**
	 * q must not be null; scalar fields receive getter results as returned, so a null string from
	 * a getter replaces the "" default.
	 */
	public JSForm(Question q) {
		this.idq = q.getIdq();
		this.idd = q.getIdd();
		this.descr = q.getDesc();
		this.defaultValue = q.getValdef();
		this.idri = q.getIdri();
		this.orderPosition = q.getQorder();
		// Any value above zero, such as 1 or 2, marks the form mandatory, while 0 or a negative
		// value leaves it optional.
		this.isMandatory = (q.getRequired() > 0);
		this.type = q.getTipo();
		this.lookupTableName = q.getLookupTableName();
		this.lookupTableNameAlternative = q.getLookupAlternativeTableName();
		this.isReadOnly = q.isReadOnly();
		this.isAutoNext = q.isAutoNext();
		this.isStopBack = q.isStopBack();
		this.isStopNext = q.isStopNext();
		this.minValue = q.getRangeMin();
		this.maxValue = q.getRangeMax();
		this.minChars = q.getMinChars();
		this.maxChars = q.getMaxChars();
		// Each list is created before the null check, so a question without TabGenAcq entries
		// still yields an empty Vector rather than null, and callers can iterate it without a null
		// test.
		this.listOfTabGenAcq = new Vector<JSTabGenAcq>();
		if (q.getAvailableTabGenAcq() != null) {
			for (TabGenAcq tgAcq : q.getAvailableTabGenAcq()) {
				JSTabGenAcq jSTgAcq = new JSTabGenAcq(tgAcq);
				listOfTabGenAcq.add(jSTgAcq);
			}
		}
		// One JSItem is added per AnswerItem, in the order getAvailableAnswerItems returns them.
		this.listOfItem = new Vector<JSItem>();
		if (q.getAvailableAnswerItems() != null) {
			for (AnswerItem ai : q.getAvailableAnswerItems()) {
				JSItem jSItem = new JSItem(ai);
				listOfItem.add(jSItem);
			}
		}
		// With no answer, value keeps its null default, unlike the lists, which are always
		// present.
		if (q.getAnswer() != null) {
			this.value = new JSFormValue(q.getAnswer());
		}
		// Same pattern as the other lists: an empty Vector first, then one JSFormValueExt per
		// AnswerExt in source order.
		this.listofvaluesext = new Vector<JSFormValueExt>();
		if (q.getListOfAnswersExt() != null) {
			for (AnswerExt aExt : q.getListOfAnswersExt()) {
				JSFormValueExt jSValueExt = new JSFormValueExt(aExt);
				listofvaluesext.add(jSValueExt);
			}
		}
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		// The returned text is the same for every JSForm, whatever its fields hold, since nothing
		// here reads instance state.
		StringBuffer sb = new StringBuffer();
		// Keys are quoted strings and values are numeric literals; entry order has no effect on
		// lookups by name, which is why code 30 can sit between codes 8 and 9.
		sb.append("var FORM_TYPE = {\n");
		sb.append("      'TIPO_RISPOSTA_MULTIPLA'                           : 1,\n");									// TIPO_RISPOSTA_MULTIPLA
		sb.append("      'TIPO_RISPOSTA_SINGOLA'                            : 2,\n");									// TIPO_RISPOSTA_SINGOLA
		sb.append("      'TIPO_RISPOSTA_TESTO'                              : 3,\n");									// TIPO_RISPOSTA_TESTO
		sb.append("      'TIPO_RISPOSTA_INTERA'                             : 4,\n");									// TIPO_RISPOSTA_INTERA
		sb.append("      'TIPO_RISPOSTA_DECIMALE'                           : 5,\n");									// TIPO_RISPOSTA_DECIMALE
		sb.append("      'TIPO_RISPOSTA_TIME'                               : 6,\n");									// TIPO_RISPOSTA_TIME
		sb.append("      'TIPO_RISPOSTA_DATE'                               : 7,\n");									// TIPO_RISPOSTA_DATE
		sb.append("      'TIPO_RISPOSTA_DATE_TIME'                          : 8,\n");									// TIPO_RISPOSTA_DATE_TIME
		sb.append("      'TIPO_RISPOSTA_MEMO'                               : 30,\n");									// TIPO_RISPOSTA_MEMO
		sb.append("      'TIPO_RISPOSTA_GRIGLIA_TESTUALE'                   : 9,\n");									// TIPO_RISPOSTA_GRIGLIA_TESTUALE
		sb.append("      'TIPO_RISPOSTA_GRIGLIA_INTERA'                     : 10,\n");									// TIPO_RISPOSTA_GRIGLIA_INTERA
		sb.append("      'TIPO_RISPOSTA_GRIGLIA_DECIMALE'                   : 11,\n");									// TIPO_RISPOSTA_GRIGLIA_DECIMALE
		sb.append("      'TIPO_RISPOSTA_PAYMENT'                            : 63,\n");									// TIPO_RISPOSTA_PAYMENT
		sb.append("      'TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA'             : 12,\n");									// TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA
		sb.append("      'TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI'               : 121,\n");									// TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI'        : 125,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA'      : 126,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE'    : 127,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA'      : 128,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE'    : 129,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE'             : 130,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE'        : 131,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME'        : 132,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO'        : 133,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT'             : 134,\n");									// TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ'      : 16,\n");									// TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ
		sb.append("      'TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM'  : 161,\n");									// TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM
		sb.append("      'TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA'          : 18,\n");									// TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA
		sb.append("      'TIPO_RISPOSTA_SIGN'                               : 13,\n");									// TIPO_RISPOSTA_SIGN
		sb.append("      'TIPO_RISPOSTA_FREEDRAW'                           : 14,\n");									// TIPO_RISPOSTA_FREEDRAW
		sb.append("      'TIPO_RISPOSTA_FOTO'                               : 15,\n");									// TIPO_RISPOSTA_FOTO
		sb.append("      'TIPO_RISPOSTA_FILE_UPLOAD'                        : 17,\n");									// TIPO_RISPOSTA_FILE_UPLOAD
		sb.append("      'TIPO_RISPOSTA_SUMMARY'                            : 48,\n");									// TIPO_RISPOSTA_SUMMARY
		sb.append("      'TIPO_RISPOSTA_MESSAGGIO'                          : 49,\n");									// TIPO_RISPOSTA_MESSAGGIO
		// The final entry carries no trailing comma, so appending a new code means adding a comma
		// to this line first.
		sb.append("      'TIPO_RISPOSTA_FUNZIONE'                           : 50\n");									// TIPO_RISPOSTA_FUNZIONE
		sb.append("};\n\n");
		return sb.toString();
	}

}
