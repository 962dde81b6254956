package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.SortableInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A questionnaire with its extended record and the times of its last access and last sync. A
 * description that starts with "$" marks a questionnaire already opened from the list.
 */
public class AExtQuestionnaire extends Questionnaire implements SortableInterface {

	private static final long serialVersionUID = -2305948061752394876L;

	// Tipo ordinamento
	public static final int SORT_DESCRIPTION = 1;

	// As AppGlobalConstant.DATE_TIME_FORMAT_DD_MMM_TIME_HHMM
	private static final String TIME_FORMAT = "dd MMM HH:mm";

	private QuestionnaireExt qExt;
	private Date lastAccessTime = null;
	private Date lastSyncTime = null;

	public AExtQuestionnaire(Questionnaire q, QuestionnaireExt qExt) {
		this(q.getIdq(), q.getDesc(), q.getLang(), q.getEnable(), qExt);
	}

	public AExtQuestionnaire(int idq, String desc, String lang, int enable, QuestionnaireExt qExt) {
		super(idq, desc, lang, enable);
		this.qExt = qExt;
	}

	public QuestionnaireExt getQExt() {
		return qExt;
	}

	/**
	 * The description without the leading "$" mark.
	 */
	public String getNormalizedDesc() {
		String desc = getDesc() == null ? "" : getDesc();
		return desc.startsWith("$") ? desc.substring(1) : desc;
	}

	public Date getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(Date lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public Date getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(Date lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	// "" when the time is not known
	public String getFormattedLastAccessTime() {
		return format(lastAccessTime);
	}

	public String getFormattedLastSyncTime() {
		return format(lastSyncTime);
	}

	private String format(Date d) {
		if (d == null || d.getTime() <= 0) return "";
		return new SimpleDateFormat(TIME_FORMAT).format(d);
	}

	/**
	 * SORT_DESCRIPTION orders on the description without its "$" mark, ignoring case; any other
	 * compareType gives 0.
	 */
	@Override
	public int compare(Object other, int compareType) {
		int iRet = 0;
		if (compareType == SORT_DESCRIPTION) {
			iRet = getNormalizedDesc().compareToIgnoreCase(((AExtQuestionnaire) other).getNormalizedDesc());
		}
		return iRet;
	}

	@Override
	public String toString() {
		return "AExtQuestionnaire [" + super.toString() + ", qExt=" + qExt + ", lastAccessTime=" + lastAccessTime + ", lastSyncTime=" + lastSyncTime + "]";
	}
}
