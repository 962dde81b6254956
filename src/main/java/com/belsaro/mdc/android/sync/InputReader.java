package com.belsaro.mdc.android.sync;

import android.content.Context;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.ADAOFactory;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.CalendarEvent;
import com.belsaro.mdc.android.model.Config;
import com.belsaro.mdc.android.model.MdcScript;
import com.belsaro.mdc.android.model.ParamTable;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionAction;
import com.belsaro.mdc.android.model.Questionnaire;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.QuestionnairesGroups;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenAcq;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenExt;
import com.belsaro.mdc.android.model.TabGenSegment;
import com.belsaro.mdc.android.model.Translation;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Loads the server's reply, written in the same line format as OutputWriter's (VERSION, TH, T,
 * TF, TFT, TKF, TKT, RO, V, VK), into the tables through their DAOs. Received rows are written
 * as not modified, so they are not sent back. Command lines: "CMD=DELETEALL" empties the tables
 * the server fills, "CMD=ALARM" asks for the alarm, "CMD=UPDATEAPP|?|<url>" asks for an update.
 */
class InputReader {

	private static final String[] SERVER_TABLES = { "questionnaires", "questionnairesext", "questionnairesgroups", "questions", "questionsactions", "answersitems", "tabgendef", "tabgen", "tabgens1", "tabgenext", "tabgenacq", "translations", "scripts", "paramtable", "calendarevents" };

	private Context mContext = null;
	private Vector<String> mListOfTableReceived = null;
	private InputReaderListener mListener = null;

	public InputReader(Context context, Vector<String> tablesReceived) {
		mContext = context;
		mListOfTableReceived = tablesReceived;
	}

	public void setInputReaderListener(InputReaderListener listener) {
		mListener = listener;
	}

	/**
	 * Any error (unknown version, a record without its table, a failing DAO) is thrown, so the
	 * caller rolls the whole sync back.
	 */
	public void loadData(byte[] data) throws Exception {
		boolean playAlarm = false;
		boolean updateApp = false;
		String appDownloadUrl = "";

		String table = null;
		String fieldList = null;
		String keyList = null;
		int opCode = SyncClient.SYNC_OPCODE_INSERT;
		int recNum = 0;
		DAO dao = null;
		boolean versionOk = false;

		if (mListener != null) {
			mListener.onStartProcessInputData();
		}

		String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");
		for (String line : lines) {
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			int idx = line.indexOf('=');
			if (idx <= 0) {
				continue;
			}
			String tag = line.substring(0, idx);
			String value = line.substring(idx + 1);

			if (tag.equals("VERSION")) {
				if (Integer.parseInt(value.trim()) != SyncClient.SYNC_DATAFILE_VERSION) {
					throw new Exception("Unknown sync data version: " + value);
				}
				versionOk = true;
			} else if (!versionOk) {
				throw new Exception("Sync data without VERSION");
			} else if (tag.equals("CMD")) {
				StringTokenizerUtils stk = new StringTokenizerUtils(value, SyncClient.SYNC_FIELD_VALUE_SEPARATOR);
				String cmd = stk.getString(1).trim();
				if (cmd.equals("DELETEALL")) {
					if (mListener != null) {
						mListener.onDeleteAllCommand();
					}
					deleteServerTables();
				} else if (cmd.equals("ALARM")) {
					playAlarm = true;
				} else if (cmd.equals("UPDATEAPP")) {
					updateApp = true;
					appDownloadUrl = stk.getString(2).trim();
				}
			} else if (tag.equals("T")) {
				table = value.trim().toLowerCase();
				fieldList = null;
				keyList = null;
				recNum = 0;
				dao = getDAO(table);
				if (dao == null) {
					Log.println("InputReader: table skipped " + table);
				}
				if (!mListOfTableReceived.contains(table)) {
					mListOfTableReceived.add(table);
				}
			} else if (tag.equals("TF")) {
				fieldList = value;
			} else if (tag.equals("TKF")) {
				keyList = value;
			} else if (tag.equals("RO")) {
				opCode = Integer.parseInt(value.trim());
			} else if (tag.equals("V") || tag.equals("VK")) {
				if (table == null || fieldList == null) {
					throw new Exception("Sync data record without table");
				}
				// the delete is done on the keys (VK), the others on the whole record (V)
				boolean delete = (opCode == SyncClient.SYNC_OPCODE_DELETE);
				if (tag.equals("V")) {
					recNum++;
					if (mListener != null) {
						mListener.onProcessInputRecord(table, recNum);
					}
					if (dao != null && !delete) {
						dao.massiveInsertOrReplaceRecord(getModel(table, new FieldsValuesUtil(fieldList, value)), false);
					}
				} else if (dao != null && delete) {
					dao.deleteRecord(getModel(table, new FieldsValuesUtil(keyList != null ? keyList : fieldList, value)));
				}
			}
			// TH, TFT, TKT: counts and types are not needed, the models know their types
		}

		if (mListener != null) {
			mListener.onEndProcessInputData(playAlarm, updateApp, appDownloadUrl, mListOfTableReceived);
		}
	}

	// Empties the tables that the server fills; configtable keeps the app's own settings
	private void deleteServerTables() throws Exception {
		for (String table : SERVER_TABLES) {
			getDAO(table).deleteAll();
		}
	}

	private DAO getDAO(String table) {
		ADAOFactory f = AppDb.getInstance().getDAOFactory();
		switch (table) {
		case "configtable": return f.getDAOConfig();
		case "questionnaires": return f.getDAOQuestionnaires();
		case "questionnairesext": return f.getDAOQuestionnairesExt();
		case "questionnairesgroups": return f.getDAOQuestionnairesGroups();
		case "questions": return f.getDAOQuestions();
		case "questionsactions": return f.getDAOQuestionsActions();
		case "answersitems": return f.getDAOAnswersItems();
		case "tabgendef": return f.getDAOTabGenDef();
		case "tabgen": return f.getDAOTabGen();
		case "tabgens1": return f.getDAOTabGenFirstSegment();
		case "tabgenext": return f.getDAOTabGenExt();
		case "tabgenacq": return f.getDAOTabGenAcq();
		case "translations": return f.getDAOTranslation();
		case "scripts": return f.getDAOScript();
		case "paramtable": return f.getDAOParamTable();
		case "calendarevents": return f.getDAOCalendarEvents();
		default: return null;
		}
	}

	private ModelInterface getModel(String table, FieldsValuesUtil v) {
		switch (table) {
		case "configtable":
			return new Config(v.getValueString("paramname"), v.getValueString("paramvalue"));
		case "questionnaires":
			return new Questionnaire(v.getValueInt("idq"), v.getValueString("descrizione"), v.getValueString("lang"), v.getValueInt("enable"));
		case "questionnairesext":
			return new QuestionnaireExt(v.getValueInt("idq"), v.getValueString("img"), v.getValueInt("flag1"), v.getValueInt("flag2"), v.getValueInt("flag3"), v.getValueString("flag4"), v.getValueString("flag5"));
		case "questionnairesgroups":
			return new QuestionnairesGroups(v.getValueString("descrizione"), v.getValueString("flag4"), v.getValueString("flag5"), v.getValueString("idqlist"), v.getValueString("img"), v.getValueInt("flag1"), v.getValueInt("flag2"), v.getValueInt("flag3"), v.getValueInt("idqg"));
		case "questions":
			return new Question(v.getValueInt("idq"), v.getValueInt("idd"), v.getValueString("descrizione"), v.getValueInt("tipo"), v.getValueInt("idri"), v.getValueInt("qorder"), v.getValueString("valdef"), v.getValueInt("required"), v.getValueString("condizioneval"), v.getValueString("condizione"), v.getValueString("condizionep1"), v.getValueString("condizionep2"), v.getValueString("azione"), v.getValueString("azioneelse"), v.getValueString("azionep1"), v.getValueString("azionep2"), v.getValueString("azioneelsep1"), v.getValueString("azioneelsep2"));
		case "questionsactions":
			return new QuestionAction(v.getValueString("action"), v.getValueString("actionp1"), v.getValueString("actionp2"), v.getValueString("custom1"), v.getValueString("custom10"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("custom6"), v.getValueString("custom7"), v.getValueString("custom8"), v.getValueString("custom9"), v.getValueString("descrizione"), v.getValueString("img"), v.getValueInt("ida"), v.getValueInt("idd"), v.getValueInt("idq"));
		case "answersitems":
			return new AnswerItem(v.getValueString("descrizione"), v.getValueString("varreturn"), v.getValueInt("idi"), v.getValueInt("idri"), v.getValueInt("itemorder"));
		case "tabgendef":
			return new TabGenDef(v.getValueString("tabname"), v.getValueString("tabdesc"), v.getValueInt("flag1"), v.getValueInt("flag2"), v.getValueInt("flag3"), v.getValueString("flag4"), v.getValueString("flag5"), v.getValueInt("idxvalkey"), v.getValueString("descval01"), v.getValueString("descval02"), v.getValueString("descval03"), v.getValueString("descval04"), v.getValueString("descval05"), v.getValueString("descval06"), v.getValueString("descval07"), v.getValueString("descval08"), v.getValueString("descval09"), v.getValueString("descval10"), v.getValueString("descval11"), v.getValueString("descval12"), v.getValueString("descval13"), v.getValueString("descval14"), v.getValueString("descval15"), v.getValueString("descval16"), v.getValueString("descval17"), v.getValueString("descval18"), v.getValueString("descval19"), v.getValueString("descval20"));
		case "tabgen":
			return new TabGen(v.getValueString("tabname"), v.getValueString("reckey"), v.getValueString("val01"), v.getValueString("val02"), v.getValueString("val03"), v.getValueString("val04"), v.getValueString("val05"), v.getValueString("val06"), v.getValueString("val07"), v.getValueString("val08"), v.getValueString("val09"), v.getValueString("val10"), v.getValueString("val11"), v.getValueString("val12"), v.getValueString("val13"), v.getValueString("val14"), v.getValueString("val15"), v.getValueString("val16"), v.getValueString("val17"), v.getValueString("val18"), v.getValueString("val19"), v.getValueString("val20"));
		case "tabgens1":
			return new TabGenSegment(v.getValueString("s1_reckey"), v.getValueString("s1_rectype"), v.getValueString("s1_tabname"), v.getValueInt("s1_isupdated"), v.getValueString("s1_val01"), v.getValueString("s1_val02"), v.getValueString("s1_val03"), v.getValueString("s1_val04"), v.getValueString("s1_val05"), v.getValueString("s1_val06"), v.getValueString("s1_val07"), v.getValueString("s1_val08"), v.getValueString("s1_val09"), v.getValueString("s1_val10"));
		case "tabgenext":
			return new TabGenExt(v.getValueString("tabname"), v.getValueString("reckey"), v.getValueString("defvalue"), v.getValueInt("idd"), v.getValueInt("flag1"), v.getValueInt("flag2"), v.getValueInt("flag3"), v.getValueString("flag4"), v.getValueString("flag5"));
		case "tabgenacq":
			return new TabGenAcq(v.getValueString("custom1"), v.getValueString("custom10"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("custom6"), v.getValueString("custom7"), v.getValueString("custom8"), v.getValueString("custom9"), v.getValueString("descrizione"), v.getValueInt("acqorder"), v.getValueInt("idacq"), v.getValueInt("idgracq"), v.getValueInt("readonly"), v.getValueInt("tipo"));
		case "translations":
			return new Translation(v.getValueString("custom1"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("lang"), v.getValueString("translation"), v.getValueInt("id"), v.getValueInt("idt"), v.getValueInt("tipo"));
		case "scripts":
			return new MdcScript(v.getValueString("custom1"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("script"), v.getValueInt("idd"), v.getValueInt("idq"), v.getValueInt("idref"), v.getValueInt("type"));
		case "paramtable":
			// no long getter: custom6..8 go through the double one
			return new ParamTable(v.getValueString("custom1"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("paramcategory"), v.getValueString("paramname"), v.getValueString("paramvalue"), (long) v.getValueDouble("custom6"), (long) v.getValueDouble("custom7"), (long) v.getValueDouble("custom8"), v.getValueDouble("custom10"), v.getValueDouble("custom9"));
		case "calendarevents":
			return new CalendarEvent(v.getValueString("color"), v.getValueString("custom1"), v.getValueString("custom2"), v.getValueString("custom3"), v.getValueString("custom4"), v.getValueString("custom5"), v.getValueString("description"), v.getValueString("endmillis"), v.getValueString("eventkey"), v.getValueString("idi"), v.getValueString("reckey"), v.getValueString("sourcereckey"), v.getValueString("sourcetabname"), v.getValueString("startmillis"), v.getValueString("tabname"), v.getValueString("title"), v.getValueInt("deleted"), v.getValueInt("flag1"), v.getValueInt("flag2"), v.getValueInt("flag3"), v.getValueInt("idd"), v.getValueInt("idq"), v.getValueInt("idri"), v.getValueInt("progressivo"));
		default:
			return null;
		}
	}
}
