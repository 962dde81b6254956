package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.util.NumberUtils;

import java.util.Date;

/**
 * The last sync time of a questionnaire, kept in paramtable under the category
 * "questionnaire_last_sync", named by the questionnaire id, as milliseconds in the value.
 */
public class ParamTableQuestionnaireLastSync extends ParamTable {

	private static final long serialVersionUID = 8041263399750218630L;

	public static final String PARAM_CATEGORY = "questionnaire_last_sync";

	/**
	 * A null row (nothing stored yet) gives a record without a time.
	 */
	public ParamTableQuestionnaireLastSync(ParamTable pt) {
		super();
		if (pt != null) {
			setParamcategory(pt.getParamcategory());
			setParamname(pt.getParamname());
			setParamvalue(pt.getParamvalue());
		}
	}

	// A null time is stored as an empty value
	public ParamTableQuestionnaireLastSync(int idq, Date lastSyncTime) {
		super();
		setParamcategory(PARAM_CATEGORY);
		setParamname(String.valueOf(idq));
		setParamvalue(lastSyncTime == null ? "" : String.valueOf(lastSyncTime.getTime()));
	}

	// null when no time is stored
	public Date getLastSyncTime() {
		long millis = NumberUtils.convertStringToLong(getParamvalue());
		return millis > 0 ? new Date(millis) : null;
	}
}
