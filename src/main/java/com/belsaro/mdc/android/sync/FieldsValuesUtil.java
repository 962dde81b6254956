/*
 * Reads one sync record given as two parallel "|?|"-separated lists, field names and values, and
 * returns a field's value by name as text, int or double.
 */
package com.belsaro.mdc.android.sync;

import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;

class FieldsValuesUtil {

	// "|?|" il delimitatore principale
	
	StringTokenizerUtils stkFieldValue = null;
	StringTokenizerUtils stkFieldList = null;

	public FieldsValuesUtil(String fieldList, String fieldValue) {
		stkFieldValue = new StringTokenizerUtils(fieldValue, "|?|");
		stkFieldList = new StringTokenizerUtils(fieldList.toLowerCase(), "|?|");
	}

	/**
	 * Looks up the lower-cased name in the lower-cased field list, so lookup ignores case, and
	 * takes the value at the same position, trimmed and with each $#!NL!#$ marker turned into a
	 * newline; e.g. fields "IDQ|?|Val" with values "7|?| a$#!NL!#$b" give "a\nb" for "val".
	 */
	private String getValue(String fileName) {
		int idx;
		String s;
		
		idx = stkFieldList.getIndex(fileName.toLowerCase());
		s = stkFieldValue.getString(idx);
		s = StringUtils.trim(s);
		s = StringUtils.replace(s, "$#!NL!#$", "\n");
		return s;
	}

	// -----------------
	// Getter
	// -----------------

	public String getValueString(String fileName) {
		return getValue(fileName);
	}

	public int getValueInt(String fileName) {
		return NumberUtils.convertStringToInteger(getValue(fileName), 0);
	}

	public double getValueDouble(String fileName) {
		return NumberUtils.convertStringToDouble(getValue(fileName), 0.00);
	}

	@Override
	public String toString() {
		return "FieldsValuesUtil{" +
				"stkFieldValue=" + stkFieldValue +
				", stkFieldList=" + stkFieldList +
				'}';
	}
}
