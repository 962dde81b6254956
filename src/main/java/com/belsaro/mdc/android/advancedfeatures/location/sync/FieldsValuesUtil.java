/*
 * Reads values out of one sync record by field name: the constructor splits a field-name list and
 * a value list on the sync separator, and a name's position in the first list picks the value at
 * that same position in the second. Each getter trims the value it finds, and the int and double
 * getters parse it with 0 as the default.
 */
package com.belsaro.mdc.android.advancedfeatures.location.sync;

import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;

class FieldsValuesUtil 
{
	StringTokenizerUtils stkFieldValue = null;
	StringTokenizerUtils stkFieldList = null;

	public FieldsValuesUtil(String fieldList, String fieldValue)
	{
		stkFieldValue = new StringTokenizerUtils(fieldValue, SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR);
		stkFieldList = new StringTokenizerUtils(fieldList.toLowerCase(), SyncLocationClient.SYNC_FIELD_VALUE_SEPARATOR);
	}
	
	private String getValue(String fileName)
	{
		// Both the stored list and the lookup name are lowercased, so the lookup ignores case.
		int idx = stkFieldList.getIndex(fileName.toLowerCase());
		return StringUtils.trim(stkFieldValue.getString(idx));
	}
	
	public String getValueString(String fileName)
	{
		return getValue(fileName);
	}	
	
	public int getValueInt(String fileName)
	{
		return NumberUtils.convertStringToInteger(getValue(fileName), 0);
	}	

	public double getValuedouble(String fileName)
	{
		return NumberUtils.convertStringToDouble(getValue(fileName), 0.00);
	}	
	
	@Override
	public String toString() {
		return "FieldsValuesUtil{stkFieldValue=" + stkFieldValue
				+ ", stkFieldList=" + stkFieldList + "}";
	}
	
}
