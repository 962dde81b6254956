package com.belsaro.mdc.android.sync;

import android.content.Context;

import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.DAOAnswers;
import com.belsaro.mdc.android.dao.DAOAnswersExt;
import com.belsaro.mdc.android.dao.DAOAnswersExtra;
import com.belsaro.mdc.android.dao.DAOAnswersGroups;
import com.belsaro.mdc.android.dao.DAOCalendarEvents;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerExtra;
import com.belsaro.mdc.android.model.AnswerGroup;
import com.belsaro.mdc.android.model.CalendarEvent;

import java.util.Vector;

/**
 * Serialises every modified record of five tables into one text block, with "|?|" between fields
 * and one line per item.
 */
class OutputWriter {

	private OutputWriterListener owl = null;
	private Context context = null;

	// ------------------------------------
	// Variabili usate durante la fase di
	// unload per tenere traccia dei record
	// inviati durante la sincronizzazione
	private Vector<Integer> vOfIdqSended = null;
	private Vector<Integer> vOfIdgrSended = null;
	// ------------------------------------

	public OutputWriter(Context context) {
		this.context = context;
		vOfIdgrSended = new Vector<Integer>();
		vOfIdqSended = new Vector<Integer>();
	}

	public void setOutputWriterListener(OutputWriterListener owl) {
		this.owl = owl;
	}

	public void removeOutputWriterListener() {
		owl = null;
	}

	/**
	 * The output is "VERSION=1", then sections for answers, answersext, answersgroups,
	 * answersextra and calendarevents in that order.
	 */
	public StringBuffer unloadData() {
		StringBuffer sData = new StringBuffer();

		// -------------------------------
		// -- Scrive l'header

		// Scrive la versione
		sData.setLength(0);
		sData.append("VERSION=1\n");

		// -------------------------------
		// -- Answers
		sData.append(unloadAnswers().toString());

		// -------------------------------
		// -- AnswersExt
		sData.append(unloadAnswersExt().toString());

		// -------------------------------
		// -- AnswersGroups
		sData.append(unloadAnswersGroups().toString());

		// -------------------------------
		// -- AnswersExtra
		sData.append(unloadAnswersExtra().toString());

		// -------------------------------
		// -- CalendarEvents
		sData.append(unloadCalendarEvents().toString());

		// Called once, after all sections, even when every table was empty; it receives the
		// question and group ids collected on the way.
		if (owl != null) {
			owl.onEndProcessOutRecord(vOfIdqSended, vOfIdgrSended);
		}

		return sData;
	}

	// ----------------------------------------------
	// AnswersGroups
	// ----------------------------------------------
	private StringBuffer unloadAnswersGroups() {

		StringBuffer sb = new StringBuffer();

		String sTH = ""; 		// Intestazione numero di records per tabella
		String sRO = "";		// Riga per abilitare columna RO
		String sV = "";  		// Record Values
		String sVK = ""; 		// Primary-Keys

		DAOAnswersGroups dao = AppDb.getInstance().getDAOFactory().getDAOAnswersGroups();
		Vector vData = dao.getModifiedRecord();

		// ------------------------------
		// Send Header with number of records
		sTH = "TH=answersgroups|?|" + vData.size() + "\n";
		sb.append(sTH);

		// ------------------------------
		// Send Table information
		sb.append("T=answersgroups\n");
		sb.append("TF=idq|?|idgr|?|dttimestart|?|dtttimeend\n");
		// TFT must give one type per TF name in the same order, and V must follow that order too.
		sb.append("TFT=1|?|1|?|3|?|3\n");
		sb.append("TKF=idq|?|idgr\n");
		sb.append("TKT=1|?|1\n");

		int numRecTab = 0;
		int count = vData.size();
		for (int i = 0; i < count; i++) {
			// numRecTab is 1-based, so the listener receives 1 for the first record.
			numRecTab++;
			AnswerGroup ag = (AnswerGroup) vData.elementAt(i);

			// ------------------------------
			// Send AID
			sRO = "RO=0\n";
			sb.append(sRO);

			// ------------------------------
			// Send Record
			sV = "V=" + ag.getIdq() + "|?|" + ag.getIdgr() + "|?|" + ag.getDttimestart() + "|?|" + ag.getDtttimeend() + "\n";
			sb.append(sV);

			// ------------------------------
			// Send Primary-Key
			sVK = "VK=" + ag.getIdq() + "|?|" + ag.getIdgr() + "\n";
			sb.append(sVK);

			// Emette l'evento relativo alla fine del trasferimento del record
			if (owl != null) {
				owl.onProcessOutRecord("answersgroups", numRecTab);
			}

			// One entry per group record with duplicates kept, unlike the question ids in
			// unloadAnswers.
			vOfIdgrSended.add(ag.getIdgr());
		}

		// Elimina l'elenco, almeno libera un po' di memoria
		vData.clear();

		return sb;
	}

	// ----------------------------------------------
	// Answers
	// ----------------------------------------------
	private StringBuffer unloadAnswers() {

		StringBuffer sb = new StringBuffer();

		String sTH = ""; 		// Intestazione numero di records per tabella
		String sRO = "";		// Riga per abilitare columna RO
		String sV = "";  		// Record Values
		String sVK = ""; 		// Primary-Keys

		DAOAnswers dao = AppDb.getInstance().getDAOFactory().getDAOAnswers();
		Vector vData = dao.getModifiedRecord();

		// ------------------------------
		// Send Header with number of records
		sTH = "TH=answers|?|" + vData.size() + "\n";
		sb.append(sTH);

		// ------------------------------
		// Send Table information
		sb.append("T=answers\n");
		sb.append("TF=idq|?|idgr|?|idd|?|val|?|dttime\n");
		sb.append("TFT=1|?|1|?|1|?|3|?|3\n");
		sb.append("TKF=idq|?|idgr|?|idd\n");
		sb.append("TKT=1|?|1|?|1\n");

		int numRecTab = 0;
		int count = vData.size();
		for (int i = 0; i < count; i++) {
			numRecTab++;
			Answer answer = (Answer) vData.elementAt(i);

			// ------------------------------
			// Send AID
			sRO = "RO=0\n";
			sb.append(sRO);

			// ------------------------------
			// Send Record
			sV = "V=" + answer.getIdq() + "|?|" + answer.getIdgr() + "|?|" + answer.getIdd() + "|?|" + answer.getVal() + "|?|" + answer.getDttime() + "\n";
			sb.append(sV);

			// ------------------------------
			// Send Primary-Key
			sVK = "VK=" + answer.getIdq() + "|?|" + answer.getIdgr() + "|?|" + answer.getIdd() + "\n";
			sb.append(sVK);

			// Emette l'evento relativo alla fine del trasferimento del record
			if (owl != null) {
				owl.onProcessOutRecord("answers", numRecTab);
			}

			// Tiene traccia della domanda che ho inviato

			if (vOfIdqSended.contains(answer.getIdq()) == false) { // Se non esiste nella collection
				vOfIdqSended.add(answer.getIdq());
			}
		}

		// Elimina l'elenco, almeno libera un po' di memoria
		vData.clear();

		return sb;
	}
	
	
	
	
	// ----------------------------------------------
	// CalendarEvents
	// ----------------------------------------------
	private StringBuffer unloadCalendarEvents() {

		StringBuffer sb = new StringBuffer();

		String sTH = ""; 		// Intestazione numero di records per tabella
		String sRO = "";		// Riga per abilitare columna RO
		String sV = "";  		// Record Values
		String sVK = ""; 		// Primary-Keys
		

		DAOCalendarEvents dao = AppDb.getInstance().getDAOFactory().getDAOCalendarEvents();
		Vector vData = dao.getModifiedRecord();

		// ------------------------------
		// Send Header with number of records
		sTH = "TH=calendarevents|?|" + vData.size() + "\n";
		sb.append(sTH);

		// ------------------------------
		// Send Table information
		sb.append("T=calendarevents\n");
		// TF, TFT and V each carry 24 entries in the same order, so adding or moving a column
		// means changing all three.
		sb.append("TF=eventkey|?|progressivo|?|deleted|?|sourcetabname|?|sourcereckey|?|reckey|?|tabname|?|idri|?|idi|?|title|?|description|?|idd|?|idq|?|startmillis|?|endmillis|?|color|?|custom1|?|custom2|?|custom3|?|custom4|?|custom5|?|flag1|?|flag2|?|flag3\n");
		sb.append("TFT=3|?|1|?|1|?|3|?|3|?|3|?|3|?|1|?|3|?|3|?|3|?|1|?|1|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|1|?|1|?|1\n");
		sb.append("TKF=key\n");
		sb.append("TKT=3\n");

		int numRecTab = 0;
		int count = vData.size();
		for (int i = 0; i < count; i++) {
			numRecTab++;
			CalendarEvent calendarEvent = (CalendarEvent) vData.elementAt(i);


			// ------------------------------
			// Send AID
			sRO = "RO=0\n";
			sb.append(sRO);
			
			
		
			
			// ------------------------------
			// Send Record
			sV =  "V=" +
			calendarEvent.getEventkey() + "|?|" +
			calendarEvent.getProgressivo() + "|?|" + 
			calendarEvent.getDeleted() + "|?|" +
			calendarEvent.getSourcetabname() + "|?|" + 
			calendarEvent.getSourcereckey() + "|?|" + 
			calendarEvent.getReckey() + "|?|" +
			calendarEvent.getTabname() + "|?|" +
			calendarEvent.getIdri() + "|?|" +
			calendarEvent.getIdisString() + "|?|" +
			calendarEvent.getTitle() + "|?|" + 
			calendarEvent.getDescription() + "|?|" +
			calendarEvent.getIdd() + "|?|" +
			calendarEvent.getIdq() + "|?|" + 
			calendarEvent.getStartmillis() + "|?|" +
			calendarEvent.getEndmillis() + "|?|" +
			calendarEvent.getColor() + "|?|" +
			calendarEvent.getCustom1() + "|?|" +
			calendarEvent.getCustom2() + "|?|" +
			calendarEvent.getCustom3() + "|?|" + 
			calendarEvent.getCustom4() + "|?|" +
			calendarEvent.getCustom5() + "|?|" +
			calendarEvent.getFlag1() + "|?|" +
			calendarEvent.getFlag2() + "|?|" +
			calendarEvent.getFlag3() + "\n";
			sb.append(sV);

			// ------------------------------
			// Send Primary-Key
			sVK = "VK=" + calendarEvent.getEventkey() + "\n";
			sb.append(sVK);

			// Emette l'evento relativo alla fine del trasferimento del record
			if (owl != null) {
				owl.onProcessOutRecord("calendarevents", numRecTab);
			}
			
		}

		// Elimina l'elenco, almeno libera un po' di memoria
		vData.clear();

		return sb;
	}
	
	
	
	
	
	

	// ----------------------------------------------
	// AnswersExt
	// ----------------------------------------------
	private StringBuffer unloadAnswersExt() {

		StringBuffer sb = new StringBuffer();

		String sTH = ""; 		// Intestazione numero di records per tabella
		String sRO = "";		// Riga per abilitare columna RO
		String sV = "";  		// Record Values
		String sVK = ""; 		// Primary-Keys

		DAOAnswersExt dao = AppDb.getInstance().getDAOFactory().getDAOAnswersExt();
		Vector vData = dao.getModifiedRecord();

		// ------------------------------
		// Send Header with number of records
		sTH = "TH=answersext|?|" + vData.size() + "\n";
		sb.append(sTH);

		// ------------------------------
		// Send Table information
		sb.append("T=answersext\n");
		// Same layout as answersextra: 15 fields, with the first four forming the key in the order
		// idq, idd, idgr, progressivo. This differs from answers, where idgr comes before idd.
		sb.append("TF=idq|?|idd|?|idgr|?|progressivo|?|keyval|?|Val01|?|Val02|?|Val03|?|Val04|?|Val05|?|Val06|?|Val07|?|Val08|?|Val09|?|Val10\n");
		sb.append("TFT=1|?|1|?|1|?|1|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3\n");
		sb.append("TKF=idq|?|idd|?|idgr|?|progressivo\n");
		sb.append("TKT=1|?|1|?|1|?|1\n");

		int numRecTab = 0;
		int count = vData.size();
		for (int i = 0; i < count; i++) {
			numRecTab++;
			AnswerExt answerExt = (AnswerExt) vData.elementAt(i);

			// ------------------------------
			// Send AID
			sRO = "RO=0\n";
			sb.append(sRO);

			// ------------------------------
			// Send Record
			sV = "V=" + answerExt.getIdq() + "|?|" + answerExt.getIdd() + "|?|" + answerExt.getIdgr() + "|?|" + answerExt.getProgressivo() + "|?|" + answerExt.getKeyval() + "|?|" + answerExt.getVal01() + "|?|" + answerExt.getVal02() + "|?|" + answerExt.getVal03() + "|?|" + answerExt.getVal04() + "|?|" + answerExt.getVal05() + "|?|" + answerExt.getVal06() + "|?|" + answerExt.getVal07() + "|?|" + answerExt.getVal08() + "|?|" + answerExt.getVal09() + "|?|" + answerExt.getVal10() + "\n";
			sb.append(sV);

			// ------------------------------
			// Send Primary-Key
			sVK = "VK=" + answerExt.getIdq() + "|?|" + answerExt.getIdd() + "|?|" + answerExt.getIdgr() + "|?|" + answerExt.getProgressivo() + "\n";
			sb.append(sVK);

			// Emette l'evento relativo alla fine del trasferimento del record
			if (owl != null) {
				owl.onProcessOutRecord("answersext", numRecTab);
			}
		}

		// Elimina l'elenco, almeno libera un po' di memoria
		vData.clear();

		return sb;
	}


	// ----------------------------------------------
	// AnswersExtra
	// ----------------------------------------------
	private StringBuffer unloadAnswersExtra() {

		StringBuffer sb = new StringBuffer();

		String sTH = ""; 		// Intestazione numero di records per tabella
		String sRO = "";		// Riga per abilitare columna RO
		String sV = "";  		// Record Values
		String sVK = ""; 		// Primary-Keys

		DAOAnswersExtra dao = AppDb.getInstance().getDAOFactory().getDAOAnswersExtra();
		Vector vData = dao.getModifiedRecord();

		// ------------------------------
		// Send Header with number of records
		sTH = "TH=answersextra|?|" + vData.size() + "\n";
		sb.append(sTH);

		// ------------------------------
		// Send Table information
		sb.append("T=answersextra\n");
		sb.append("TF=idq|?|idd|?|idgr|?|progressivo|?|keyval|?|Val01|?|Val02|?|Val03|?|Val04|?|Val05|?|Val06|?|Val07|?|Val08|?|Val09|?|Val10\n");
		sb.append("TFT=1|?|1|?|1|?|1|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3|?|3\n");
		sb.append("TKF=idq|?|idd|?|idgr|?|progressivo\n");
		sb.append("TKT=1|?|1|?|1|?|1\n");

		int numRecTab = 0;
		int count = vData.size();
		for (int i = 0; i < count; i++) {
			numRecTab++;
			AnswerExtra answerExtra = (AnswerExtra) vData.elementAt(i);

			// ------------------------------
			// Send AID
			sRO = "RO=0\n";
			sb.append(sRO);

			// ------------------------------
			// Send Record
			sV = "V=" + answerExtra.getIdq() + "|?|" + answerExtra.getIdd() + "|?|" + answerExtra.getIdgr() + "|?|" + answerExtra.getProgressivo() + "|?|" + answerExtra.getKeyval() + "|?|" + answerExtra.getVal01() + "|?|" + answerExtra.getVal02() + "|?|" + answerExtra.getVal03() + "|?|" + answerExtra.getVal04() + "|?|" + answerExtra.getVal05() + "|?|" + answerExtra.getVal06() + "|?|" + answerExtra.getVal07() + "|?|" + answerExtra.getVal08() + "|?|" + answerExtra.getVal09() + "|?|" + answerExtra.getVal10() + "\n";
			sb.append(sV);

			// ------------------------------
			// Send Primary-Key
			sVK = "VK=" + answerExtra.getIdq() + "|?|" + answerExtra.getIdd() + "|?|" + answerExtra.getIdgr() + "|?|" + answerExtra.getProgressivo() + "\n";
			sb.append(sVK);

			// Emette l'evento relativo alla fine del trasferimento del record
			if (owl != null) {
				owl.onProcessOutRecord("answersextra", numRecTab);
			}
		}

		// Elimina l'elenco, almeno libera un po' di memoria
		vData.clear();

		return sb;
	}

}
