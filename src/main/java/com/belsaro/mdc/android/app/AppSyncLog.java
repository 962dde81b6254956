/*
 * Keeps a history of sync results in a private app file, created on first use. addSyncLog appends
 * one delimited text line per LogSync. getLogs reads the lines back newest first and deletes the
 * file once it holds 2000 or more entries. getHtmlLogLines turns each entry into a coloured HTML
 * fragment for display.
 */
package com.belsaro.mdc.android.app;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Vector;

/**
 * AppSyncLog class
 * 
 */
public class AppSyncLog {

	// Static instance of AppSyncLog ( Singleton )
	private static AppSyncLog me = null;

	// Log - Max log count
	private final static int MAX_LOG_COUNT = 2000;

	// Log - Filename
	private static final String LOG_SYNC_FILENAME = "mdclogsync.log";

	/** Constructor */
	private AppSyncLog() {
		_init(true);
	}

	private void _init(boolean bFirstInit) {

		// Log
		String sMsg = "LogSyncUtil - ";
		sMsg += (bFirstInit) ? "Created" : "Initialized";
		sMsg += " succesfuly.";
		Log.println(sMsg);
	}

	/**
	 * Get instance for this class (in singleton, use this method than the
	 * constructor)
	 * 
	 * @return instance for this class
	 */
	public static AppSyncLog getInstance() {
		if (me == null) {
			me = new AppSyncLog();
		}
		return me;
	}

	// -------------

	/**
	 * Add Sync Log
	 * 
	 * @return void
	 */
	public void addSyncLog(LogSync log) {
		// Each record ends with the newline added by LogSync.toString, which keeps one entry per
		// line in the file.
		writeLog(log.toString());
	}

	// -------------

	public Vector<String> getHtmlLogLines() {

		Vector<String> vRet = new Vector<String>();
		// Order follows getLogs, so the newest entry comes first.
		Vector<LogSync> vLogs = getLogs();
		int size = vLogs.size();
		for (int i = 0; i < size; i++) {
			vRet.add(vLogs.get(i).toHtmlString());
		}

		return vRet;
	}

	// -------------

	/** Return Syncronize Logs */
	public Vector<LogSync> getLogs() {

		// Declare vector
		Vector<LogSync> vRet = new Vector<LogSync>();

		// Open file and read content
		FileInputStream fIn = null;
		BufferedReader br = null;
		try {

			// Open file
			fIn = App.getInstance().openFileInput(LOG_SYNC_FILENAME);

			// Read file-content
			br = new BufferedReader(new InputStreamReader(fIn));
			String strLine;

			// Add Log line
			while ((strLine = br.readLine()) != null) {
				LogSync logSync = new LogSync(strLine);
				// Inserting at index 0 reverses file order, so the last appended entry is first in
				// the result.
				vRet.insertElementAt(logSync, 0);
			}

		} catch (Exception E) {
			Log.printException(this, E);
		} finally {
			try {
				br.close();
				fIn.close();
			} catch (Exception E) {
			}
		}

		// Clear log
		if (vRet.size() >= MAX_LOG_COUNT)
			clear();

		// Return
		return vRet;
	}

	// -------------

	/**
	 * Clear LogSync contents
	 * 
	 * @return void
	 */
	public void clear() {
		try {
			App.getInstance().deleteFile(LOG_SYNC_FILENAME);
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	// -------------

	/**
	 * Write a string into the log file
	 * 
	 * @return void
	 */
	private void writeLog(String data) {

		// Open file
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {

			// Open file
			fOut = App.getInstance().openFileOutput(LOG_SYNC_FILENAME, App.getInstance().MODE_APPEND);
			osw = new OutputStreamWriter(fOut);

			// Append data
			osw.write(data);
			osw.flush();

		} catch (Exception E) {
			Log.printException(this, E);
		} finally {
			try {
				osw.close();
				fOut.close();
			} catch (Exception E) {
			}
		}
	}


	// -------------- LOG SYNC INNER CLASS --------------

	public class LogSync {

		/**
		 * Separates the four fields of one line. A message or error that contains this delimiter
		 * or a newline would shift fields when the line is parsed.
		 */
		private static final String FIELD_DELIMITER = "||";

		private String sDateTime;
		private Date dateTime;
		private boolean syncDone;
		private String message;
		private String error;

		// -------------------

		public LogSync(boolean syncDone, String message, String error) {
			super();
			this.dateTime = new Date();
			this.syncDone = syncDone;
			this.message = message;
			this.error = error;
		}

		/**
		 * Rebuilds an entry from a stored line, keeping the date and time as text only. Fields 1
		 * to 4 are date-time, done flag, message and error.
		 */
		public LogSync(String line) {
			super();

			// Get tokens
			StringTokenizerUtils stk = new StringTokenizerUtils(line, FIELD_DELIMITER);

			this.sDateTime = stk.getString(1);
			// Any field value above zero means success. For example, 1 gives true and 0 gives
			// false.
			this.syncDone = (NumberUtils.convertStringToInteger(stk.getString(2)) > 0) ? true : false;
			this.message = stk.getString(3);
			this.error = stk.getString(4);
		}

		public String getStringDateTime() {
			return this.sDateTime;
		}

		public boolean isSyncDone() {
			return syncDone;
		}

		public String getMessage() {
			return message;
		}

		public String getError() {
			return error;
		}

		/**
		 * Produces a line such as 05/03/2020 14:02:11||1||message||error, ending in a newline. It
		 * uses dateTime, which only the three-argument constructor sets.
		 */
		public String toString() {

			String sRet = "";

			// Add fields
			String date = AppDateTime.convertDateToString(this.dateTime, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY);
			String time = AppDateTime.convertTimeToString(this.dateTime, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM_DUEPUNTI_SS);
			sRet += date + " " + time + FIELD_DELIMITER;
			sRet += ((this.syncDone) ? "1" : "0") + FIELD_DELIMITER;
			sRet += this.message + FIELD_DELIMITER;
			sRet += this.error + "\n";

			// Return result
			return sRet;
		}

		public String toHtmlString() {

			String sRet = "";

			// Add fields
			sRet += "<font color=\"" + ((this.syncDone) ? "black" : "red") + "\">";
			sRet += "<b>" + this.sDateTime + "</b>";
			sRet += "&nbsp;" + this.message;
			sRet += "&nbsp;" + this.error;
			sRet += "</font><br/><br/>";

			// Return result
			return sRet;
		}
	}

	// --------------
}
