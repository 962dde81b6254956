/*
 * Owns the app's single SQLite connection and defines the schema of every table in it. getInstance
 * lazily builds the one AppDb, whose constructor runs _init and then open. open first either
 * copies the database file to a backup folder or empties that folder, depending on BACKUP_DB. It
 * then asks the nested DbOpenHelper for a writable database, which makes SQLiteOpenHelper run
 * onCreate on a fresh install, or onUpgrade when the stored version is lower than
 * DATABASE_VERSION. The public DAOTableDesc constants list each table's columns for other code and
 * must stay in step with the CREATE statements in the helper; close shuts the DAO factory and the
 * connection and clears the singleton, so the next getInstance opens a new connection.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.belsaro.android.lib.db.DAOTableDesc;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileUtils;
import com.belsaro.mdc.android.dao.ADAOFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDb {

	// ////////////////////////////////////////////
	// SINGLETON
	// ////////////////////////////////////////////

	private static AppDb me = null;

	// ////////////////////////////////////////////
	// DATABASE TABLES
	// ////////////////////////////////////////////

	public static final DAOTableDesc TABLE_ANSWERS = new DAOTableDesc(1, "answers", " dttime,val,idd,idgr,idq,modified", "modified");
	/**
	 * Each descriptor pairs a number with a table name, the comma-separated column list of that
	 * table and the name of its modification column. The names must match the CREATE statements in
	 * DbOpenHelper: this one lists the same sixteen columns as ANSWERSEXT_CREATE (keyval, val01 to
	 * val10, idd, idgr, idq, progressivo, modified), only in another order.
	 */
	public static final DAOTableDesc TABLE_ANSWERSEXT = new DAOTableDesc(2, "answersext", " keyval,val01,val02,val03,val04,val05,val06,val07,val08,val09,val10,idd,idgr,idq,progressivo,modified", "modified");
	public static final DAOTableDesc TABLE_ANSWERSGROUPS = new DAOTableDesc(3, "answersgroups", " dttimeend,dttimestart,idgr,idq,modified", "modified");
	public static final DAOTableDesc TABLE_ANSWERSITEMS = new DAOTableDesc(4, "answersitems", " descrizione,varreturn,idi,idri,itemorder,modified", "modified");
	public static final DAOTableDesc TABLE_CONFIGTABLE = new DAOTableDesc(5, "configtable", " paramname,paramvalue,modified", "modified");
	public static final DAOTableDesc TABLE_GPSTRACKER = new DAOTableDesc(6, "gpstracker", " millis,altitude,direction,distance,latitude,longitude,speed,modified", "modified");
	public static final DAOTableDesc TABLE_QUESTIONNAIRES = new DAOTableDesc(7, "questionnaires", " descrizione,lang,enable,idq,modified", "modified");
	public static final DAOTableDesc TABLE_QUESTIONNAIRESEXT = new DAOTableDesc(8, "questionnairesext", " flag4,flag5,img,flag1,flag2,flag3,idq,modified", "modified");
	public static final DAOTableDesc TABLE_QUESTIONNAIRESGROUPS = new DAOTableDesc(9, "questionnairesgroups", "descrizione,flag4,flag5,idqlist,img,flag1,flag2,flag3,idqg,modified", "modified");
	public static final DAOTableDesc TABLE_QUESTIONNAIRESDRAFTS = new DAOTableDesc(10, "questionnairesdrafts", "custom1,custom10,custom2,custom3,custom4,custom5,custom6,custom7,custom8,custom9,datetime,descrizione,iddr,idq,modified", "modified");
	/**
	 * This list uses lower case (condizionep1, azionep1, azioneelsep1), while QUESTIONS_CREATE
	 * spells condizioneP1, azioneP1 and azioneelseP1. SQLite matches column names without regard
	 * to case, so both refer to the same columns.
	 */
	public static final DAOTableDesc TABLE_QUESTIONS = new DAOTableDesc(11, "questions", " azione,azioneelse,azioneelsep1,azioneelsep2,azionep1,azionep2,condizione,condizionep1,condizionep2,condizioneval,descrizione,valdef,idd,idq,idri,qorder,required,tipo,modified", "modified");
	public static final DAOTableDesc TABLE_QUESTIONSACTIONS = new DAOTableDesc(12, "questionsactions", "action,actionp1,actionp2,custom1,custom10,custom2,custom3,custom4,custom5,custom6,custom7,custom8,custom9,descrizione,img,ida,idd,idq,modified", "modified");
	public static final DAOTableDesc TABLE_TABGEN = new DAOTableDesc(13, "tabgen", " reckey,tabname,val01,val02,val03,val04,val05,val06,val07,val08,val09,val10,val11,val12,val13,val14,val15,val16,val17,val18,val19,val20,modified", "modified");
	/**
	 * Every column of tabgens1 carries the s1_ prefix, so the modification column passed last is
	 * s1_modified rather than modified.
	 */
	public static final DAOTableDesc TABLE_TABGEN_FIRST_SEGMENT = new DAOTableDesc(14, "tabgens1", " s1_reckey,s1_rectype,s1_tabname,s1_isupdated,s1_val01,s1_val02,s1_val03,s1_val04,s1_val05,s1_val06,s1_val07,s1_val08,s1_val09,s1_val10,s1_modified", "s1_modified");
	public static final DAOTableDesc TABLE_TABGENACQ = new DAOTableDesc(15, "tabgenacq", "custom1,custom10,custom2,custom3,custom4,custom5,custom6,custom7,custom8,custom9,descrizione,acqorder,idacq,idgracq,readonly,tipo,modified", "modified");
	public static final DAOTableDesc TABLE_TABGENDEF = new DAOTableDesc(16, "tabgendef", " descval01,descval02,descval03,descval04,descval05,descval06,descval07,descval08,descval09,descval10,descval11,descval12,descval13,descval14,descval15,descval16,descval17,descval18,descval19,descval20,flag4,flag5,tabdesc,tabname,flag1,flag2,flag3,idxvalkey,modified", "modified");
	public static final DAOTableDesc TABLE_TABGENEXT = new DAOTableDesc(17, "tabgenext", " defvalue,flag4,flag5,reckey,tabname,flag1,flag2,flag3,idd,modified", "modified");
	public static final DAOTableDesc TABLE_FILETOSEND = new DAOTableDesc(18, "filetosend", "filepath,filetype,idd,idgr,idq,progressivo,modified", "modified");
	public static final DAOTableDesc TABLE_UID = new DAOTableDesc(19, "uid", " uidname,uid,modified", "modified");
	public static final DAOTableDesc TABLE_TRANSLATIONS = new DAOTableDesc(20, "translations", "custom1,custom2,custom3,custom4,custom5,lang,translation,id,idt,tipo,modified", "modified");
	public static final DAOTableDesc TABLE_SCRIPTS = new DAOTableDesc(21, "scripts", "custom1,custom2,custom3,custom4,custom5,script,idd,idq,idref,type,modified", "modified");
	public static final DAOTableDesc TABLE_PARAMTABLE = new DAOTableDesc(22, "paramtable", "custom1,custom2,custom3,custom4,custom5,paramcategory,paramname,paramvalue,custom6,custom7,custom8,custom10,custom9,modified", "modified");
	/**
	 * The column list is split over concatenated literals. Each piece ends with a comma, so the
	 * joined list stays well formed; keep that when adding columns.
	 */
	public static final DAOTableDesc TABLE_CALENDAREVENTS = new DAOTableDesc(23, "calendarevents", "color,custom1,custom2,custom3,custom4,custom5,description,endmillis,eventkey," +
																								   "idi,reckey,sourcereckey,sourcetabname,startmillis,tabname,title,deleted,flag1,flag2,flag3,idd," +
																								   "idq,idri,progressivo,modified", "modified");
	public static final DAOTableDesc TABLE_NOTIFICATIONHISTORY = new DAOTableDesc(24, "notificationhistory", "custom1,custom2,custom3,custom4,custom5,dttime,message,modified", "modified");
	/**
	 * Its columns are identical to answersext, but it names a separate table, created by
	 * ANSWERSEXTRA_CREATE in onCreate and by the version 20 step of onUpgrade.
	 */
	public static final DAOTableDesc TABLE_ANSWERSEXTRA = new DAOTableDesc(26, "answersextra", "keyval,val01,val02,val03,val04,val05,val06,val07,val08,val09,val10,idd,idgr,idq,progressivo,modified", "modified");

	public static final String DATABASE_PREFIX_NAME = "mdcdb";
	public static final String DATABASE_SUFFIX_NAME = "db";
	/**
	 * Joins prefix and suffix as mdcdb.db. backup reuses the two parts separately to name copies
	 * mdcdb_yyyyMMdd-HHmmss.db, so a copy never takes the live file's name.
	 */
	public static final String DATABASE_NAME = DATABASE_PREFIX_NAME + "." + DATABASE_SUFFIX_NAME;
	/**
	 * SQLiteOpenHelper stores this number in the database file. When an existing file holds a
	 * lower number, onUpgrade runs with that number as oldVersion, so every schema change needs
	 * this raised and a matching oldVersion block in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 20;

	// When true create a copy of the db in /mdc/backup folder
	public static final boolean BACKUP_DB = false;

	// ////////////////////////////////////////////
	// PRIVATE FIELDS
	// ////////////////////////////////////////////

	private SQLiteDatabase sqLiteDb = null;

	private DbOpenHelper dbHelper = null;

	/**
	 * Null until the first getDAOFactory call; close checks for null before closing it.
	 */
	private DAOFactory daoFactory = null;

	// ///////////////////////////////////////////////
	// CONSTRUCTOR, INIT METHODS AND SINGLETON METHODS
	// ///////////////////////////////////////////////

	private AppDb() throws Exception {
		super();
		// The only caller passes true, so the log always reads Created; the flag changes nothing
		// but that log text.
		_init(true);
	}

	private void _init(boolean create) throws Exception {
		// Any exception from open propagates out of the constructor and is caught in getInstance.
		this.open();
		Log.println("AppDb - "+(create?"Created":"Initialized")+" succesfuly.");
	}

	/**
	 * Builds the instance on first use. If construction throws, the error is logged, me stays null
	 * and null is returned, so callers must cope with null. The next call tries to build it again.
	 */
	public static AppDb getInstance(){
		if(me == null){
			try {
				me = new AppDb();
			} catch (Exception E) {
				Log.println("AppDb - getInstance() failed.");
				// me is still null here because the assignment never completed, so the log call
				// receives null as its first argument.
				Log.printException(me, E);
			}
		}
		return me;
	}

	// ///////////////////////////////////////////////
	// PUBLIC METHODS
	// ///////////////////////////////////////////////

	private void open() throws Exception{
		// The backup or cleanup runs before the helper opens the file, so a backup copy holds the
		// database as it was before any onUpgrade step. With BACKUP_DB false, each open deletes
		// the copies left by earlier runs.
		if(BACKUP_DB){
			this.backup();
		}else{
			this.clearBackup();
		}
		// App.getInstance supplies the Context the helper needs to locate the database file.
		DbOpenHelper dbHelper = new DbOpenHelper(App.getInstance());
		// getWritableDatabase creates the file and runs onCreate if it is missing, or runs
		// onUpgrade when the stored version is below DATABASE_VERSION, before it returns the
		// handle.
		sqLiteDb = dbHelper.openDataBase();
		Log.println("AppDb - DB OPEN");
	}

	/**
	 * Runs the factory's closeAll before closing the connection under it, then clears me. This
	 * object's getSqliteDb afterwards returns the closed handle, so callers must obtain a fresh
	 * instance through getInstance.
	 */
	public void close()throws Exception{
		// Close all dao factories
		if(daoFactory != null){daoFactory.closeAll();}
		// Close the connection to db
		sqLiteDb.close();
		// Remove the instance
		AppDb.me = null;
		Log.println("AppDb - DB CLOSED");
	}

	/**
	 * Returns the handle opened in open. Nothing reopens it here, so after close it is a closed
	 * database.
	 */
	public SQLiteDatabase getSqliteDb(){
		return sqLiteDb;
	}

	/**
	 * Creates the factory on the first request and returns that same object on later calls, until
	 * close discards this AppDb.
	 */
	public DAOFactory getDAOFactory(){
		if(daoFactory == null){
			daoFactory = new DAOFactory();
		}
		return daoFactory;
	}

	/**
	 * Deletes the files directly inside Downloads/mdc/backup and then the folder itself.
	 * File.delete removes a folder only when it is empty, so a non-empty subfolder survives and
	 * keeps the backup folder in place. Failures are not reported.
	 */
	public void clearBackup(){
		// Delete the backup folder and all the copies it contains
		File fBackUpDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/mdc/"+"backup");
		if(fBackUpDir.exists()){
			File[] dbs = fBackUpDir.listFiles();
			// listFiles returns null on an I/O error; in that case the loop is skipped and only
			// the folder delete is attempted.
			if(dbs!=null){
				for(int k = 0; k < dbs.length; k++){
					dbs[k].delete();
				}
			}
			fBackUpDir.delete();
		}
	}


	/**
	 * Copies the live database file into Downloads/mdc/backup under a time-stamped name and
	 * returns true only when the copy completes. It returns false without copying when the file
	 * does not exist yet, as before onCreate has ever run.
	 */
	public boolean backup() {

		boolean rc = false;
		// Produces names of the form mdcdb_yyyyMMdd-HHmmss.db in local time. Two backups within
		// the same second get the same name.
		SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMdd-HHmmss");

		// The path under the data directory where SQLiteOpenHelper keeps DATABASE_NAME for this
		// package.
		File fDb = new File(Environment.getDataDirectory()+"/data/"+ App.getInstance().getPackageName()+"/databases/"+DATABASE_NAME);
		File fBackUpDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/mdc/"+"backup");
		
		// Create backup dir if it doesn't exists
		if(!fBackUpDir.exists()){
			// The result of mkdirs is ignored. If the folder cannot be made, the copy below throws
			// and is logged, leaving rc false.
			fBackUpDir.mkdirs();
		}
		
		// Create a backup copy of the db
		if(fDb.exists()){
			File fCopyDb = new File(fBackUpDir, DATABASE_PREFIX_NAME+"_"+dfDate.format(new Date())+"."+DATABASE_SUFFIX_NAME);
			// createNewFile makes an empty target before FileUtils.copyfile fills it. An exception
			// from either step leaves rc false.
			try{fCopyDb.createNewFile();
				FileUtils.copyfile(fDb, fCopyDb);
				rc = true;
			} catch (Exception E) {
				Log.printException(this, E);
			}
			// Logged whether or not the copy succeeded; only rc tells the outcome.
			Log.println("DB copied " + fCopyDb.getAbsolutePath());
		}

		return rc;
	}


	// ///////////////////////////////////////////////
	// PRIVATE CLASS TO MANAGE DB
	// ///////////////////////////////////////////////

	private class DbOpenHelper extends SQLiteOpenHelper {

		// ////////////////////////////////////////////
		// SQL FOR UPDATE DATABASE
		// ////////////////////////////////////////////


		private static final String ANSWERSEXTRA_TABLENAME = "answersextra";
		/**
		 * Each table has a _TABLENAME and a _CREATE constant, and some also have _DROP or _INDEX
		 * statements that onUpgrade uses to rebuild a table or add an index. SQLite accepts
		 * MySQL-style types such as INT(11) and VARCHAR(255) but does not enforce the lengths.
		 * Here several rows may share idq, idd and idgr as long as progressivo differs.
		 */
		private static final String ANSWERSEXTRA_CREATE = "CREATE TABLE answersextra(idq INT(11),idd INT(11),idgr INT(11),progressivo INT(11),keyval VARCHAR(255),val01 VARCHAR(255),val02 VARCHAR(255),val03 VARCHAR(255),val04 VARCHAR(255),val05 VARCHAR(255),val06 VARCHAR(255),val07 VARCHAR(255),val08 VARCHAR(255),val09 VARCHAR(255),val10 VARCHAR(255),modified INT(11),PRIMARY KEY (idq,idd,idgr,progressivo))";


		private static final String ANSWERSEXT_TABLENAME = "answersext";
		private static final String ANSWERSEXT_CREATE = "CREATE TABLE answersext(idq INT(11),idd INT(11),idgr INT(11),progressivo INT(11),keyval VARCHAR(255),val01 VARCHAR(255),val02 VARCHAR(255),val03 VARCHAR(255),val04 VARCHAR(255),val05 VARCHAR(255),val06 VARCHAR(255),val07 VARCHAR(255),val08 VARCHAR(255),val09 VARCHAR(255),val10 VARCHAR(255),modified INT(11),PRIMARY KEY (idq,idd,idgr,progressivo))";

		private static final String ANSWERSGROUPS_TABLENAME = "answersgroups";
		private static final String ANSWERSGROUPS_CREATE = "CREATE TABLE answersgroups(idq INT(11),idgr INT(11),dttimestart VARCHAR(14),dttimeend VARCHAR(14),modified INT(11),PRIMARY KEY (idq,idgr))";

		private static final String ANSWERSITEMS_TABLENAME = "answersitems";
		private static final String ANSWERSITEMS_CREATE = "CREATE TABLE answersitems(idri INT(11),idi INT(11),itemorder INT(11),varreturn VARCHAR(10),descrizione VARCHAR(255),modified INT(11),PRIMARY KEY (idri,idi))";

		private static final String ANSWERS_TABLENAME = "answers";
		private static final String ANSWERS_CREATE = ""
				+ "CREATE TABLE answers(idq INT(11),idgr INT(11),idd INT(11),val VARCHAR(450),dttime VARCHAR(14),modified INT(11),PRIMARY KEY\t(idq,idgr,idd))";

		private static final String CALENDAREVENTS_TABLENAME = "calendarevents";
		private static final String CALENDAREVENTS_CREATE = "CREATE TABLE calendarevents(eventkey VARCHAR(50) NOT NULL,progressivo INT NOT NULL DEFAULT 0,deleted INT NOT NULL,sourcetabname VARCHAR(50),sourcereckey VARCHAR(50),reckey VARCHAR(50),tabname VARCHAR(50),idri INT,idi VARCHAR(255)," +
				"title VARCHAR(50),description TEXT,idd INT,idq INT,startmillis VARCHAR(50),endmillis VARCHAR(50),color VARCHAR(50),custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),flag1 INT,flag2 INT,flag3 INT," +
				"modified INT DEFAULT 0,PRIMARY KEY(eventkey))";
		/**
		 * onUpgrade runs this drop and then CALENDAREVENTS_CREATE for versions below 13, so
		 * existing events are discarded when the table is rebuilt.
		 */
		private static final String CALENDAREVENTS_DROP = "DROP TABLE calendarevents";

		private static final String CONFIG_TABLENAME = "configtable";
		private static final String CONFIG_CREATE = "CREATE TABLE configtable(paramname VARCHAR(50),paramvalue VARCHAR(255),modified INT(11),PRIMARY KEY\t(paramname))";

		private static final String GPSTRACKER_TABLENAME = "gpstracker";
		private static final String GPSTRACKER_CREATE = "CREATE TABLE gpstracker(millis VARCHAR(20),latitude DOUBLE,longitude DOUBLE,distance DOUBLE,altitude DOUBLE,speed DOUBLE,direction DOUBLE,modified INT(11),PRIMARY KEY\t(millis))";

		private static final String QUESTIONNAIRES_TABLENAME = "questionnaires";
		private static final String QUESTIONNAIRES_CREATE = "CREATE TABLE questionnaires(idq INT(11),descrizione VARCHAR(250),lang VARCHAR(10),enable INT(11),modified INT(11),PRIMARY KEY\t(idq))";

		private static final String QUESTIONNAIRESEXT_TABLENAME = "questionnairesext";
		private static final String QUESTIONNAIRESEXT_CREATE = "CREATE TABLE questionnairesext(idq INT(11),img TEXT,flag1 INT(11),flag2 INT(11),flag3 INT(11),flag4 VARCHAR(250),flag5 VARCHAR(250),modified INT(11),PRIMARY KEY\t(idq))";

		private static final String QUESTIONNAIRESGROUPS_TABLENAME = "questionnairesgroups";
		private static final String QUESTIONNAIRESGROUPS_CREATE = "CREATE TABLE questionnairesgroups(idqg INT NOT NULL,descrizione VARCHAR(250),img TEXT,idqlist VARCHAR(400),flag1 INT,flag2 INT,flag3 INT,flag4 VARCHAR(250),flag5 VARCHAR(250),modified INT DEFAULT 0,PRIMARY KEY(idqg))";
		private static final String QUESTIONNAIRESGROUPS_DROP = "DROP TABLE questionnairesgroups";

		private static final String QUESTIONNAIRESDRAFTS_TABLENAME = "questionnairesdrafts";
		private static final String QUESTIONNAIRESDRAFTS_CREATE = "CREATE TABLE questionnairesdrafts(idq INT NOT NULL,iddr INT NOT NULL,datetime VARCHAR(14),descrizione VARCHAR(250),custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),custom6 VARCHAR(50),custom7 VARCHAR(50),custom8 VARCHAR(50),custom9 VARCHAR(50),custom10 VARCHAR(50),modified INT DEFAULT 0,PRIMARY KEY(iddr,idq))";


		private static final String QUESTIONS_TABLENAME = "questions";
		private static final String QUESTIONS_CREATE = "CREATE TABLE questions(idq INT(11),idd INT(11),descrizione VARCHAR(250),tipo INT(11),idri INT(11),qorder INT(11),valdef VARCHAR(250),required INT(11),condizioneval VARCHAR(15),condizione VARCHAR(100),condizioneP1 VARCHAR(50),condizioneP2 VARCHAR(50),azione VARCHAR(10),azioneelse VARCHAR(10),azioneP1 VARCHAR(50),azioneP2 VARCHAR(50),azioneelseP1 VARCHAR(50),azioneelseP2 VARCHAR(50),modified INT(11),PRIMARY KEY\t(idq,idd))";

		private static final String QUESTIONSACTIONS_TABLENAME = "questionsactions";
		private static final String QUESTIONSACTIONS_CREATE = "CREATE TABLE questionsactions(idq INT NOT NULL,idd INT NOT NULL,ida INT NOT NULL,action VARCHAR(50) NOT NULL,actionp1 VARCHAR(50),actionp2 VARCHAR(50),descrizione VARCHAR(50) NOT NULL,img TEXT,custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),custom6 VARCHAR(50),custom7 VARCHAR(50),custom8 VARCHAR(50),custom9 VARCHAR(50),custom10 VARCHAR(50),modified INT DEFAULT 0,PRIMARY KEY(ida,idd,idq))";

		private static final String TABGEN_TABLENAME = "tabgen";
		private static final String TABGEN_CREATE = "CREATE TABLE tabgen(tabname VARCHAR(20),reckey VARCHAR(100),val01 VARCHAR(100),val02 VARCHAR(100),val03 VARCHAR(100),val04 VARCHAR(100),val05 VARCHAR(100),val06 VARCHAR(100),val07 VARCHAR(100),val08 VARCHAR(100),val09 VARCHAR(100),val10 VARCHAR(100),"
				+ "val11 VARCHAR(100),val12 VARCHAR(100),val13 VARCHAR(100),val14 VARCHAR(100),val15 VARCHAR(100),val16 VARCHAR(100),val17 VARCHAR(100),val18 VARCHAR(100),val19 VARCHAR(100),val20 VARCHAR(100)," + "modified INT(11),PRIMARY KEY\t(tabname,reckey))";
		/**
		 * Created right after tabgen in onCreate, and by the version 5 step of onUpgrade.
		 */
		private static final String TABGEN_INDEX_01 = "CREATE INDEX tabgen_01 ON tabgen(tabname,val01)";

		private static final String TABGENS1_TABLENAME = "tabgens1";
		private static final String TABGENS1_CREATE = "CREATE TABLE tabgens1(s1_tabname VARCHAR(20),s1_reckey VARCHAR(100),s1_rectype VARCHAR(20),s1_isupdated INT(11),s1_val01 VARCHAR(255),s1_val02 VARCHAR(255),s1_val03 VARCHAR(255),s1_val04 VARCHAR(255),s1_val05 VARCHAR(155),s1_val06 VARCHAR(100),s1_val07 VARCHAR(100),s1_val08 VARCHAR(100),s1_val09 VARCHAR(100),s1_val10 VARCHAR(100),s1_modified INT(11),PRIMARY KEY\t(s1_tabname,s1_reckey,s1_rectype))";

		private static final String TABGENDEF_TABLENAME = "tabgendef";
		private static final String TABGENDEF_CREATE = "CREATE TABLE tabgendef(tabname VARCHAR(20),tabdesc VARCHAR(30),idxvalkey INT(11),descval01 VARCHAR(30),descval02 VARCHAR(30),descval03 VARCHAR(30),descval04 VARCHAR(30),descval05 VARCHAR(30),descval06 VARCHAR(30),"
				+ "descval07 VARCHAR(30),descval08 VARCHAR(30),descval09 VARCHAR(30),descval10 VARCHAR(30),descval11 VARCHAR(30),descval12 VARCHAR(30),descval13 VARCHAR(30),"
				+ "descval14 VARCHAR(30),descval15 VARCHAR(30),descval16 VARCHAR(30),descval17 VARCHAR(30),descval18 VARCHAR(30),descval19 VARCHAR(30),descval20 VARCHAR(30)," + "flag1 INT(11),flag2 INT(11),flag3 INT(11),flag4 VARCHAR(255),flag5 VARCHAR(255),modified INT(11),PRIMARY KEY\t(tabname))";

		private static final String TABGENEXT_TABLENAME = "tabgenext";
		private static final String TABGENEXT_CREATE = "CREATE TABLE tabgenext(tabname VARCHAR(20),reckey VARCHAR(100),defvalue VARCHAR(250),idd INT(11),flag1 INT(11),flag2 INT(11),flag3 INT(11),flag4 VARCHAR(250),flag5 VARCHAR(250),modified INT(11),PRIMARY KEY\t(tabname,reckey,idd))";
		/**
		 * Index names are shared across the whole SQLite database. These two carry tabgendef_
		 * names but index tabgenext, so a new index on tabgendef needs a different name.
		 */
		private static final String TABGENEXT_INDEX_1 = "CREATE INDEX tabgendef_1 ON tabgenext(tabname,idd)";
		private static final String TABGENEXT_INDEX_2 = "CREATE INDEX tabgendef_2 ON tabgenext(tabname,reckey)";
		/**
		 * Used for versions below 3, before TABGENEXT_CREATE recreates the table empty. If the
		 * table is absent, the drop fails and the failure is only logged.
		 */
		private static final String TABGENEXT_DROP = "DROP TABLE tabgenext";

		private static final String TABGENACQ_TABLENAME = "tabgenacq";
		private static final String TABGENACQ_CREATE = "CREATE TABLE tabgenacq(idgracq INT NOT NULL,idacq INT NOT NULL,acqorder INT,descrizione VARCHAR(255),tipo INT,custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),"
				+ "custom6 VARCHAR(50),custom7 VARCHAR(50),custom8 VARCHAR(50),custom9 VARCHAR(50),custom10 VARCHAR(50),readonly INT,modified INT DEFAULT 0,PRIMARY KEY(idacq,idgracq))";
		private static final String TABGENACQ_DROP = "DROP TABLE tabgenacq";

		private static final String FILETOSEND_TABLENAME = "filetosend";
		private static final String FILETOSEND_CREATE = "CREATE TABLE filetosend(idgr INT NOT NULL,idq INT NOT NULL,idd INT NOT NULL,progressivo INT NOT NULL,filepath VARCHAR(250),filetype INT,modified INT DEFAULT 0,PRIMARY KEY(idd,idgr,idq,progressivo))";
		private static final String FILETOSEND_DROP = "DROP TABLE filetosend";

		private static final String UUID_TABLENAME = "uid";
		private static final String UUID_CREATE = "CREATE TABLE uid(uidname VARCHAR(30),uid INT(11),modified INT(11),PRIMARY KEY\t(uidname))";

		private static final String TRANSLATIONS_TABLENAME = "translations";
		private static final String TRANSLATIONS_CREATE = "CREATE TABLE translations(id INT NOT NULL,idt INT NOT NULL,tipo INT NOT NULL,lang VARCHAR(50) NOT NULL,translation VARCHAR(255),custom1 VARCHAR(255),custom2 VARCHAR(255),custom3 VARCHAR(255),custom4 VARCHAR(255),custom5 VARCHAR(255),modified INT(11),"
				+ "PRIMARY KEY(id,idt,lang,tipo))";

		private static final String SCRIPTS_TABLENAME = "scripts";
		private static final String SCRIPTS_CREATE = "CREATE TABLE scripts(idq INT NOT NULL,idd INT NOT NULL,type INT NOT NULL,idref INT NOT NULL,script TEXT,custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),modified INT DEFAULT 0,PRIMARY KEY(idd,idq,idref,type))";
		private static final String SCRIPTS_DROP = "DROP TABLE scripts";


		// Table PARAMTABLE
		private static final String PARAMTABLE_TABLENAME = "paramtable";
		/**
		 * custom6 to custom10 are declared LONG and DOUBLE, unlike the text columns custom1 to
		 * custom5. The primary key allows one row per paramname within a paramcategory.
		 */
		private static final String PARAMTABLE_CREATE = "CREATE TABLE paramtable(paramcategory VARCHAR(50) NOT NULL,paramname VARCHAR(250) NOT NULL,paramvalue VARCHAR(250),custom1 VARCHAR(250),custom2 VARCHAR(250),custom3 VARCHAR(250),custom4 VARCHAR(250),custom5 VARCHAR(250),custom6 LONG,custom7 LONG,custom8 LONG,custom9 DOUBLE,custom10 DOUBLE,modified INT DEFAULT 0,PRIMARY KEY(paramcategory,paramname))";




		private static final String NOTIFICATIONHISTORY_TABLENAME = "notificationhistory";
		/**
		 * Built from NOTIFICATIONHISTORY_TABLENAME, unlike the other statements, so renaming that
		 * constant renames the table. dttime is the primary key, so two notifications with the
		 * same dttime value cannot both be stored.
		 */
		private static final String NOTIFICATIONHISTORY_CREATE = "CREATE TABLE "+NOTIFICATIONHISTORY_TABLENAME+"(dttime VARCHAR(14) NOT NULL,message VARCHAR(1000),custom1 VARCHAR(50),custom2 VARCHAR(50),custom3 VARCHAR(50),custom4 VARCHAR(50),custom5 VARCHAR(50),modified INT DEFAULT 0,PRIMARY KEY(dttime))";


		// ////////////////////////////////////////////
		// CONSTRUCTOR, WRITE AND UPGRADE TABLE
		// ////////////////////////////////////////////

		DbOpenHelper(Context context) {
			// Passing null makes SQLite use its default cursor factory. The version passed here
			// decides whether onCreate or onUpgrade runs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public SQLiteDatabase openDataBase() throws SQLException {
			// May create or upgrade the schema before returning, and throws if the file cannot be
			// opened for writing.
			return this.getWritableDatabase();
		}

		/** Writes all tables to db (if needed) */
		public void onCreate(SQLiteDatabase db) {

			// Runs only when the database file does not exist yet, inside a transaction opened by
			// SQLiteOpenHelper. It must create every table that onUpgrade would add, since a fresh
			// install never runs onUpgrade. Exceptions are not caught here, so one failing
			// statement rolls back the whole creation and getWritableDatabase throws.
			Log.println("creating db...");

			Log.println(ANSWERS_CREATE);
			Log.println(ANSWERSEXT_CREATE);
			Log.println(ANSWERSGROUPS_CREATE);
			Log.println(ANSWERSITEMS_CREATE);
			Log.println(CONFIG_CREATE);
			Log.println(GPSTRACKER_CREATE);
			Log.println(QUESTIONNAIRES_CREATE);
			Log.println(QUESTIONNAIRESEXT_CREATE);
			Log.println(QUESTIONNAIRESGROUPS_CREATE);
			Log.println(QUESTIONNAIRESDRAFTS_CREATE);
			Log.println(QUESTIONS_CREATE);
			Log.println(QUESTIONSACTIONS_CREATE);
			Log.println(TABGEN_CREATE);
			Log.println(TABGENS1_CREATE);
			Log.println(TABGENDEF_CREATE);
			Log.println(TABGENEXT_CREATE);
			Log.println(TABGENACQ_CREATE);
			Log.println(FILETOSEND_CREATE);
			Log.println(UUID_CREATE);
			Log.println(TRANSLATIONS_CREATE);
			Log.println(SCRIPTS_CREATE);
			Log.println(PARAMTABLE_CREATE);
			Log.println(CALENDAREVENTS_CREATE);
			Log.println(NOTIFICATIONHISTORY_CREATE);
			Log.println(ANSWERSEXTRA_CREATE);
			
			db.execSQL(ANSWERS_CREATE);
			db.execSQL(ANSWERSEXT_CREATE);
			db.execSQL(ANSWERSGROUPS_CREATE);
			db.execSQL(ANSWERSITEMS_CREATE);
			db.execSQL(CONFIG_CREATE);
			db.execSQL(GPSTRACKER_CREATE);
			db.execSQL(QUESTIONNAIRES_CREATE);
			db.execSQL(QUESTIONNAIRESEXT_CREATE);
			db.execSQL(QUESTIONNAIRESGROUPS_CREATE);
			db.execSQL(QUESTIONNAIRESDRAFTS_CREATE);
			db.execSQL(QUESTIONS_CREATE);
			db.execSQL(QUESTIONSACTIONS_CREATE);
			db.execSQL(TABGEN_CREATE);
			// Each CREATE INDEX follows the CREATE TABLE it refers to; run earlier, it would fail
			// because the table would not exist yet.
			db.execSQL(TABGEN_INDEX_01);			
			db.execSQL(TABGENS1_CREATE);
			db.execSQL(TABGENDEF_CREATE);
			db.execSQL(TABGENEXT_CREATE);
			db.execSQL(TABGENEXT_INDEX_1);			
			db.execSQL(TABGENEXT_INDEX_2);			
			db.execSQL(TABGENACQ_CREATE);
			db.execSQL(FILETOSEND_CREATE);
			db.execSQL(UUID_CREATE);
			db.execSQL(TRANSLATIONS_CREATE);
			db.execSQL(SCRIPTS_CREATE);
			db.execSQL(PARAMTABLE_CREATE);
			db.execSQL(CALENDAREVENTS_CREATE);
			db.execSQL(NOTIFICATIONHISTORY_CREATE);
			db.execSQL(ANSWERSEXTRA_CREATE);

			Log.println("Db created");
		}

		/**
		 * Update all tables (called if DB version is changed)
		 * <p>
		 * <b>Important </b>: to upgrade the database is necessary to update the DATABASE_VERSION.
		 * <p>
		 * Example: <br>
		 * if(oldVersion < 7){
		 * <br>
		 * ... //Code for update database fields
		 * <br>
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Each step sits in its own try block, so a failing statement is logged and the
			// remaining steps still run; a CREATE for a table that already exists, for example,
			// fails without stopping later steps. Steps run in increasing version order, and
			// within one version a DROP comes before its CREATE.
			try {
				if (oldVersion < 2) {
					Log.println(TABGENS1_CREATE);
					db.execSQL(TABGENS1_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 3) {
					// If tabgenext is missing, this drop fails and is logged, and the create in
					// the next block still runs.
					Log.println(TABGENEXT_DROP);
					db.execSQL(TABGENEXT_DROP);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 3) {
					Log.println(TABGENEXT_CREATE);
					db.execSQL(TABGENEXT_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				// A database at version 3 or 4 skips the blocks above and starts here.
				if (oldVersion < 5) {
					Log.println(QUESTIONNAIRESGROUPS_CREATE);
					db.execSQL(QUESTIONNAIRESGROUPS_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 5) {

					Log.println(TABGENACQ_DROP);
					db.execSQL(TABGENACQ_DROP);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 5) {
					Log.println(TABGENACQ_CREATE);
					db.execSQL(TABGENACQ_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 5) {
					// For oldVersion below 3, these indexes go onto the tabgenext just recreated
					// above, which has none because DROP TABLE removed its indexes with it.
					Log.println(TABGENEXT_INDEX_1);
					db.execSQL(TABGENEXT_INDEX_1);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 5) {
					Log.println(TABGENEXT_INDEX_2);
					db.execSQL(TABGENEXT_INDEX_2);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 5) {
					Log.println(TABGEN_INDEX_01);
					db.execSQL(TABGEN_INDEX_01);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 6) {
					Log.println(QUESTIONNAIRESDRAFTS_CREATE);
					db.execSQL(QUESTIONNAIRESDRAFTS_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 6) {
					Log.println(QUESTIONSACTIONS_CREATE);
					db.execSQL(QUESTIONSACTIONS_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 7) {
					Log.println(TRANSLATIONS_CREATE);
					db.execSQL(TRANSLATIONS_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 8) {
					Log.println(SCRIPTS_CREATE);
					db.execSQL(SCRIPTS_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 9) {
					Log.println(FILETOSEND_CREATE);
					db.execSQL(FILETOSEND_CREATE);
				}

			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 10) {
					Log.println(PARAMTABLE_CREATE);
					db.execSQL(PARAMTABLE_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			// Traced from oldVersion 10: this step creates calendarevents, the two version 13
			// steps below drop and recreate it, and then the 14, 15, 16 and 20 steps run.
			try {
				if (oldVersion < 11) {
					Log.println(CALENDAREVENTS_CREATE);
					db.execSQL(CALENDAREVENTS_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 13) {
					Log.println(CALENDAREVENTS_DROP);
					db.execSQL(CALENDAREVENTS_DROP);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 13) {
					Log.println(CALENDAREVENTS_CREATE);
					db.execSQL(CALENDAREVENTS_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}


			// For oldVersion below 8, scripts was created by the version 8 step above and is
			// dropped and recreated here. Rows in any existing scripts table are lost.
			try {
				if (oldVersion < 14) {
					Log.println(SCRIPTS_DROP);
					db.execSQL(SCRIPTS_DROP);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 14) {
					Log.println(SCRIPTS_CREATE);
					db.execSQL(SCRIPTS_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}


			// As with scripts, a database below version 9 creates filetosend above and then
			// rebuilds it here; existing rows are lost.
			try {
				if (oldVersion < 15) {
					Log.println(FILETOSEND_DROP);
					db.execSQL(FILETOSEND_DROP);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 15) {
					Log.println(FILETOSEND_CREATE);
					db.execSQL(FILETOSEND_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}

			try {
				if (oldVersion < 16) {
					Log.println(NOTIFICATIONHISTORY_CREATE);
					db.execSQL(NOTIFICATIONHISTORY_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}


			// No steps exist for versions 17 to 19, so any database below 20 only gains
			// answersextra here. A later schema change goes in a new block below this one,
			// together with a raised DATABASE_VERSION.
			try {
				if (oldVersion < 20) {
					Log.println(ANSWERSEXTRA_CREATE);
					db.execSQL(ANSWERSEXTRA_CREATE);
				}
			} catch (Exception EUpdDb) {
				Log.printException(this, EUpdDb);
			}



			// newVersion is DATABASE_VERSION as passed by SQLiteOpenHelper, which records it in
			// the file once this method returns.
			Log.println("Db updated from : " + oldVersion + " to: " + newVersion);
		}

		/**
		 * Runs on every open, after any create or upgrade. It is left empty, so no per-connection
		 * setup is done.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
		}

	}


	// ///////////////////////////////////////////////
	// GENERIC DAO FACTORY
	// ///////////////////////////////////////////////
	public class DAOFactory extends ADAOFactory {
		/**
		 * Adds no members of its own. As a non-static inner class, each instance is tied to the
		 * AppDb that built it in getDAOFactory.
		 */
		public DAOFactory(){
			super();
		}
	}

}
