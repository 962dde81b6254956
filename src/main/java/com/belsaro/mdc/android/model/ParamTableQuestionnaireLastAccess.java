package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.util.NumberUtils;

import java.util.Date;

/**
 * The last access time of a questionnaire, kept in paramtable under the category
 * "questionnaire_last_access", named by the questionnaire id, as milliseconds in the value.
 */
public class ParamTableQuestionnaireLastAccess extends ParamTable {

	private static final long serialVersionUID = 5120744983271650917L;

	public static final String PARAM_CATEGORY = "questionnaire_last_access";

	/**
	 * A null row (nothing stored yet) gives a record without a time.
	 */
	public ParamTableQuestionnaireLastAccess(ParamTable pt) {
		super();
		if (pt != null) {
			setParamcategory(pt.getParamcategory());
			setParamname(pt.getParamname());
			setParamvalue(pt.getParamvalue());
		}
	}

	// A null time is stored as an empty value
	public ParamTableQuestionnaireLastAccess(int idq, Date lastAccessTime) {
		super();
		setParamcategory(PARAM_CATEGORY);
		setParamname(String.valueOf(idq));
		setParamvalue(lastAccessTime == null ? "" : String.valueOf(lastAccessTime.getTime()));
	}

	// null when no time is stored
	public Date getLastAccessTime() {
		long millis = NumberUtils.convertStringToLong(getParamvalue());
		return millis > 0 ? new Date(millis) : null;
	}
}
