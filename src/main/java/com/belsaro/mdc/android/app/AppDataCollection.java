/*
 * Keeps the state of one questionnaire interview in a process-wide singleton: the ordered
 * questions, the path of visible steps taken, the current question, the answer group and a timeout
 * timer. startNewDataCollection or startDraftDataCollection opens an interview. nextQuestion and
 * prevQuestion then move through it, with nextQuestion running the branching rules of functional
 * questions between visible ones. storeDataCollection writes the answers to the database, and
 * storeDraftDataCollection serializes the state to a file so it can be resumed. The timer calls
 * the registered listener when the interview runs too long, and the status field tells callers
 * whether an interview is open.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.dao.DAOAnswers;
import com.belsaro.mdc.android.dao.DAOAnswersExt;
import com.belsaro.mdc.android.dao.DAOQuestionnairesDrafts;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerExtra;
import com.belsaro.mdc.android.model.AnswerGroup;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.advancedfeatures.location.model.LocationData;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireDraft;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenAcq;
import com.belsaro.mdc.android.model.TabGenExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

/**
 * Only one instance exists at a time: getInstance creates it, and readObject replaces it with the
 * deserialized one. The fields below are exactly what writeObject and readObject persist, apart
 * from the timer and the listener.
 */
public class AppDataCollection implements Serializable {


	private static final long serialVersionUID = 1715573310875973767L;

	/**
	 * Loaded by id when an interview starts; its id becomes the idq of every stored answer, and
	 * its last access time is part of the summary file name.
	 */
	private AExtQuestionnaire 			currentQuestionnaire		= null;
	/**
	 * Question that nextQuestion is evaluating; it can be a functional question while rules run,
	 * and getVisualizedQuestion uses its position as the end of the visited path.
	 */
	private Question					currentQuestion				= null;
	/**
	 * Question shown to the user; nextQuestion copies it into currentQuestion before moving on,
	 * and prevQuestion moves only this one.
	 */
	private Question					currentQuestionView			= null;
	/**
	 * Database record of this interview; its id and end time stamp are set or read when the
	 * answers are stored.
	 */
	private AnswerGroup					currentAnswerGroup			= null;
	/**
	 * Every question of the questionnaire in the order the DAO returned them; all idx fields below
	 * are positions in this vector.
	 */
	private Vector<Question>			vOfSortedQuestions			= null;
	/**
	 * Question id to question, used to resolve "Q_n" references in conditions.
	 */
	private Hashtable<Integer,Question>	hsIddQuestions				= null;
	/**
	 * List position to question id, filled when an interview starts and carried through
	 * serialization.
	 */
	private Hashtable<Integer,Integer> 	hsQuestionsIDs				= null;
	/**
	 * Step number to list position for each visible question reached. Its values are the test for
	 * "this question was visited" in getVisualizedQuestion and storeDataCollection.
	 */
	private Hashtable<Integer,Integer> 	hsStepIdx					= null;
	/**
	 * Number of the visible step now shown; nextQuestion increments it and prevQuestion decrements
	 * it.
	 */
	private int 						idxCurrentStep				= 0;
	private int 						idxCurrentQuestion			= 0;
	private int 						idxCurrentQuestionView		= 0;
	/**
	 * Last valid position in vOfSortedQuestions, that is its size minus one; nextQuestion never
	 * moves past it.
	 */
	private int							idxLastQuestion				= 0;
	/**
	 * Id of the answer group, taken from the "answersgroup" sequence of the UUID DAO.
	 */
	private int							currentIterviewID			= 0;

	/**
	 * Becomes IN_PROGRESS only at the end of a successful start, and CLOSED on abort, store or
	 * draft.
	 */
	private int 						dataCollectionStatus		= STATUS_DATACOLLECTION_CLOSED;	
	public static final int 			STATUS_DATACOLLECTION_IN_PROGRESS	= 1;	
	public static final int 			STATUS_DATACOLLECTION_CLOSED		= 2;	

	/**
	 * Set from the action parameter by MSGBLOCK and MSGINFO actions, for the caller to show.
	 */
	private String						messageBoxText					= "";



	/**
	 * Step at which the user first sees a question; prevQuestion cannot go below it. It is above 0
	 * when the questionnaire begins with functional questions.
	 */
	private	int							idxFirstStep					= 0;

	/**
	 * Codes that nextQuestion returns; NEXT_GOTO, NEXT_MSGINFO and NEXT_OK advance, the others
	 * stop on the current question.
	 */
	public static final int             NEXT_OK							= 1;
	public static final int             NEXT_MSGBLOCK					= 3;
	public static final int             NEXT_MSGINFO					= 4;
	public static final int             NEXT_ENDQOK						= 5;
	public static final int             NEXT_ENDQNOOK					= 6;
	public static final int				NEXT_ANSWERALREADYEXIST			= 8;   
	public static final int             NEXT_GOTO						= 50;

	/**
	 * Action names matched against a question's action and else-action fields in doAction.
	 */
	private static final String			AZIONE_GOTO						= "GOTO";
	private static final String			AZIONE_ENDQOK					= "ENDQOK";
	private static final String			AZIONE_ENDQNOOK					= "ENDQNOOK";
	private static final String			AZIONE_MSGBLOCK					= "MSGBLOCK";
	private static final String			AZIONE_MSGINFO					= "MSGINFO";

	/**
	 * Condition names matched against a functional question's condition in nextQuestion.
	 */
	private static final String			CONDIZIONE_IFEQUAL				= "IFEQUAL";
	private static final String			CONDIZIONE_IFNOTEQUAL			= "IFNOTEQUAL";
	private static final String			CONDIZIONE_GREATER				= "GREATER";
	private static final String			CONDIZIONE_LESS					= "LESS";
	private static final String			CONDIZIONE_BETWEEN				= "BETWEEN";
	private static final String			CONDIZIONE_CONTAINS				= "CONTAINS";
	private static final String 		CONDIZIONE_EXISTINTABLE			= "EXISTINTABLE";
	private static final String			CONDIZIONE_ALWAYS				= "ALWAYS";

	private static final boolean 		ENABLE_JS 						= true;


	/**
	 * In a lookup answer "||" is part of one key, so it is swapped with LOOKUP_APP_SEPARATOR
	 * before the text is split on "|" and swapped back after.
	 */
	public static final String	LOOKUP_RECORD_SEPARATOR 	= "/^0^/";
	public static final String 	LOOKUP_RECORD_KEY_START 	= "/^TGK=";
	public static final String 	LOOKUP_RECORD_KEY_END 		= "TGK^/";
	public static final String 	LOOKUP_KEY_FIELD_VALUE_SEPARATOR	= "||";
	public static final String 	LOOKUP_APP_SEPARATOR				= "<<>>";

	/**
	 * When the second CONTAINS parameter starts with this prefix (compared in lower case), the
	 * prefix is removed and whole lookup keys are matched.
	 */
	private static final String PREFIX_LOOKUP_FIND_EQUAL_VALUE  	= "EQUALS_";

	/**
	 * Stored as the answer value when the real data lives in the extended answer rows;
	 * getTabgenKeyInAnswerOfQuestion recognises it when reading answers back.
	 */
	private static final String ANSWER_VALUE_FOR_ANSWERS_EXT		= "[[#ext#]]";

	/**
	 * Marker followed by a question id inside a question description; getCurrentQuestion replaces
	 * it with that question's answer.
	 */
	private static final String REPLACE_VALUE_IN_DESCR_MARKER		= "$VALOF_";


	/**
	 * One-shot timer for the interview timeout; null when none is pending.
	 */
	private Timer 						tmrTimeOut						= null;

	private AppDataCollectionListener	cil								= null;

	/**
	 * Set by getInstance on first use and by readObject after a draft or test restore.
	 */
	private static AppDataCollection 	me								= null;

	private AppDataCollection() {
		_init(true);
	}

	/**
	 * With create set, allocates the empty collections. readObject passes false because it
	 * replaces every collection with the one read from the stream.
	 */
	private void _init(boolean create) {
		if (create) {
			this.vOfSortedQuestions			= new Vector<Question>();
			this.hsIddQuestions				= new Hashtable<Integer, Question>();
			this.hsQuestionsIDs				= new Hashtable<Integer,Integer>();
			this.hsStepIdx					= new Hashtable<Integer,Integer>();
		}

		Log.println("AppDataCollection - " + ((create)? "Created" : "Initialized") + " succesfuly."); 
	}

	/**
	 * Creates the instance lazily on first call; after a restore the instance that read the stream
	 * is returned.
	 */
	public static AppDataCollection getInstance() {
		if (me==null) {
			me = new AppDataCollection();
		}

		return AppDataCollection.me;
	}

	/**
	 * Writes the state to memory with the same writeObject used for drafts, so a test can check
	 * the round trip.
	 */
	public ByteArrayOutputStream _testSerialize() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(out);
		writeObject(oos);
		oos.close();
		return out;
	}

	/**
	 * Reads the bytes back into this instance, which also restarts the timer and makes this
	 * instance the singleton.
	 */
	public void _testDeserialize(ByteArrayOutputStream out) throws Exception {
		byte[] pickled = out.toByteArray();
		InputStream in = new ByteArrayInputStream(pickled);
		ObjectInputStream ois = new ObjectInputStream(in);
		readObject(ois);
	}

	// Field order must match writeObject
	@SuppressWarnings({ "unchecked" })
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

		// Only logs here, since every collection is about to be replaced from the stream.
		_init(false);

		this.currentQuestionnaire 		= (AExtQuestionnaire)aInputStream.readObject();
		this.currentQuestion 			= (Question)aInputStream.readObject();
		this.currentQuestionView 		= (Question)aInputStream.readObject();
		this.currentAnswerGroup 		= (AnswerGroup)aInputStream.readObject();
		this.vOfSortedQuestions 		= (Vector<Question>) aInputStream.readObject();
		this.hsIddQuestions 			= (Hashtable<Integer,Question>) aInputStream.readObject();
		this.hsQuestionsIDs 			= (Hashtable<Integer,Integer>) aInputStream.readObject();
		this.hsStepIdx 					= (Hashtable<Integer,Integer>) aInputStream.readObject();
		// writeObject stores the int fields as boxed Integer objects, so each is cast back and
		// unboxed here.
		this.idxCurrentStep 			= (Integer)aInputStream.readObject();
		this.idxCurrentQuestion 		= (Integer)aInputStream.readObject();
		this.idxCurrentQuestionView 	= (Integer)aInputStream.readObject();
		this.idxLastQuestion 			= (Integer)aInputStream.readObject();
		this.currentIterviewID			= (Integer)aInputStream.readObject();
		this.dataCollectionStatus 		= (Integer)aInputStream.readObject();
		this.messageBoxText 			= (String)aInputStream.readObject();
		this.idxFirstStep 				= (Integer)aInputStream.readObject();

		// The "interviewtimeout" parameter is in seconds, so 300 gives 300000 ms. A value of 0 or
		// below leaves no timer running.
		int datacollectionTimeoutMs		= AppParams.getInstance().getIntValue("interviewtimeout") * 1000;
		if (datacollectionTimeoutMs > 0) this.startTimeoutTimer(datacollectionTimeoutMs);

		// The restored object becomes the one getInstance returns.
		AppDataCollection.me = this;
	}

	/**
	 * Writes the fields one by one in a fixed order that readObject reads back; the timer and the
	 * listener are not written.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException { 
		
		Log.println("Serializing data collection... start");
		
	    aOutputStream.writeObject(this.currentQuestionnaire);
	    aOutputStream.writeObject(this.currentQuestion);
	    aOutputStream.writeObject(this.currentQuestionView);
	    aOutputStream.writeObject(this.currentAnswerGroup);
	    aOutputStream.writeObject(this.vOfSortedQuestions);
	    aOutputStream.writeObject(this.hsIddQuestions);
	    aOutputStream.writeObject(this.hsQuestionsIDs);
	    aOutputStream.writeObject(this.hsStepIdx);
	    // The int fields are autoboxed to Integer here, which is the type readObject casts to.
	    aOutputStream.writeObject(this.idxCurrentStep);
	    aOutputStream.writeObject(this.idxCurrentQuestion);
	    aOutputStream.writeObject(this.idxCurrentQuestionView);
	    aOutputStream.writeObject(this.idxLastQuestion);
	    aOutputStream.writeObject(this.currentIterviewID);
	    aOutputStream.writeObject(this.dataCollectionStatus);
	    aOutputStream.writeObject(this.messageBoxText);	    
	    aOutputStream.writeObject(this.idxFirstStep);  	
		
		Log.println("Serializing data collection... done");
	}





	/**
	 * Takes the question's action and parameter, or its else-action and else-parameter when doElse
	 * is true, and maps them to a result. The result starts as "advance with NEXT_OK", so an
	 * unknown action name advances to the next question in order.
	 */
	private DoActionData doAction(boolean doElse) {

		String azione = null;

		if (doElse) azione = this.currentQuestion.getAzioneelse();
		else 		azione = this.currentQuestion.getAzione();

		String p1 = null;

		if (doElse) p1 = this.currentQuestion.getAzioneelsep1();
		else 		p1 = this.currentQuestion.getAzionep1();

		DoActionData Ret = new DoActionData(true, NEXT_OK, p1);

		// GOTO keeps advancing; the parameter is the id of the target question, which nextQuestion
		// looks up.
		if (azione.equals(AZIONE_GOTO)) {
			Ret.setNext(true);
			Ret.setCode(NEXT_GOTO);
		}
		else if (azione.equals(AZIONE_ENDQOK)) {
			// Both end actions stop on the current question; the caller decides from the code
			// whether the interview ended well.
			Ret.setNext(false);
			Ret.setCode(NEXT_ENDQOK);
		}
		else if (azione.equals(AZIONE_ENDQNOOK)) {
			Ret.setNext(false);
			Ret.setCode(NEXT_ENDQNOOK);
		}
		else if (azione.equals(AZIONE_MSGBLOCK)) {
			// MSGBLOCK stops on the current question and leaves the text for getMessageBoxText;
			// MSGINFO below stores the text but still advances.
			this.messageBoxText = p1;
			Ret.setNext(false);
			Ret.setCode(NEXT_MSGBLOCK);
		}
		else if (azione.equals(AZIONE_MSGINFO)) {
			this.messageBoxText = p1;
			Ret.setNext(true);
			Ret.setCode(NEXT_MSGINFO);
		}

		return Ret;
	}



	/**
	 * Cancels and drops any pending timer; calling it with no timer does nothing.
	 */
	private void cancelTimeoutTimer() {
		if (this.tmrTimeOut != null) {
			this.tmrTimeOut.cancel();
			this.tmrTimeOut = null;
		}
	}

	/**
	 * Cancels first, so at most one timeout is pending at a time.
	 */
	private void startTimeoutTimer(int intervalMs) {
		this.cancelTimeoutTimer();

		this.tmrTimeOut = new Timer();
		this.tmrTimeOut.schedule(new TmrTimeOutTask(), intervalMs);		
	}

	/**
	 * Runs on the background thread of java.util.Timer. It fires the listener only when one is
	 * set, and cancels the timer first so the timeout is reported once.
	 */
	private class TmrTimeOutTask extends TimerTask {
		@Override
		public void run() {

			if (cil != null) {
				cancelTimeoutTimer();
				cil.onDataCollectionTimeout();
			}
		}		
	}



	/**
	 * Builds a summary from the rows of every visited question and writes it as a PDF into the
	 * app's private files directory. Any failure is only logged.
	 */
	private void saveSummaryHtmlFile() {
		try {
			Context ctx = App.getInstance().getApplicationContext();

			AppDataCollectionSummary summary = new AppDataCollectionSummary(App.getInstance());

			Vector<Question> vVisualizedQ = this.getVisualizedQuestion();
			for (Question q : vVisualizedQ) {
				// A question can return null rows; these are skipped.
				for (AppDataCollectionSummary.SummaryRow summaryRow : q.getSummaryRow()) {
					if (summaryRow!=null) summary.addContent(summaryRow);
				}
			}


			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// The name is questionnaire id, today's date, answer group id and last access time in
			// milliseconds, so questionnaire 4 with group 17 gives "4_<yyyyMMdd>_17_<millis>.pdf".
			String fileName = currentQuestionnaire.getIdq() + "_" + sdf.format(new Date()) + "_" + getCurrentIdgr() + "_" + currentQuestionnaire.getLastAccessTime().getTime();
			File fPdf = new File(ctx.getFilesDir(), fileName + ".pdf");
			summary.getSummary().getPdfSummaryFile(fPdf);

		} catch (Exception E) {
			Log.printException(this, E);
		}
	}



	/**
	 * Listener for the timeout; it is not serialized, so it stays registered after a draft is
	 * restored.
	 */
	public void setDataCollectionListener(AppDataCollectionListener cil) {
		this.cil = cil;
	}


	/**
	 * Resets the navigation state, loads the questionnaire and its questions, and opens a new
	 * answer group. It leaves the status IN_PROGRESS only if every step succeeds; on an exception
	 * the status stays CLOSED from the abort at the start.
	 */
	public void startNewDataCollection(int idq, long startTimeStamp) throws Exception {

		// Cancels any timer left from the previous interview.
		this.abortDataCollection();

		this.vOfSortedQuestions.clear();
		this.hsIddQuestions.clear();
		this.hsQuestionsIDs.clear();
		this.hsStepIdx.clear();

		this.idxCurrentQuestion		= 0;
		this.idxCurrentQuestionView	= 0;
		this.idxLastQuestion		= 0;
		this.idxCurrentStep			= 0;

		this.messageBoxText			= "";

		// A new answer group id is drawn for each interview.
		this.currentIterviewID 		= AppDb.getInstance().getDAOFactory().getDaoUuid().getNext("answersgroup");

		this.currentQuestionnaire	= AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().getRecord(idq);			
		// The access time is saved back to the questionnaire record straight away.
		this.currentQuestionnaire.setLastAccessTime(new Date());
		AppDb.getInstance().getDAOFactory().getDAOQuestionnaires().updateRecord(currentQuestionnaire, true);

		this.currentAnswerGroup			= new AnswerGroup(idq, this.currentIterviewID, String.valueOf(startTimeStamp), "0");
		
		boolean firstIsMacroTipoFunzionale = false;

		Vector vq = AppDb.getInstance().getDAOFactory().getDAOQuestions().getQuestionsOfQuestionnaire(idq);		
		int numOfQuestions = vq.size();

		// Setting the size first lets each question go to the same position it had in the DAO's
		// list.
		vOfSortedQuestions.setSize(numOfQuestions);
		for (int i=0;i<numOfQuestions;i++) {
			Question q = (Question)(vq.elementAt(i));
			vOfSortedQuestions.setElementAt(q,i);
			hsIddQuestions.put(q.getIdd(),q);
			// Step 0 always maps to position 0, whether or not that first question is functional.
			if (i==0) {
				if (q.getMacroTipo() == QuestionType.MACRO_TIPO_FUNZIONE) firstIsMacroTipoFunzionale = true;
				else 						firstIsMacroTipoFunzionale = false;

				this.currentQuestion 		= q;
				this.currentQuestionView 	= this.currentQuestion;
				this.hsStepIdx.put(this.idxCurrentStep, i);
			}
			hsQuestionsIDs.put(i,q.getIdd());
		}

		this.idxLastQuestion = this.vOfSortedQuestions.size() - 1;

		// When the first question is functional, its rules run now so the first question shown is
		// the first visible one they lead to.
		if (firstIsMacroTipoFunzionale) nextQuestion(-1);

		// Recorded after that run so prevQuestion cannot step back into the functional questions
		// at the start.
		this.idxFirstStep		= this.idxCurrentStep;

		int datacollectionTimeoutMs		= AppParams.getInstance().getIntValue("interviewtimeout") * 1000;
		if (datacollectionTimeoutMs > 0) this.startTimeoutTimer(datacollectionTimeoutMs);

		dataCollectionStatus = STATUS_DATACOLLECTION_IN_PROGRESS;

	}


	/**
	 * Resumes an interview saved by storeDraftDataCollection. The draft row is deleted, the file
	 * is read into this instance through readObject, and then the file is deleted.
	 */
	public void startDraftDataCollection(QuestionnaireDraft draft, long startTimeStamp) throws Exception {

		this.abortDataCollection();

		DAOQuestionnairesDrafts daoDraft = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts(); 
		daoDraft.deleteRecord(draft);

		String draftFileName = draft.getDraftFileName();
		FileInputStream fis = App.getInstance().openFileInput(draftFileName);		
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(fis);
			// readObject replaces every field of this instance, restarts the timeout timer and
			// makes this instance the singleton.
			this.readObject(ois);
		} finally {
			if (ois != null) ois.close();
			fis.close();
		}

		App.getInstance().deleteFile(draftFileName);		

		dataCollectionStatus = STATUS_DATACOLLECTION_IN_PROGRESS;
	}

	


	public int getCurrentIdgr() {
		return this.currentIterviewID;
	}

	public AExtQuestionnaire getCurrentQuestionnaire() {
		return this.currentQuestionnaire;		
	}

	/**
	 * Returns the question to show after filling in what it needs: its answer items, its
	 * acquisition records, and any description marker replaced by an earlier answer. Loading
	 * errors are only logged, and the question is returned anyway.
	 */
	public Question getCurrentQuestion() {

		try {
			// Answer items are loaded once, and only when the question has a non-zero item set id.
			if (this.currentQuestionView.getIdri()!=0) {
				if (this.currentQuestionView.getAvailableAnswerItems() == null) {
					Vector availableAnswerItems = AppDb.getInstance().getDAOFactory().getDAOAnswersItems().getAvailableAnswerItems(this.currentQuestionView.getIdri());
					this.currentQuestionView.setAvailableAnswerItems(availableAnswerItems);
				}
			}

			if (this.currentQuestionView.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA || this.currentQuestionView.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || this.currentQuestionView.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ ) {
				int idgracq = 0;
				// For these grid and acquisition types the action parameter holds the acquisition
				// group id; a non-numeric value leaves it at 0.
				try {idgracq = Integer.parseInt(this.currentQuestionView.getAzionep1()); 
				}catch (NumberFormatException nEx) {}; 
				if (this.currentQuestionView.getAvailableTabGenAcq() == null) {
					Vector avaiableTabGenAcq = AppDb.getInstance().getDAOFactory().getDAOTabGenAcq().getAvailableTabGenAcq(idgracq);					
					this.currentQuestionView.setAvailableTabGenAcq(avaiableTabGenAcq);
				}
			}


		} catch (Exception E) {
			Log.printException(this, E);
		}




		if (currentQuestionView != null) {
			// Works from the original description each time, so the marker is still there on later
			// calls and picks up a changed answer.
			String qDescr = this.currentQuestionView.getOriginalDesc();
			int valOfStartIdx = qDescr.indexOf(REPLACE_VALUE_IN_DESCR_MARKER);
			if (valOfStartIdx >= 0) {
				int startIdd = valOfStartIdx + REPLACE_VALUE_IN_DESCR_MARKER.length();
				int endIdd = qDescr.indexOf(" ", startIdd);
				// Each delimiter is tried in turn in the order listed, and the first one found
				// anywhere after the marker is taken; the id then ends at the first non-digit
				// before that point. Example: "Age of
				// $VALOF_12 now" gives "12".
				if (endIdd < startIdd) endIdd = qDescr.indexOf(":", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("?", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf(".", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf(",", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf(";", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("-", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("_", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("/", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("\\", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.indexOf("\n", startIdd);
				if (endIdd < startIdd) endIdd = qDescr.length();
				for (int k = startIdd; k < endIdd; k++) if (!Character.isDigit(qDescr.charAt(k))) { endIdd = k; break; }

				try {
					// Only the first marker's id is parsed, but replace swaps every occurrence of
					// that marker. An unanswered question yields "", which just removes the
					// marker. On an error the description is set back unchanged.
					int idd = NumberUtils.convertStringToInteger(qDescr.substring(startIdd, endIdd));
					if (idd > 0) {
						String aVal = getAnswerValueOfQuestion(idd);
						qDescr = qDescr.replace(REPLACE_VALUE_IN_DESCR_MARKER + idd, aVal);
					}	

				} catch (Exception e) {
					Log.println("Error to replace " + REPLACE_VALUE_IN_DESCR_MARKER + " in question: " + this.currentQuestionView);
				}

				this.currentQuestionView.setDesc(qDescr);
			}
		}


		return this.currentQuestionView;
	}

	public String getMessageBoxText() {
		return this.messageBoxText;
	}

	/**
	 * Result of nextQuestion. In the shown code nextQuestion always sets param1 to -1 and param2
	 * to null, so only the code carries information.
	 */
	public class NextReturnData {
		private int returnCode;
		private int returnParam1;
		private String returnParam2;

		public NextReturnData(int returnCode, int returnParam1, String returnParam2) {
			this.returnCode = returnCode;
			this.returnParam1 = returnParam1;
			this.returnParam2 = returnParam2;
		}

		public int getReturnCode() {
			return returnCode;
		}
		public int getReturnParam1() {
			return returnParam1;
		}
		public String getReturnParam2() {
			return returnParam2;
		}
	}


	/**
	 * Moves from the shown question to the next visible one. forceNextIdd, when 0 or more, jumps
	 * once to the question with that id in place of the sequential next. Functional questions met
	 * on the way are not shown: each runs its condition, takes the then- or else-action, and
	 * either continues the walk or stops it. The code returned is the one from the last functional
	 * question evaluated, or NEXT_OK when none was.
	 */
	public NextReturnData nextQuestion(int forceNextIdd) {


		int iReturnCode = NEXT_OK;
		int iReturnParam1 = -1;
		String sReturnParam2 = null;

		boolean nextIsMacroTipoFunzionale = true;
		boolean doNext = true;

		DoActionData doActionData = null;
		// Starts from the question on screen, which after prevQuestion may be earlier than where
		// the last walk ended.
		this.currentQuestion 		= this.currentQuestionView;
		this.idxCurrentQuestion		= this.idxCurrentQuestionView;

		String currentAnswerVal 		= "";
		Vector<AnswerExt> currentAnswerValExt 	= new Vector<AnswerExt>();

		// An unanswered question throws here; the empty defaults then stand. These values belong
		// to the question shown at entry, and functional questions without a "Q_" or "V_" value
		// compare against them.
		try {
			currentAnswerVal 		= StringUtils.trim(this.currentQuestion.getAnswer().getVal());
			currentAnswerValExt		= this.currentQuestion.getListOfAnswersExt();
		} catch (Exception e) {
			Log.println("AppDataCollection.nextQuestion(): Question " + this.currentQuestion.getIdd() + " value is null.");
		}		
		Log.println("AppDataCollection.nextQuestion() currentAnswerVal: " + currentAnswerVal);
		Log.println("AppDataCollection.nextQuestion() currentAnswerValExt: " + currentAnswerValExt);

		// Functional questions (macro type 10) are evaluated and skipped until a visible question is reached
		while (nextIsMacroTipoFunzionale) {
			nextIsMacroTipoFunzionale = false;

			boolean doCondizione = true;

			if (this.currentQuestion.getMacroTipo() == QuestionType.MACRO_TIPO_FUNZIONE) doCondizione = true;
			else doCondizione = false;

			if (doCondizione) {

				Question questionToCheck 				= null;
				String answerValToCheck 				= currentAnswerVal;
				Vector<AnswerExt> answerValExtToCheck 	= currentAnswerValExt;

				// "Q_12" compares against the answer of question 12 in place of the shown
				// question's answer.
				if (this.currentQuestion.getCondizioneval().startsWith("Q_")) {
					int idd = NumberUtils.convertStringToInteger(this.currentQuestion.getCondizioneval().substring(2),0);
					if (idd>0) {
						questionToCheck = hsIddQuestions.get(idd);
						try {
							answerValExtToCheck = questionToCheck.getListOfAnswersExt();
						} catch (Exception e) {
							answerValExtToCheck = new Vector<AnswerExt>();
						}
						

						// For a calendar question whose event table is not the master, the value
						// sits in the second extended answer between the first "|-|" and the last
						// "|", so "a|-|K5|" gives "K5".
						if (questionToCheck.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && !questionToCheck.isCalendarEventTableIsMaster()) {
							try {
								if (answerValExtToCheck.size()>1) {
									String extVal01 = answerValExtToCheck.get(1).getVal01();
									int startIdx = extVal01.indexOf("|-|") + 3;
									int endIdx = extVal01.lastIndexOf("|");
									answerValToCheck = extVal01.substring(startIdx, endIdx);
								}
							} catch (Exception e) {
								answerValToCheck = "";
							}

						} else {
							answerValToCheck = "";
							try {
								answerValToCheck = StringUtils.trim(questionToCheck.getAnswer().getVal());
							} catch (Exception e) {
							}
						}
					}
				} else if (this.currentQuestion.getCondizioneval().startsWith("V_")) {
					answerValToCheck = this.currentQuestion.getCondizioneval().substring(2);
					answerValExtToCheck = new Vector<AnswerExt>();
				}

				String condizione = this.currentQuestion.getCondizione();
				// An empty condition leaves doNext and doActionData as an earlier pass left them.
				if (!condizione.equals("")) {
					if (condizione.equals(CONDIZIONE_IFEQUAL)) {
						String sParam1 = this.currentQuestion.getCondizionep1();

						// The first parameter can name another question, "Q_12", or a field of
						// that question's lookup record, "Q_12:val3".
						if (sParam1.startsWith("Q_")) {
							String sourceFieldName = "";
							int idd = 0;

							if (sParam1.contains(":")) {
								idd = NumberUtils.convertStringToInteger(sParam1.substring(2, sParam1.indexOf(":")), 0);
								sourceFieldName = sParam1.substring(sParam1.indexOf(":")+1);
							} else {
								idd = NumberUtils.convertStringToInteger(sParam1.substring(2),0);	
							}

							if (idd>0) {
								questionToCheck = hsIddQuestions.get(idd);
								try {

									if (sourceFieldName.length()>0) {
										String lookupTableName = questionToCheck.getLookupTableName();
										if (questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && questionToCheck.isCalendarEventTableIsMaster()) {
											lookupTableName = questionToCheck.getCalendarEventsTableName();
										}

										String key = questionToCheck.getAnswer().getVal();										
										// "val3" gives field index 3 of the lookup record keyed by
										// question 12's answer.
										int idxVal = NumberUtils.convertStringToInteger(sourceFieldName.substring(3), 0);

										TabGen tg =  null;
										try {
											tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(lookupTableName, key);
											if (tg != null) sParam1 = tg.getVal(idxVal);

										} catch (Exception Etg) {
											Log.printException(this, Etg);
										}

									} else {
										sParam1 = StringUtils.trim(questionToCheck.getAnswer().getVal());

										if (questionToCheck.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && !questionToCheck.isCalendarEventTableIsMaster() && answerValExtToCheck.size()>1) {
											String extVal01 = answerValExtToCheck.get(1).getVal01();
											int startIdx = extVal01.indexOf("|-|") + 3;
											int endIdx = extVal01.lastIndexOf("|");
											sParam1 = extVal01.substring(startIdx, endIdx);
										}

									}


								} catch (Exception e) {}
							}

						}

						// The comparison ignores case; a match runs the action, anything else runs
						// the else-action.
						if (sParam1.equalsIgnoreCase(answerValToCheck)) doActionData = doAction(false);
						else doActionData = doAction(true);


					} else if (condizione.equals(CONDIZIONE_IFNOTEQUAL)) {
						String sParam1 = this.currentQuestion.getCondizionep1();

						if (sParam1.startsWith("Q_")) {
							int idd = NumberUtils.convertStringToInteger(sParam1.substring(2),0);
							if (idd>0) {
								Question question = hsIddQuestions.get(idd);
								try {
									sParam1 = StringUtils.trim(question.getAnswer().getVal());
								} catch (Exception e) {
								}
							}
						}

						if (!sParam1.equalsIgnoreCase(answerValToCheck)) doActionData = doAction(false);
						else doActionData = doAction(true);


					} else if (condizione.equals(CONDIZIONE_GREATER)) {
						// Text that is not a number counts as 0.0, on both sides of the
						// comparison.
						double dAnswer = NumberUtils.convertStringToDouble(answerValToCheck,0.0);

						String sParam1 = this.currentQuestion.getCondizionep1();

						if (sParam1.startsWith("Q_")) {
							int idd = NumberUtils.convertStringToInteger(sParam1.substring(2),0);
							if (idd>0) {
								Question question = hsIddQuestions.get(idd);
								try {
									sParam1 = StringUtils.trim(question.getAnswer().getVal());
								} catch (Exception e) {
								}
							}
						}

						double dParam1 = NumberUtils.convertStringToDouble(sParam1, 0.0);

						if (dAnswer > dParam1) doActionData = doAction(false);
						else doActionData = doAction(true);

					} else if (condizione.equals(CONDIZIONE_LESS)) {
						double dAnswer = NumberUtils.convertStringToDouble(answerValToCheck,0.0) ;
						String sParam1 = this.currentQuestion.getCondizionep1();

						if (sParam1.startsWith("Q_")) {
							int idd = NumberUtils.convertStringToInteger(sParam1.substring(2),0);
							if (idd>0) {
								Question question = hsIddQuestions.get(idd);
								try {
									sParam1 = StringUtils.trim(question.getAnswer().getVal());
								} catch (Exception e) {
								}
							}
						}

						double dParam1 = NumberUtils.convertStringToDouble(sParam1, 0.0);

						if (dAnswer < dParam1) doActionData = doAction(false);
						else doActionData = doAction(true);

					} else if (condizione.equals(CONDIZIONE_BETWEEN)) {
						double dAnswer = NumberUtils.convertStringToDouble(answerValToCheck, 0.0);

						String sParam1 = this.currentQuestion.getCondizionep1();

						if (sParam1.startsWith("Q_")) {
							int idd = NumberUtils.convertStringToInteger(sParam1.substring(2),0);
							if (idd>0) {
								Question question = hsIddQuestions.get(idd);
								try {
									sParam1 = StringUtils.trim(question.getAnswer().getVal());
								} catch (Exception e) {
								}
							}
						}

						String sParam2 = this.currentQuestion.getCondizionep2();

						if (sParam2.startsWith("Q_")) {
							int idd = NumberUtils.convertStringToInteger(sParam2.substring(2),0);
							if (idd>0) {
								Question question = hsIddQuestions.get(idd);
								try {
									sParam2 = StringUtils.trim(question.getAnswer().getVal());
								} catch (Exception e) {
								}
							}
						}

						double dParam1 = NumberUtils.convertStringToDouble(sParam1,0.0);
						double dParam2 = NumberUtils.convertStringToDouble(sParam2,0.0);


						// Both limits are inclusive: answer 5 with limits 1 and 10, or exactly 1
						// or 10, runs the action.
						if (dAnswer >= dParam1 && dAnswer <= dParam2) doActionData = doAction(false);
						else doActionData = doAction(true);

					} else if (condizione.equals(CONDIZIONE_CONTAINS)) {
						String sParam1 = this.currentQuestion.getCondizionep1().toLowerCase();
						String sParam2 = this.currentQuestion.getCondizionep2().toLowerCase();

						// For lookup answers with a "valN" first parameter, each key in the answer
						// is replaced by field N of its lookup record, so the test runs on those
						// field values joined by "|" in lower case.
						if (questionToCheck!=null && (questionToCheck.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA || questionToCheck.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS) && sParam1.startsWith("val")) {
							int idxVal = NumberUtils.convertStringToInteger(sParam1.substring(3),0);
							String lookupTableName = questionToCheck.getLookupTableName();
							if (questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && questionToCheck.isCalendarEventTableIsMaster()) {
								lookupTableName = questionToCheck.getCalendarEventsTableName();
							}

							TabGen tg = null;
							int stkIdx = 0;
							// Keys holding "||" are protected while the answer is split on "|",
							// then restored before each lookup.
							String answerValUtil = replaceLookupSeparatorWithUtilSeparator(answerValToCheck);
							StringTokenizerUtils stk = new StringTokenizerUtils(answerValUtil, "|");
							while (stk.hasMoreElements()) {
								String key = replaceUtilSeparatorWithLookupSeparator(stk.nextString());
								try {
									tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(lookupTableName, key);
								} catch (Exception Etg) {
									Log.printException(this, Etg);
								}
								if (tg != null) {
									stkIdx++;
									if (stkIdx == 1) answerValToCheck = tg.getVal(idxVal).toLowerCase();
									else answerValToCheck += ("|" + tg.getVal(idxVal)).toLowerCase();
								}
							}
						}


						boolean found = false;
						boolean searchPartialValue = true;
						// Without the prefix the answer is split on every "|", so the parts of a
						// composite key are matched one by one; with it, whole keys are matched.
						if (sParam2.startsWith(PREFIX_LOOKUP_FIND_EQUAL_VALUE.toLowerCase())) {
							sParam2 = sParam2.substring(PREFIX_LOOKUP_FIND_EQUAL_VALUE.length());
							searchPartialValue = false;
						}

						// Parameters "a" and "b|c" give "a|b|c|"; a part "b" becomes "|b|" and is
						// found, so the action runs.
						String valueSet = sParam1 + "|" + sParam2 + "|";

						String answerValUtil = answerValToCheck;
						if (!searchPartialValue) answerValUtil = replaceLookupSeparatorWithUtilSeparator(answerValToCheck);
						StringTokenizerUtils stk = new StringTokenizerUtils(answerValUtil, "|");
						while (stk.hasMoreElements()) {
							String sValue = stk.nextString().toLowerCase();
							if (!searchPartialValue) sValue = replaceUtilSeparatorWithLookupSeparator(sValue);

							if (sValue.length()>0) {
								sValue = "|" + sValue + "|";

								if (valueSet.indexOf(sValue)>=0) {
									found = true; 
									doActionData = doAction(false);
									break;
								}
							}
						}


						if (!found) doActionData = doAction(true);

					} else if (condizione.equals(CONDIZIONE_EXISTINTABLE)) {

						String sParam1 = this.currentQuestion.getCondizionep1().toLowerCase();
						String sParam2 = this.currentQuestion.getCondizionep2();
						Log.println("ExistInTable: param1 " + sParam1 + " - param2 " + sParam2);

						boolean foundValue = false;

						// The first parameter holds the field to check and, after "|", the field
						// of the answer's record to use as the value; the second parameter is the
						// table to search.
						StringTokenizerUtils stkFields = new StringTokenizerUtils(sParam1, "|");
						String checkFieldName = stkFields.getString(1);
						String sourceFieldName = "";
						if (stkFields.size()>1) sourceFieldName = stkFields.getString(2);
						String findValue = null;

						if (questionToCheck != null && (questionToCheck.getMacroTipo()==QuestionType.MACRO_TIPO_RISPOSTA_LIBERA || questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_SINGOLA || questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA || questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA)) {
							if (questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_SINGOLA) {
								int idri = questionToCheck.getIdri();
								// A single-choice answer is the chosen item id with "|"
								// separators; they are removed, and the item's return value is
								// looked up in the question's item set.
								int idi =  NumberUtils.convertStringToInteger(StringUtils.replace(answerValToCheck, "|", ""));
								try {
									findValue = AppDb.getInstance().getDAOFactory().getDAOAnswersItems().getRecord(idi, idri).getVarreturn();
								} catch (Exception E) {
									Log.printException(this, E);
								}


							} else if (questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA) {
								String lookupTableName = questionToCheck.getLookupTableName(); 
								if (sourceFieldName.startsWith("val")) {
									int idxVal = NumberUtils.convertStringToInteger(sourceFieldName.substring(3),0);
									TabGen tg = null;
									try {
										tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(lookupTableName, answerValToCheck);
										if (tg != null) findValue = tg.getVal(idxVal);									
									} catch (Exception Etg) {
										Log.printException(this, Etg);
									}
								} else findValue = answerValToCheck;


							} else if (questionToCheck.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA) {
								
								if (answerValExtToCheck != null && answerValExtToCheck.size()>0) {
									String awExtKeyVal = answerValExtToCheck.get(0).getKeyval();
									// The first extended answer's key value splits on "|-|" into
									// table name and key; the first character of the name and the
									// last of the key are dropped.
									StringTokenizerUtils stkAwExtKeyVal = new StringTokenizerUtils(awExtKeyVal, "|-|");
									
									if (stkAwExtKeyVal.size() >= 2) {
										String lookupTableName = stkAwExtKeyVal.getString(1);
										lookupTableName = lookupTableName.substring(1); 
										String lookupTableKey = stkAwExtKeyVal.getString(2);
										lookupTableKey = lookupTableKey.substring(0, lookupTableKey.length()-1);

										if (sourceFieldName.startsWith("val")) {
											int idxVal = NumberUtils.convertStringToInteger(sourceFieldName.substring(3),0);
											TabGen tg = null;
											try {
												tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(lookupTableName, lookupTableKey);																		
												if (tg != null) findValue = tg.getVal(idxVal);
											} catch (Exception Etg) {
												Log.printException(this, Etg);
											}
										} else findValue = lookupTableKey;
									}

								}


							} else findValue = answerValToCheck;


						} else findValue = answerValToCheck;


						// When no value could be derived the test is not run and counts as not
						// found.
						if (findValue != null) {
							if (sParam1.startsWith("val")) {
								// "val3" searches field 3 of the table; an index of 0 runs no
								// search, so nothing is found.
								int idxVal = NumberUtils.convertStringToInteger(checkFieldName.substring(3),0);
								if (idxVal>0) {
									try {
										Vector vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(sParam2, idxVal, findValue);
										if (vData != null) {
											if (vData.size()>0) foundValue = true;
											else foundValue = false;
										}
									} catch (Exception E) {
										Log.printException(this, E);
									}
								}

							} else {
								try {
									// Without a "val" field the value is looked up as a record key
									// of the table.
									Object o = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(sParam2, findValue);
									if (o != null) foundValue = true;
									else foundValue = false;
								} catch (Exception E) {
									Log.printException(this, E);
								}
							}
						}

						Log.println("Exist in table foundValue: " + foundValue);

						// A found value runs the action, a missing one the else-action.
						doActionData = doAction(!foundValue); 



					} else if (condizione.equals(CONDIZIONE_ALWAYS)) {
						doActionData = doAction(false);
					}

					// The last functional question evaluated decides the returned code, so a
					// MSGINFO followed by another functional question loses its code.
					doNext 	 = doActionData.getNext();
					iReturnCode = doActionData.getCode();
				}
			}


			if (doNext) {

				int newIdx = this.idxCurrentQuestion + 1;

				// The forced target is used once and then cleared, so later passes of the loop
				// advance normally.
				if (forceNextIdd >= 0) {
					doActionData = new DoActionData(true, NEXT_GOTO, String.valueOf(forceNextIdd));
					forceNextIdd = -1;
				}

				// The target id is searched in list order; if no question has it, the walk goes to
				// the next position instead.
				if (doActionData!=null && doActionData.getCode()==NEXT_GOTO) {
					int qidGoto = NumberUtils.convertStringToInteger(doActionData.getP1(),0);
					int s = this.vOfSortedQuestions.size();
					for (int i=0;i<s;i++) {
						if (this.vOfSortedQuestions.elementAt(i).getIdd()==qidGoto) {
							newIdx = i;
							break;
						}
					}
				}

				// Past the last question nothing changes and the loop ends, leaving the shown
				// question in place.
				if (newIdx<=this.idxLastQuestion) {
					this.idxCurrentQuestion 	= newIdx;
					this.currentQuestion 		= this.vOfSortedQuestions.elementAt(this.idxCurrentQuestion);

					if (this.currentQuestion.getMacroTipo()==QuestionType.MACRO_TIPO_FUNZIONE) {
						// A functional question with no comparison value is changed in place to
						// ALWAYS, so its action runs without a test.
						if (this.currentQuestion.getCondizioneval().equalsIgnoreCase("")) {
							this.currentQuestion.setCondizione(CONDIZIONE_ALWAYS);
						}

						nextIsMacroTipoFunzionale = true;

					} else {
						// Only visible questions get a step; an existing entry for this step
						// number is overwritten, which handles going forward again after
						// prevQuestion.
						this.idxCurrentStep++;
						this.hsStepIdx.put(this.idxCurrentStep, this.idxCurrentQuestion);

						this.currentQuestionView 	= this.currentQuestion;
						this.idxCurrentQuestionView	= this.idxCurrentQuestion;

					}
				}
			}
		}


		NextReturnData nextData = new NextReturnData(iReturnCode, iReturnParam1, sReturnParam2);

		return nextData;
	}





	/**
	 * Goes back one visible step using the recorded path, never below idxFirstStep. Entries for
	 * later steps are left in the table. Only the shown question moves; currentQuestion is synced
	 * on the next nextQuestion.
	 */
	public boolean prevQuestion() {
		boolean bRet = false;

		if (this.idxCurrentStep>this.idxFirstStep) {

			this.idxCurrentStep--;
			int newIdx = hsStepIdx.get(this.idxCurrentStep).intValue();
			this.idxCurrentQuestion = newIdx;
			this.idxCurrentQuestionView = this.idxCurrentQuestion;
			this.currentQuestionView 	= this.vOfSortedQuestions.elementAt(this.idxCurrentQuestion);

			bRet = true;
		}

		return bRet;
	}	



	/**
	 * Returns the value of the first question with this id that has an answer, or "" when none
	 * matches.
	 */
	public String getAnswerValueOfQuestion(int idd) {
		String sRet = "";
		
		int s = vOfSortedQuestions.size();
		for (int i=0;i<s;i++) {
			Question q = vOfSortedQuestions.elementAt(i);
			if (q.getIdd()==idd && q.getAnswer()!=null) {
				sRet = q.getAnswer().getVal();
				break;
			}
		}
		return sRet;

	}

	/**
	 * Linear search by id; null when no question has it.
	 */
	public Question getQuestion(int idd) {
		
		int s = vOfSortedQuestions.size();
		for (int i=0;i<s;i++) {
			Question q = vOfSortedQuestions.elementAt(i);
			if (q.getIdd()==idd) return q;
		}
		return null;
	}




	/**
	 * Returns the live vector, not a copy, so changes by the caller affect this interview.
	 */
	public Vector<Question> getSortedListOfAllQuestions() {
		return this.vOfSortedQuestions;
	}

	/**
	 * Lists the questions on the visited path, in questionnaire order, up to the position of
	 * currentQuestion. If that question is not found only position 0 can be included.
	 */
	public Vector<Question> getVisualizedQuestion() {

		Vector<Question> vQuestion = new Vector<Question>();

		try {
			int currentIdd = this.currentQuestion.getIdd();
			int lastIdxQ = 0;
			int s = this.vOfSortedQuestions.size();
			for (int i=0;i<s;i++) {
				Question q = this.vOfSortedQuestions.get(i);
				if (q.getIdd()==currentIdd) {

					lastIdxQ = i;

					break;
				}
			}

			for (int i=0;i<=lastIdxQ;i++) {
				// A position counts as visited when it is any value of the step table.
				if (this.hsStepIdx.containsValue(i)) {
					Question q = this.vOfSortedQuestions.get(i);
					vQuestion.add(q);
				}
			}
			 

		} catch (Exception E) {
			Log.printException(this, E);
		}

		return vQuestion;		
	}

	/**
	 * Positions count from 1 and stay 0 for an id not in the list, so an unknown id counts as
	 * prior. With a repeated id, the last occurrence decides.
	 */
	public boolean isQuestionPriorThenCurrent(int anotherIdd) {
		boolean isPrior = false;
		int posCurrentIdd = 0, posAnotherIdd = 0, count = 0;
		for (Question q : this.vOfSortedQuestions) {
			count++;
			if (q.getIdd() == this.currentQuestion.getIdd()) posCurrentIdd = count;
			if (q.getIdd() == anotherIdd) posAnotherIdd = count;
		}
		if (posAnotherIdd < posCurrentIdd) isPrior = true;
		return isPrior;
	}



	/**
	 * Saves the answer group, the answers of visited questions, their extended and extra rows, and
	 * the location as one more answer. Returns false if any database step throws, which stops the
	 * rest. The summary file is written and the status set to CLOSED whatever the outcome.
	 */
	public boolean storeDataCollection(long endTimeStamp, LocationData lastLocationData) {
		boolean bRet = false;

		// The timer is cancelled first, so no timeout fires while the answers are written.
		this.cancelTimeoutTimer();

		try {
			this.currentAnswerGroup.setDtttimeend(String.valueOf(endTimeStamp));

			AppDb.getInstance().getDAOFactory().getDAOAnswersGroups().insertRecord(this.currentAnswerGroup, true);

			int s = this.vOfSortedQuestions.size();

			for (int i=0;i<s;i++) {				
				Question q = this.vOfSortedQuestions.elementAt(i);

				// Functional and message questions have no answer of their own to store.
				if (q.getMacroTipo() != QuestionType.MACRO_TIPO_FUNZIONE && q.getTipo() != QuestionType.TIPO_RISPOSTA_MESSAGGIO && q.getTipo() != QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE) {

					Answer answer = q.getAnswer();
					
					// Hashtable.contains tests values, so this is true when position i was a
					// visited step.
					boolean isHsStepIdx = hsStepIdx.contains(i);
					
					if (isHsStepIdx && answer!=null) {
						answer.setIdq(this.currentQuestionnaire.getIdq());
						answer.setIdgr(this.currentAnswerGroup.getIdgr());

						// For these types the data lives in the extended answers; the main answer
						// only holds the marker value.
						if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_MEDIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_DRAW || q.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY || q.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI || q.getTipo() == QuestionType.TIPO_RISPOSTA_PAYMENT) { 
							answer.setVal(ANSWER_VALUE_FOR_ANSWERS_EXT);
							Vector<AnswerExt> vAnswersExt = q.getListOfAnswersExt();
							if (vAnswersExt != null) {
								for (AnswerExt answerExt : vAnswersExt) {
									answerExt.setIdq(this.currentQuestionnaire.getIdq());
									answerExt.setIdgr(this.currentAnswerGroup.getIdgr());
									
									// Local files attached to the answer are queued for upload, only the file name is stored
									if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_DRAW || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_MEDIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ) {
										String uploadFileLocalPath = StringUtils.trim(answerExt.getVal01());
										if (!uploadFileLocalPath.isEmpty() && new File(uploadFileLocalPath).exists()) {
											try {
												FileToSend phts = new FileToSend(this.currentQuestionnaire.getIdq(), this.currentAnswerGroup.getIdgr(), q.getIdd(), answerExt.getProgressivo(), uploadFileLocalPath, 0);
												AppDb.getInstance().getDAOFactory().getDAOFileToSend().insertRecord(phts, true);												
											} catch (Exception EInsertPhts) {
												Log.printException(this, EInsertPhts);
											}

											String fileName = FilenameUtils.getName(uploadFileLocalPath);
											answerExt.setVal01(fileName);
										}
									}

									AppDb.getInstance().getDAOFactory().getDAOAnswersExt().insertRecord(answerExt, true);
								}
							}

						}


						// The answer row is written after its extended rows.
						AppDb.getInstance().getDAOFactory().getDAOAnswers().insertRecord(answer, true);

						Log.println("Saved " + q + " " + answer);


					}
					// Answers are cleared for every question of these types, visited or not, so
					// the loaded questions carry nothing into the next interview.
					q.setAnswer(null);

				}


				// Extra values are numbered from 1 in list order, for visited and unvisited
				// questions alike.
				if ((q.getMacroTipo() != QuestionType.MACRO_TIPO_FUNZIONE) && (q.getListOfExtraValueAnswersExtra() != null)) {
					int progr = 1;
					for (AnswerExtra answerExtra : q.getListOfExtraValueAnswersExtra()) {
						answerExtra.setIdq(this.currentQuestionnaire.getIdq());
						answerExtra.setIdgr(this.currentAnswerGroup.getIdgr());						
						answerExtra.setProgressivo(progr++);
						AppDb.getInstance().getDAOFactory().getDAOAnswersExtra().insertRecord(answerExtra, true);
					}

				}

			}

			// The location is stored as one more answer row with a fixed question id, the location
			// text and the end time stamp.
			if (lastLocationData != null) {
				Answer locationAnswer = new Answer(this.currentAnswerGroup.getIdq(), this.currentAnswerGroup.getIdgr(),999999999,lastLocationData.getLocationString(), String.valueOf(endTimeStamp));
				AppDb.getInstance().getDAOFactory().getDAOAnswers().insertRecord(locationAnswer, true);
			}


			bRet = true;
		} catch (Exception E) {
			Log.printException(this, E);															
		}

		// The summary is built even when storing failed.
		this.saveSummaryHtmlFile();

		this.dataCollectionStatus = STATUS_DATACOLLECTION_CLOSED;						

		return bRet;
	}

	/**
	 * Only stops the timer and marks the interview closed; the loaded questions and answers remain
	 * in memory.
	 */
	public void abortDataCollection() {
		this.cancelTimeoutTimer();
		this.dataCollectionStatus = STATUS_DATACOLLECTION_CLOSED;						
	}	

	/**
	 * Saves the state to "<timestamp>_<number>.draft" in private storage, then records it in the drafts
	 * table; the file is written before the row is inserted. The status becomes closed even if
	 * saving fails.
	 */
	public void storeDraftDataCollection(String comment) {
		// The timer is cancelled so it cannot fire while the state is saved or after the interview
		// is parked.
		this.cancelTimeoutTimer();

		FileOutputStream fos = null;

		try {
			String datetime = String.valueOf(AppDateTime.getInstance().getCurrentTimeStamp());
			// the timestamp has seconds: the draft's number keeps two drafts of one second apart
			int iddr				= AppDb.getInstance().getDAOFactory().getDaoUuid().getNext("questionnairesdrafts");
			String draftFileName = datetime + "_" + iddr + ".draft";			
			fos = App.getInstance().openFileOutput(draftFileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			writeObject(oos);
			fos.flush();
			fos.close();

			// The drafts table row links the questionnaire, the draft id and the comment to the
			// file written above.
			int idq 				= this.currentQuestionnaire.getIdq();
			DAOQuestionnairesDrafts daoDraft = AppDb.getInstance().getDAOFactory().getDAOQuestionnairesDrafts();
			QuestionnaireDraft draft = new QuestionnaireDraft(idq, iddr, datetime, comment, draftFileName);
			daoDraft.insertRecord(draft, true);


		} catch (Exception E) {
			Log.printException(this, E);
		}finally{
			// fos can be null when opening failed; the catch also absorbs that case and the repeat
			// close.
			try { fos.close(); } catch (Exception e) {};
		}		
		
		dataCollectionStatus = STATUS_DATACOLLECTION_CLOSED;

	}	

	/**
	 * True while the user is on the first visible step, the one set by startNewDataCollection or
	 * restored from a draft.
	 */
	public boolean isFirstQuestion() {
		boolean bRet = false;

		Log.println("isFirstQuestion idxCurrentStep: " + this.idxCurrentStep);
		Log.println("isFirstQuestion firstStepIdx: " + this.idxFirstStep);

		if (this.idxCurrentStep==this.idxFirstStep) bRet=true;
		return bRet;
	}	

	/**
	 * Compares positions, so it is true on the last question of the list even when it is
	 * functional.
	 */
	public boolean isLastQuestion() {
		boolean bRet = false;
		if (this.idxCurrentQuestion==this.idxLastQuestion) bRet=true;
		return bRet;
	}

	public int getDataCollectionStatus() {
		Log.println("getDataCollectionStatus: " + this.dataCollectionStatus);
		return this.dataCollectionStatus;
	}

	/**
	 * Counts every question in the list, functional ones included.
	 */
	public int getNumOfQuestions() {
		return this.idxLastQuestion + 1;
	}


	/**
	 * Builds the reference value a lookup question filters on. A forced value is returned as is.
	 * Otherwise the first referenced question that was visited and gives a value decides; failing
	 * that, the first key found in the extension table for a referenced question is used. "||" is
	 * then appended. Questions neither referenced nor forced give "". Errors are logged and the
	 * value so far is returned.
	 */
	public String getReferenceValueOfLookup(Question q) {

		String findRef = "";

		try {

			if (q.isReferenced() || q.isForcedReferenceValue()) {
				if (!q.isForcedReferenceValue()) {
					Vector<Integer>	vOfRefLookupQuestionId 	= q.getReferenceLookupQuestionId();
					Vector<String>	vOfRefLookupTgValRef 	= q.getReferenceLookupTabgenValRef();

					Vector<Question> vOfVisualizedQ = this.getVisualizedQuestion();
					Vector<Integer> vOfIdVisualizedQ = new Vector<Integer>();
					for (Question qVisualized : vOfVisualizedQ) vOfIdVisualizedQ.add(qVisualized.getIdd());


					int i=0, s = vOfRefLookupQuestionId.size();
					for (;i<s;i++) {
						int referenceQId 	= vOfRefLookupQuestionId.get(i).intValue();
						// Referenced questions not yet on the visited path are skipped in this
						// first pass.
						if (vOfIdVisualizedQ.contains(referenceQId)) {

							findRef = "";
							Question referenceQ = this.getQuestion(referenceQId);
							if (referenceQ != null) {

								if (referenceQ.getAnswer() != null) findRef = referenceQ.getAnswer().getVal();

								// The calendar value parsed from the second extended answer
								// replaces the plain answer.
								if (referenceQ.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && !referenceQ.isCalendarEventTableIsMaster()) {

									Vector<AnswerExt> answersExt = referenceQ.getListOfAnswersExt();
									if (answersExt!=null && answersExt.size()>1) {
										String extVal01 = answersExt.get(1).getVal01();
										int startIdx = extVal01.indexOf("|-|") + 3;
										int endIdx = extVal01.lastIndexOf("|");
										findRef = extVal01.substring(startIdx, endIdx);																				
									}
								}

							}


							// With field index "3" and value "K7", the result is what
							// getReferenceValue gives for field 3 of record K7 in the referenced
							// question's table.
							String sValIdx = vOfRefLookupTgValRef.get(i);
							if (sValIdx.length()>0 && findRef.length()>0) {

								Question refD = this.getQuestion(referenceQId);

								String tabnameRef = refD.getLookupTableName(); 								
								if (refD.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA && refD.isCalendarEventTableIsMaster()) tabnameRef = refD.getCalendarEventsTableName();

								TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabnameRef, findRef);
								findRef = AppDb.getInstance().getDAOFactory().getDAOTabGen().getReferenceValue(NumberUtils.convertStringToInteger(sValIdx), tg);									 							
							}

							if (findRef.length()>0) break;
						}
					} 

					// The fallback looks at every referenced question, visited or not, and takes
					// the key of the first extension record for its table and id.
					if (findRef.length()==0) {

						i=0; s = vOfRefLookupQuestionId.size();
						for (;i<s;i++) {
							int referenceQId = vOfRefLookupQuestionId.get(i).intValue();
							Question refD = this.getQuestion(referenceQId);
							if (refD != null) {
								String tabnameRef = refD.getLookupTableName(); 
								Vector<TabGenExt> vTgExt = AppDb.getInstance().getDAOFactory().getDAOTabGenExt().getRecord(tabnameRef, referenceQId);
								if (vTgExt.size()>0) findRef = vTgExt.get(0).getKey();
							}
							if (findRef.length()>0) break;
						}	
					}


					// With question 12 giving "K7" and no field index, the result is "K7||".
					findRef = findRef + "||";

				} else findRef = q.getForcedReferenceValue();
			}

		}catch (Exception E) {
			Log.printException(this, E);
		}

		return findRef;

	}


	/**
	 * Reads this question's answers back from the database and returns the lookup keys they hold,
	 * one per extended answer or one per plain answer. Other question types, or a database error,
	 * give an empty vector.
	 */
	public Vector<String> getTabgenKeyInAnswerOfQuestion(Question q) {

		Vector<String> vRet = new Vector<String>();

		if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ)  {
			int idq = q.getIdq();
			int idd = q.getIdd();

			try {
				DAOAnswersExt daoAnswersExt = AppDb.getInstance().getDAOFactory().getDAOAnswersExt();
				DAOAnswers daoAnswer = AppDb.getInstance().getDAOFactory().getDAOAnswers();

				Vector<Answer> vAw = daoAnswer.getRecord(idq, idd);
				for (Answer aw : vAw) {
					String aVal = aw.getVal();
					// The marker value means the keys are in the extended rows, not in the answer
					// itself.
					if (aVal.equals(ANSWER_VALUE_FOR_ANSWERS_EXT)) {
						Vector<AnswerExt> vAwExt = daoAnswersExt.getRecord(idq, idd);
						for (AnswerExt awExt : vAwExt) {
							String aValExt = awExt.getKeyval();
							// The key is the text after the first "|-|" minus the last character,
							// so "tab|-|K7|" gives "K7"; a lookup form's "tab|-|K7|-|a|-|1|-|2|" ends at the next "|-|".
							int startKeyIdx = aValExt.indexOf("|-|") + 3;
							int endKeyIdx = aValExt.indexOf("|-|", startKeyIdx);
							if (endKeyIdx < 0) endKeyIdx = aValExt.length()-1;
							String key = aValExt.substring(startKeyIdx, endKeyIdx);
							vRet.add(key);
						}
					} else {
						// A plain answer value is taken as the key unchanged.
						vRet.add(aVal);
					}
				}

			} catch (Exception E) {Log.printException(this, E);}

		}


		return vRet;
	}




	/**
	 * Sums the amounts of the lookup records chosen in a question's extended answers. Only the
	 * amount hyperlink type is handled; any other type, an unknown id or a non-lookup question
	 * gives 0.0.
	 */
	public double getComputeValueOfLookupQuestion(int idd, int tgHiperlinkType) {

		double retValue = 0.0;

		try {
			Question q = this.getQuestion(idd);
			if (q != null) {

				if (q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS || q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA) {

					Vector<AnswerExt> vOfAExt = q.getListOfAnswersExt();
					if (vOfAExt != null) {
						for (AnswerExt aExt : vOfAExt) {
							TabGen tg = aExt.getTg();
							if (tg!=null) {

								switch (tgHiperlinkType) {
								case TabGen.HIPERLINK_TYPE_AMOUNT:
									// Grid types multiply each amount by the quantity in val01,
									// and acquisition types do so only when the acquisition record
									// has its quantity flag. Other types add the amount once.
									// Amounts 2.5 and 4 with quantities "3" and "" give 7.5 + 0 =
									// 7.5.
									if (q.getTipo()!=QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA && q.getTipo()!=QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE) {
										if (q.getTipo()==QuestionType.TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ) {
											TabGenAcq tga = aExt.getTga();
											if (tga!=null && tga.isQta()) {
												double qta = NumberUtils.convertStringToDouble(aExt.getVal01(),0.0);
												retValue += tg.getAmount()*qta;
											}
										} else retValue += tg.getAmount();
									} else {
										double qta = NumberUtils.convertStringToDouble(aExt.getVal01(),0.0);
										retValue += tg.getAmount()*qta;
									}
									break;
								}
								
							}
						}
					}
				}
			}

		} catch (Exception E) {Log.printException(this, E);}


		return retValue;
	}




	/**
	 * "a||b" becomes "a<<>>b", so splitting on "|" keeps the key whole.
	 */
	public static String replaceLookupSeparatorWithUtilSeparator(String value) {
		return StringUtils.replace(value, LOOKUP_KEY_FIELD_VALUE_SEPARATOR, LOOKUP_APP_SEPARATOR);
	}

	/**
	 * Reverses the swap above after splitting, turning "a<<>>b" back into "a||b".
	 */
	public static String replaceUtilSeparatorWithLookupSeparator(String value) {
		return StringUtils.replace(value, LOOKUP_APP_SEPARATOR, LOOKUP_KEY_FIELD_VALUE_SEPARATOR);
	}



	/**
	 * Outcome of one action: whether to keep advancing, the NEXT_ code, and the action parameter,
	 * which for GOTO is the target question id.
	 */
	private class DoActionData {
		private boolean next;
		private int code;
		private String p1;

		public DoActionData(boolean next, int code, String param1) {
			this.next = next;
			this.code = code;
			this.p1	= param1;
		}

		public void setNext(boolean b) {
			this.next = b;
		}

		public void setCode(int i) {
			this.code = i;
		}		

		public boolean getNext() {
			return this.next;
		}

		public int getCode() {
			return this.code;
		}

		public String getP1() {
			return this.p1;
		}

		public void setP1(String p1) {
			this.p1 = p1;
		}

		@Override
		public String toString() {
			return "DoActionData [next=" + next + ", code=" + code + ", p1="
			+ p1 + "]";
		}


	}

}
