/*
 * Builds each table DAO lazily on the shared AppDb instance and caches it, so repeated getter
 * calls return the same object. closeAll closes only the DAOs created so far. It does not clear
 * the fields, so a getter called after closeAll returns the already closed instance instead of
 * building a new one. For answer items the getter returns a subclass that swaps in translated
 * text, and for the parameter table one that adds a query by category.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.mdc.android.app.AppDb;

// Classe astratta: si può istanziare solo la classe figlia
public abstract class ADAOFactory {
	
	/**
	 * Every DAO field stays null until its getter is first called; closeAll uses that null to skip
	 * DAOs never requested.
	 */
	private DAOAnswers daoAnswers = null;
	private DAOAnswersExt daoAnswersExt = null;
	private DAOAnswersGroups daoAnswersGroups = null;
	private AExtDAOAnswersItems daoAnswersItems = null;
	private DAOConfig daoConfig = null;
	private AExtDAOQuestionnaires daoQuestionnaires = null;
	private DAOQuestionnairesDrafts daoQuestionnairesDrafts = null;
	private DAOQuestionnairesExt daoQuestionnairesExt = null;
	private DAOQuestionnairesGroups daoQuestionnairesGroups = null;
	private AExtDAOQuestions daoQuestions = null;
	private AExtDAOQuestionsActions daoQuestionsActions = null;
	private DAOUuid daoUuid = null;
	private DAOTabGen daoTabGen = null;
	private AExtDAOTabGenFirstSegment daoTabGenFirstSegment = null;
	private AExtDAOTabGenExt daoTabGenExt = null;
	private DAOTabGenDef daoTabGenDef = null;
	private AExtDAOTabGenAcq daoTabGenAcq = null;
	private DAOGpsData daoGpsData = null;
	private DAOFileToSend daoFileToSend = null;
	private AExtDAOTranslation daoTranslation = null;
	private AExtDAOScripts daoScripts = null;
	private AExtDAOParamTable daoParamTable = null;
	private DAOCalendarEvents daoCalendarEvents = null;
	private DAONotificationHistory daoNotificationHistory = null;
	private DAOAnswersExtra daoAnswersExtra = null;
	
	public DAOAnswers getDAOAnswers() {
		// First call builds the DAO; a second call finds the field set and returns the same
		// object.
		if (daoAnswers == null) daoAnswers = new DAOAnswers(AppDb.getInstance());
		return daoAnswers;
	}
	
	public DAOAnswersExt getDAOAnswersExt() {
		if (daoAnswersExt == null) daoAnswersExt = new DAOAnswersExt(AppDb.getInstance());
		return daoAnswersExt;
	}
	
	public DAOAnswersGroups getDAOAnswersGroups() {
		if (daoAnswersGroups == null) {
			daoAnswersGroups = new DAOAnswersGroups(AppDb.getInstance());
			daoAnswersGroups = new DAOAnswersGroups(AppDb.getInstance());
		}
		return daoAnswersGroups;
	}
	
	/**
	 * Returns the translating subclass, so items read through this factory come back with text in
	 * the configured language when a translation exists.
	 */
	public AExtDAOAnswersItems getDAOAnswersItems() {
		if (daoAnswersItems == null) daoAnswersItems = new AExtDAOAnswersItems(AppDb.getInstance());
		return daoAnswersItems;
	}
	
	public DAOConfig getDAOConfig() {
		if (daoConfig == null) daoConfig = new DAOConfig(AppDb.getInstance());
		return daoConfig;
	}
	
	public AExtDAOQuestionnaires getDAOQuestionnaires() {
		if (daoQuestionnaires == null) daoQuestionnaires = new AExtDAOQuestionnaires(AppDb.getInstance());
		return daoQuestionnaires;
	}
	
	public DAOQuestionnairesExt getDAOQuestionnairesExt() {
		if (daoQuestionnairesExt == null) daoQuestionnairesExt = new DAOQuestionnairesExt(AppDb.getInstance());
		return daoQuestionnairesExt;
	}
	
	public DAOQuestionnairesGroups getDAOQuestionnairesGroups() {
		if (daoQuestionnairesGroups == null) daoQuestionnairesGroups = new DAOQuestionnairesGroups(AppDb.getInstance());
		return daoQuestionnairesGroups;
	}
	
	public DAOQuestionnairesDrafts getDAOQuestionnairesDrafts() {
		if (daoQuestionnairesDrafts == null) daoQuestionnairesDrafts = new DAOQuestionnairesDrafts(AppDb.getInstance());
		return daoQuestionnairesDrafts;
	}
	
	public AExtDAOQuestions getDAOQuestions() {
		if (daoQuestions == null) daoQuestions = new AExtDAOQuestions(AppDb.getInstance());
		return daoQuestions;
	}
	
	public AExtDAOQuestionsActions getDAOQuestionsActions() {
		if (daoQuestionsActions == null) daoQuestionsActions = new AExtDAOQuestionsActions(AppDb.getInstance());
		return daoQuestionsActions;
	}
	
	/**
	 * Same lazy pattern as the other getters.
	 */
	public DAOUuid getDaoUuid() {
		if (daoUuid == null) daoUuid = new DAOUuid(AppDb.getInstance());
		return daoUuid;
	}
	
	public DAOTabGen getDAOTabGen() {
		if (daoTabGen == null) daoTabGen = new DAOTabGen(AppDb.getInstance());
		return daoTabGen;
	}
	
	public AExtDAOTabGenFirstSegment getDAOTabGenFirstSegment() {
		if (daoTabGenFirstSegment == null) daoTabGenFirstSegment = new AExtDAOTabGenFirstSegment(AppDb.getInstance());
		return daoTabGenFirstSegment;
	}
	
	public AExtDAOTabGenExt getDAOTabGenExt() {
		if (daoTabGenExt == null) daoTabGenExt = new AExtDAOTabGenExt(AppDb.getInstance());
		return daoTabGenExt;
	}
	
	public DAOTabGenDef getDAOTabGenDef() {
		if (daoTabGenDef == null) daoTabGenDef = new DAOTabGenDef(AppDb.getInstance());
		return daoTabGenDef;
	}
	
	public AExtDAOTabGenAcq getDAOTabGenAcq() {
		if (daoTabGenAcq == null) daoTabGenAcq = new AExtDAOTabGenAcq(AppDb.getInstance());
		return daoTabGenAcq;
	}
	
	public DAOGpsData getDAOGpsData() {
		if (daoGpsData == null) daoGpsData = new DAOGpsData(AppDb.getInstance());
		return daoGpsData;
	}
	
	public DAOFileToSend getDAOFileToSend() {
		if (daoFileToSend == null) daoFileToSend = new DAOFileToSend(AppDb.getInstance());
		return daoFileToSend;
	}
	
	public AExtDAOTranslation getDAOTranslation() {
		if (daoTranslation == null) daoTranslation = new AExtDAOTranslation(AppDb.getInstance());
		return daoTranslation;
	}
	
	public AExtDAOScripts getDAOScript() {
		if (daoScripts == null) daoScripts = new AExtDAOScripts(AppDb.getInstance());
		return daoScripts;
	}
	
	/**
	 * Returns the subclass that also offers getRecord(String) filtered on paramcategory.
	 */
	public AExtDAOParamTable getDAOParamTable() {
		if (daoParamTable == null) daoParamTable = new AExtDAOParamTable(AppDb.getInstance());
		return daoParamTable;
	}
	
	public DAOCalendarEvents getDAOCalendarEvents() {
		if (daoCalendarEvents == null) daoCalendarEvents = new DAOCalendarEvents(AppDb.getInstance());
		return daoCalendarEvents;
	}
	
	public DAONotificationHistory getDAONotificationHistory() {
		if (daoNotificationHistory == null) daoNotificationHistory = new DAONotificationHistory(AppDb.getInstance());
		return daoNotificationHistory;
	}
	
	
	public DAOAnswersExtra getDAOAnswersExtra() {
		if (daoAnswersExtra == null) daoAnswersExtra = new DAOAnswersExtra(AppDb.getInstance());
		return daoAnswersExtra;
	}	
	
	/**
	 * Chiusura dei DAO
	 */
	public void closeAll() {
		// Closes in field order; an exception from any close stops the ones after it, and the
		// fields keep their closed instances.
		if (daoAnswers != null) daoAnswers.close();	
		if (daoAnswersExt != null) daoAnswersExt.close();
		if (daoAnswersGroups != null) daoAnswersGroups.close();
		if (daoAnswersItems != null) daoAnswersItems.close();
		if (daoConfig != null) daoConfig.close();
		if (daoQuestionnaires != null) daoQuestionnaires.close();
		if (daoQuestionnairesExt != null) daoQuestionnairesExt.close();
		if (daoQuestionnairesGroups != null) daoQuestionnairesGroups.close();
		if (daoQuestionnairesDrafts != null) daoQuestionnairesDrafts.close();
		if (daoQuestions != null) daoQuestions.close();
		if (daoQuestionsActions != null) daoQuestionsActions.close();
		if (daoUuid != null) daoUuid.close();
		if (daoTabGen != null) daoTabGen.close();
		if (daoTabGenFirstSegment != null) daoTabGenFirstSegment.close();
		if (daoTabGenExt != null) daoTabGenExt.close();
		if (daoTabGenDef != null) daoTabGenDef.close();
		if (daoTabGenAcq != null) daoTabGenAcq.close();
		if (daoGpsData != null) daoGpsData.close();
		if (daoFileToSend != null) daoFileToSend.close();
		if (daoTranslation != null) daoTranslation.close();
		if (daoScripts != null) daoScripts.close();
		if (daoParamTable != null) daoParamTable.close();
		if (daoCalendarEvents  != null) daoCalendarEvents.close();
		if (daoNotificationHistory  != null) daoNotificationHistory.close();
		if (daoAnswersExtra  != null) daoAnswersExtra.close();
	}
	
	public void deleteAllTables() {
	}	
}
