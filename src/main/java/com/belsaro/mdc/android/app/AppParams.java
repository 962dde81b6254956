/*
 * Keeps application settings as string key/value pairs in a config table reached through AppDb,
 * with an in-memory Hashtable copy that every getter reads. A single shared instance is built on
 * the first getInstance call, which fills the map by querying the database once for each key
 * listed in reload. Writes go through setValue, which updates the map first and then inserts the
 * record, falling back to an update when the insert throws. Typed getters parse the cached string
 * on each call and fall back to a default, zero or false when parsing fails.
 * setDefaultValuesIfAreBlanck checks the stored records directly and writes defaults only for keys
 * that are blank there.
 */
package com.belsaro.mdc.android.app;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.Config;

import java.util.Hashtable;

/**
 * Each KEY_ constant's string is the record key in both the config table and the map. Java names
 * can change freely, but changing a string leaves earlier stored values under the old key, where
 * reload no longer finds them. Several strings differ from their constant names; for example
 * KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM is stored as "requestsaveinterviewconfirm", so look up
 * the string itself when reading the table.
 */
public class AppParams {
	
	/**
	 * Server connection params
	 */
	public static final String KEY_SERVER_URL 							= "serverurl";
	public static final String KEY_SERVER_USER 							= "serveruser";
	public static final String KEY_SERVER_PWD							= "serverpwd";
	public static final String KEY_SERVER_IDAGENTE						= "serveridagente";
	public static final String KEY_SERVER_AREA							= "serverarea";
	/**
	 * Timeouts are stored as decimal text like every other value; setDefaultValuesIfAreBlanck
	 * fills blanks from AppGlobalConstant, and the typed getters parse the text again on every
	 * read.
	 */
	public static final String KEY_SERVER_CONNECTION_TIMEOUT_MS			= "serverconnectiontimeoutms";
	public static final String KEY_SERVER_READ_TIMEOUT_MS				= "serverreadtimeoutms";
	
	public static final String KEY_NTP_CONNECTION_TIMEOUT_MS			= "ntpconnectiontimeoutms";
	public static final String KEY_NTP_READ_TIMEOUT_MS					= "ntpreadtimeoutms";
	
	/**
	 * Others params
	 */
	public static final String KEY_DB_VERSION							= "dbversion";
	public static final String KEY_SYNC_TYPE							= "synctype";
	public static final String KEY_SYNC_INTERVAL_SEC 					= "syncinterval";
	public static final String KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM  = "requestsaveinterviewconfirm";
	public static final String KEY_SYNC_MANUAL_REQUEST_CONFIRM			= "requestsyncconfirm";
	public static final String KEY_DATACOLLECTION_TIMEOUT_SEC 			= "interviewtimeout";
	public static final String KEY_LANG_APPS							= "langapps";
	public static final String KEY_PRINTER_ID 							= "printerid";
	public static final String KEY_PRINTER_TYPE							= "printertype";
	public static final String KEY_FORCE_UPDATE_FROM_GOOGLE_PLAY        = "forceupdatefromstore";
	public static final String KEY_BARCODE_LIBRARY           			= "barcodelibrary";
	public static final String KEY_SPEAK_ALERTS 						= "speakalerts";
	public static final String KEY_USE_NTP_DATETIME 					= "usentpdatetime";
	public static final String KEY_NTP_DATETIME_REQUIRED				= "ntpdatetimerequired";
	public static final String KEY_BEACONS_ENABLE						= "enablebeacons";
	
	/**
	 * GPS
	 */
	public static final String KEY_LOCATION_TYPE						= "loctype";
	public static final String KEY_LOCATION_INTERVAL_SEC 				= "locints";
	public static final String KEY_LOCATION_SYNC_INTERVAL_SEC 			= "locsyncintervalsec";
	public static final String KEY_LOCATION_MODE 						= "locmode";
	public static final String KEY_LOCATION_POSISITION_VALID_FOR_SEC 	= "locpositionvalidsec";
	public static final String KEY_LOCATION_POSISITION_ACCURACY_METERS 	= "locpositionaccuracymeters";
	public static final String KEY_LOCATION_MIN_METERS_TO_SAVE_RECORDS  = "locpositionminmeterstosave";
	public static final String KEY_LOCATION_BACKGROUND 					= "locbackground";
	public static final String KEY_LOCATION_SHOW_NOTIFICATION			= "locshownotification";
	
	
	/**
	 * Media params (photo, video, audio)
	 */
	public static final String KEY_MEDIA_SEGMENT_FILE_SIZE_KB 		= "mediasegmentfilesizekb";
	public static final String KEY_MEDIA_CAPTURE_URI_SPECS 			= "mediacaptureurispecs";
	
	/**
	 * User profile
	 */
	public static final String KEY_USER_NOME                		= "nome";
	public static final String KEY_USER_COGNOME                		= "cognome";
	public static final String KEY_USER_EMAIL                		= "email";
	public static final String KEY_USER_PROFILE_PHOTO 				= "profilephoto";

	/**
	 * KDC params
	 */	
	public static final String KEY_KDC_AUTOCONNECT                  =  "kdcautoconnect";
	public static final String KEY_KDC_BT_ADDRESS                   =  "kdcbtaddress";
	public static final String KEY_KDC_ATTACHTIMESTAMP              =  "kdcattachtimestamp";
	public static final String KEY_KDC_ATTACHTYPE                   =  "kdcattachbarcodetype";
	public static final String KEY_KDC_ATTACHSERIALNUMBER           =  "kdcattachserialnumber";
	public static final String KEY_KDC_ATTACHLOCATION               =  "kdcattachlocation";
	public static final String KEY_KDC_RECORDDELIMITER              =  "kdcrecorddelimiter";
	public static final String KEY_KDC_DATEDELIMITER                =  "kdcdatedelimiter";
	public static final String KEY_KDC_BACKGROUND                   =  "kdcbackground";


	/**
	 * Login params
	 */
	public static final String KEY_LGN_LOGIN_TYPE                   		=  "logintype";
	public static final String KEY_LGN_REMOTE_LOGIN                 		=  "remotelogin";
	public static final String KEY_LGN_LOCALFLAGS_LAST_LOGGED_USER      	=  "serverlluser";
	public static final String KEY_LGN_LOCALFLAGS_ACTIVATION_STATUS  		=  "activationstatus";
	public static final String KEY_LGN_LOCALFLAGS_ACTIVATION_TYPE    		=  "activationtype";
	public static final String KEY_LGN_LOCALFLAGS_LOGIN_REMEMBERME   		=  "loginrememberme";
	public static final String KEY_LGN_LOCALFLAGS_USER_LOGGED        		=  "userlogged";
	
	/**
	 * GUI
	 */
	public static final String KEY_GUI_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY	=  "guiminincheslandsummary";
	public static final String KEY_GUI_SHOW_PULL_DOWN_HELP_COUNT				=  "guishowpulldownhelpcount";
	public static final String KEY_GUI_CUSTOM_SPLASH_IMAGE                      =  "guicustomsplashimage";
	public static final String KEY_GUI_CUSTOM_ICON_LOGO_IMAGE                   =  "guicustomiconlogoimage";
	public static final String KEY_GUI_CUSTOM_ACTION_BAR_COLOR           		=  "guicustomactionbarcolor";
	public static final String KEY_GUI_CUSTOM_ACTION_BAR_TITLE                 =  "guicustomactionbartitle";
	public static final String KEY_GUI_CUSTOM_ACTION_BAR_DARK_ICON             =  "guicustomdarkactionbaricon";
	public static final String KEY_GUI_CUSTOM_SEPARATOR_BAR_COLOR             	=  "guicustomseparatorbarcolor";
	public static final String KEY_GUI_CUSTOM_EXIT_MESSAGE                   	=  "guicustomexitmessage";
	public static final String KEY_GUI_CUSTOM_SUMMARY_TITLE_BACKGROUND_COLOR    =  "guicustomsummarytitlebackgroundcolor";
	public static final String KEY_GUI_CUSTOM_SUMMARY_TITLE_BORDER_COLOR        =  "guicustomsummarytitlebordercolor";
	public static final String KEY_GUI_CUSTOM_SUMMARY_TITLE_TEXT_COLOR          =  "guicustomsummarytitletextcolor";
	public static final String KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_LANDSCAPE  =  "guicustomdashboardcolumncountlandscape";
	public static final String KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_PORTRAIT   =  "guicustomdashboardcolumncountportrait";
	public static final String KEY_GUI_CUSTOM_APP_ICON_SIZE                     =  "guicustomappiconsize";
	public static final String KEY_GUI_CUSTOM_LOOKUP_THUMB_SIZE                 =  "guicustomlookupthumbsize";
	public static final String KEY_GUI_CUSTOM_SHOW_COLLECTION_CLOSED_MESSAGE    =  "guicustomshowcollectionsavedmessage";
	public static final String KEY_GUI_CUSTOM_ABORT_APP_MESSAGE                 =  "guicustomabortappmessage";
	public static final String KEY_GUI_CUSTOM_ABORTORDRAFT_APP_MESSAGE          =  "guicustomabortordraftappmessage";
	public static final String KEY_GUI_CUSTOM_SIGNATURE_STROKE_WIDTH     		=  "guicustomsignaturestrokewidth";
	public static final String KEY_GUI_CUSTOM_ENABLE_APP_BAR             		=  "guicustomenableappbar";
	public static final String KEY_GUI_CUSTOM_FORCE_BARCODE_CAMERA_ORIENTATION 	=  "guicustomforcebarcodecameraorientation";
	public static final String KEY_GUI_CUSTOM_COMPACT_ACTION                    =  "guicustomcompactaction";
	public static final String KEY_GUI_CUSTOM_SHOW_SYNC_REPORT             		=  "guicustomshowsyncreport";
    public static final String KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATASENT          =  "guicustomsyncreportlbldatasent";
    public static final String KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATATOSEND        =  "guicustomsyncreportlbldatatosend";
    public static final String KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILESENT          =  "guicustomsyncreportlblfilesent";
    public static final String KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILETOSEND        =  "guicustomsyncreportlblfiletosend";

	/**
	 * Flags
	 */
	public static final String KEY_LOCALFLAGS_QUESTIONNAIRE_VIEWED  										=  "lastquestionnaire";
	public static final String KEY_LOCALFLAGS_LAST_RECIVE           										=  "lastrecive";
	public static final String KEY_LOCALFLAGS_LAST_SEND             										=  "lastsend";
	public static final String KEY_LOCALFLAGS_SYNC_DONE             										=  "lastsyncdone";
	public static final String KEY_LOCALFLAGS_SYNC_REQUIRED_ON_RESUME   									=  "synconresume";
	public static final String KEY_LOCALFLAGS_AUTOSTART_BEACONS   											=  "autostartbeacons";
	public static final String KEY_LOCALFLAGS_LAST_BEACONS_REGION   										=  "lastbeaconsregion";
	public static final String KEY_LOCALFLAGS_SHOW_LOCATION_SETTINGS   										=  "showloactionsettings";

	public static final String KEY_LOCALFLAGS_LATEST_APPBAR_IDQ_SELECTED									=  "latestappbaridqselected";
	public static final String KEY_LOCALFLAGS_NOTIFICATION_APPBAR_IDQ_REQUIRED 								=  "notificationappbaridqrequired";

	/**
	 * These two keys are read and written like any other setting; reload loads them alongside the
	 * user profile keys.
	 */
	public static final String KEY_LOCALFLAGS_CMREGISTERID         											=  "cmregisterid";
	public static final String KEY_LOCALFLAGS_SENT_CMREGISTERID     										=  "cmregisteredtomdcserver";

	/**
	 * Dalnedor
	 */
	public static final String KEY_DALNEDOR_USERNAME                          								= "namirialusername";
	public static final String KEY_DALNEDOR_USERTEL                                 						= "namirialusertel";
	public static final String KEY_DALNEDOR_USER_COMPANY_NAME                               				= "namirialusercompanyname";
	public static final String KEY_DALNEDOR_USER_MAIL_PEC_ADDRESS         									= "namirialusermailpecaddress";
	public static final String KEY_DALNEDOR_USER_RESIDENCE_COUNTRY         									= "namirialuserresidencecountry";
	public static final String KEY_DALNEDOR_USER_RESIDENCE_ZIPCODE         									= "namirialuserresidencezipcode";
	public static final String KEY_DALNEDOR_USER_PROMO_CODE_FROM_LICENSE_FILE_FROM_STRING   				= "namirialpromocodefromstring";


	/**
	 * Stays null until the first getInstance call, after which that same object is returned for as
	 * long as the class is loaded.
	 */
	private static AppParams me = null;
	/**
	 * Cache of the loaded strings. Getters read only from here, so a value changed in the table by
	 * other code is not seen until reload runs. Entries put by reload are never null, because
	 * getDbValue turns null and failures into an empty string.
	 */
	private Hashtable<String,String> hsValues = null;

	/**
	 * Private, so instances come only from getInstance; passing true only makes the log line say
	 * "Created".
	 */
	private AppParams () {
		_init(true);
	}

    /**
     * The map must exist before reload runs, because reload calls clear and put on it; forceReset
     * changes nothing but the log text.
     */
    private void _init(boolean forceReset) {

        //Instance variables
    	hsValues = new Hashtable<>();

    	//Load params
    	this.reload();

		//Log message
        Log.println("AppParams - " + ( forceReset ? "Created" : "Initialized" ) + " succesfuly.");
		
	}
	
	/**
	 * Reads one record straight from the config table, bypassing the cache. A missing record, a
	 * null stored value and any exception from the database all give the same result, an empty
	 * string, and exceptions are logged under the tag "getValue". Callers therefore cannot tell an
	 * unset key from a failed read.
	 */
	private String getDbValue(String key) {
		String sRet = "";
		try {
			// The chain from AppDb through the DAO factory to the config DAO is resolved on every
			// call; an exception at any step lands in the catch below.
			Config paramConfig = AppDb.getInstance().getDAOFactory().getDAOConfig().getRecord(key);
			if(paramConfig != null)
				sRet = paramConfig.getValue();
		} catch (Exception E) {
			Log.printException("getValue", E);
		}
		// Covers a record whose value is null, so callers that compare the result with equals("")
		// never meet a null.
		if(sRet == null)
			sRet = "";
			
		return sRet;
	}
	
	/**
	 * Reads only the cache and passes the result through StringUtils.trim; a key that was never
	 * put in the map yields null from the map before trim is applied.
	 */
	private String getValue(String key) {
		return StringUtils.trim(hsValues.get(key));
	}
	
	/**
	 * Upsert without a prior lookup: the insert is tried first, and any exception from it,
	 * whatever its cause, leads to an update with the same Config. If the update fails too, the
	 * error is only logged, so the caller gets no signal and the cache may hold a value the table
	 * lacks.
	 */
	private void setDbValue(String key, String value) {
		
		//Create paramconfig
		Config mParam = new Config(key, value);
		
		//Save param
		try {
			//insert
			AppDb.getInstance().getDAOFactory().getDAOConfig().insertRecord(mParam, true);
		} catch (Exception e) {
			//update
			try {
				AppDb.getInstance().getDAOFactory().getDAOConfig().updateRecord(mParam, true);
			} catch (Exception EUpd) {
				Log.printException(this, EUpd);
			}
		}

	}
	
	/**
	 * Creates the instance on the first call; that construction runs reload, so the first call
	 * issues one database read per key listed there.
	 */
	public static AppParams getInstance() {
		if (me == null)
			me = new AppParams(); 
		return me;
	}
	
	/**
	 * Rebuilds the cache from the table. The map is emptied, then each listed key is read with its
	 * own getDbValue query and put, so every listed key is present afterwards and holds "" when it
	 * is unset or unreadable. A key given to setValue but not listed here lasts only until the
	 * next reload, since clear drops it and nothing loads it back. A new setting therefore needs
	 * its own put line here as well.
	 */
	public void reload() {
		
		// Exceptions from clear are swallowed; the puts below still rely on the map created in
		// _init.
		try { hsValues.clear(); } catch (Exception E) {}

		//Url login
		hsValues.put(KEY_SERVER_URL, getDbValue(KEY_SERVER_URL));
		hsValues.put(KEY_SERVER_USER, getDbValue(KEY_SERVER_USER));
		hsValues.put(KEY_SERVER_PWD, getDbValue(KEY_SERVER_PWD));
		hsValues.put(KEY_SERVER_IDAGENTE, getDbValue(KEY_SERVER_IDAGENTE));
		hsValues.put(KEY_SERVER_AREA, getDbValue(KEY_SERVER_AREA));
		hsValues.put(KEY_SERVER_CONNECTION_TIMEOUT_MS, getDbValue(KEY_SERVER_CONNECTION_TIMEOUT_MS));
		hsValues.put(KEY_SERVER_READ_TIMEOUT_MS, getDbValue(KEY_SERVER_READ_TIMEOUT_MS));
		
		//NTP
		hsValues.put(KEY_NTP_CONNECTION_TIMEOUT_MS, getDbValue(KEY_NTP_CONNECTION_TIMEOUT_MS));
		hsValues.put(KEY_NTP_READ_TIMEOUT_MS, getDbValue(KEY_NTP_READ_TIMEOUT_MS));
		
	    //Others
		hsValues.put( KEY_DB_VERSION, getDbValue(KEY_DB_VERSION));
		hsValues.put( KEY_SYNC_TYPE, getDbValue(KEY_SYNC_TYPE));
		hsValues.put( KEY_SYNC_INTERVAL_SEC, getDbValue(KEY_SYNC_INTERVAL_SEC));
		hsValues.put( KEY_DATACOLLECTION_TIMEOUT_SEC, getDbValue(KEY_DATACOLLECTION_TIMEOUT_SEC));
		hsValues.put( KEY_LANG_APPS, getDbValue(KEY_LANG_APPS));
		hsValues.put( KEY_SYNC_MANUAL_REQUEST_CONFIRM, getDbValue(KEY_SYNC_MANUAL_REQUEST_CONFIRM));
		hsValues.put( KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM, getDbValue(KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM));
		hsValues.put( KEY_SPEAK_ALERTS, getDbValue(KEY_SPEAK_ALERTS));
		hsValues.put( KEY_USE_NTP_DATETIME, getDbValue(KEY_USE_NTP_DATETIME));
		hsValues.put( KEY_NTP_DATETIME_REQUIRED, getDbValue(KEY_NTP_DATETIME_REQUIRED));
		
		//Media params
		hsValues.put( KEY_MEDIA_SEGMENT_FILE_SIZE_KB, getDbValue(KEY_MEDIA_SEGMENT_FILE_SIZE_KB));
		hsValues.put( KEY_MEDIA_CAPTURE_URI_SPECS, getDbValue(KEY_MEDIA_CAPTURE_URI_SPECS));

		//Printer
		hsValues.put( KEY_PRINTER_ID, getDbValue(KEY_PRINTER_ID));
		hsValues.put( KEY_PRINTER_TYPE, getDbValue(KEY_PRINTER_TYPE));

        //User profile
        hsValues.put( KEY_LOCALFLAGS_CMREGISTERID, getDbValue(KEY_LOCALFLAGS_CMREGISTERID));
        hsValues.put( KEY_LOCALFLAGS_SENT_CMREGISTERID, getDbValue(KEY_LOCALFLAGS_SENT_CMREGISTERID));
        hsValues.put( KEY_USER_NOME, getDbValue(KEY_USER_NOME));
        hsValues.put( KEY_USER_COGNOME, getDbValue(KEY_USER_COGNOME));
        hsValues.put( KEY_USER_EMAIL, getDbValue(KEY_USER_EMAIL));
        hsValues.put( KEY_USER_PROFILE_PHOTO, getDbValue(KEY_USER_PROFILE_PHOTO));
	        	   
		//Login
        hsValues.put( KEY_LGN_REMOTE_LOGIN, getDbValue(KEY_LGN_REMOTE_LOGIN));
		hsValues.put( KEY_LGN_LOGIN_TYPE, getDbValue(KEY_LGN_LOGIN_TYPE));
	    hsValues.put( KEY_LGN_LOCALFLAGS_LAST_LOGGED_USER, getDbValue(KEY_LGN_LOCALFLAGS_LAST_LOGGED_USER));
	    hsValues.put( KEY_LGN_LOCALFLAGS_ACTIVATION_STATUS, getDbValue(KEY_LGN_LOCALFLAGS_ACTIVATION_STATUS));
	    hsValues.put( KEY_LGN_LOCALFLAGS_ACTIVATION_TYPE, getDbValue(KEY_LGN_LOCALFLAGS_ACTIVATION_TYPE));
	    hsValues.put( KEY_LGN_LOCALFLAGS_LOGIN_REMEMBERME, getDbValue(KEY_LGN_LOCALFLAGS_LOGIN_REMEMBERME));
	    hsValues.put( KEY_LGN_LOCALFLAGS_USER_LOGGED, getDbValue(KEY_LGN_LOCALFLAGS_USER_LOGGED));
	    hsValues.put( KEY_FORCE_UPDATE_FROM_GOOGLE_PLAY, getDbValue(KEY_FORCE_UPDATE_FROM_GOOGLE_PLAY));
        hsValues.put( KEY_BARCODE_LIBRARY, getDbValue(KEY_BARCODE_LIBRARY));

	    //Flags
	    hsValues.put( KEY_LOCALFLAGS_QUESTIONNAIRE_VIEWED, getDbValue(KEY_LOCALFLAGS_QUESTIONNAIRE_VIEWED));
	    hsValues.put( KEY_LOCALFLAGS_LAST_RECIVE, getDbValue(KEY_LOCALFLAGS_LAST_RECIVE));
	    hsValues.put( KEY_LOCALFLAGS_LAST_SEND, getDbValue(KEY_LOCALFLAGS_LAST_SEND));
	    hsValues.put( KEY_LOCALFLAGS_SYNC_DONE, getDbValue(KEY_LOCALFLAGS_SYNC_DONE));
	    hsValues.put( KEY_LOCALFLAGS_LATEST_APPBAR_IDQ_SELECTED, getDbValue(KEY_LOCALFLAGS_LATEST_APPBAR_IDQ_SELECTED));
	    hsValues.put( KEY_LOCALFLAGS_NOTIFICATION_APPBAR_IDQ_REQUIRED, getDbValue(KEY_LOCALFLAGS_NOTIFICATION_APPBAR_IDQ_REQUIRED));
	    hsValues.put( KEY_LOCALFLAGS_SYNC_REQUIRED_ON_RESUME, getDbValue(KEY_LOCALFLAGS_SYNC_REQUIRED_ON_RESUME));
	    hsValues.put( KEY_LOCALFLAGS_AUTOSTART_BEACONS, getDbValue(KEY_LOCALFLAGS_AUTOSTART_BEACONS));
	    hsValues.put( KEY_LOCALFLAGS_LAST_BEACONS_REGION, getDbValue(KEY_LOCALFLAGS_LAST_BEACONS_REGION));
	    hsValues.put( KEY_LOCALFLAGS_SHOW_LOCATION_SETTINGS, getDbValue(KEY_LOCALFLAGS_SHOW_LOCATION_SETTINGS));

		//Beacons
		hsValues.put( KEY_BEACONS_ENABLE, getDbValue(KEY_BEACONS_ENABLE));

	    //Location
		hsValues.put( KEY_LOCATION_TYPE, getDbValue(KEY_LOCATION_TYPE));
		hsValues.put( KEY_LOCATION_INTERVAL_SEC, getDbValue(KEY_LOCATION_INTERVAL_SEC));
		hsValues.put( KEY_LOCATION_SYNC_INTERVAL_SEC, getDbValue(KEY_LOCATION_SYNC_INTERVAL_SEC));
		hsValues.put( KEY_LOCATION_MODE, getDbValue(KEY_LOCATION_MODE));
		hsValues.put( KEY_LOCATION_POSISITION_VALID_FOR_SEC, getDbValue(KEY_LOCATION_POSISITION_VALID_FOR_SEC));
		hsValues.put( KEY_LOCATION_POSISITION_ACCURACY_METERS, getDbValue(KEY_LOCATION_POSISITION_ACCURACY_METERS));
		hsValues.put( KEY_LOCATION_MIN_METERS_TO_SAVE_RECORDS, getDbValue(KEY_LOCATION_MIN_METERS_TO_SAVE_RECORDS));
		hsValues.put( KEY_LOCATION_BACKGROUND, getDbValue(KEY_LOCATION_BACKGROUND));
		hsValues.put( KEY_LOCATION_SHOW_NOTIFICATION, getDbValue(KEY_LOCATION_SHOW_NOTIFICATION));


	    //GUI
	    hsValues.put( KEY_GUI_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY, getDbValue(KEY_GUI_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY));
	    hsValues.put( KEY_GUI_SHOW_PULL_DOWN_HELP_COUNT, getDbValue(KEY_GUI_SHOW_PULL_DOWN_HELP_COUNT));
	    hsValues.put( KEY_GUI_CUSTOM_SPLASH_IMAGE, getDbValue(KEY_GUI_CUSTOM_SPLASH_IMAGE));
	    hsValues.put( KEY_GUI_CUSTOM_ICON_LOGO_IMAGE, getDbValue(KEY_GUI_CUSTOM_ICON_LOGO_IMAGE));
	    hsValues.put( KEY_GUI_CUSTOM_ACTION_BAR_COLOR, getDbValue(KEY_GUI_CUSTOM_ACTION_BAR_COLOR));
	    hsValues.put( KEY_GUI_CUSTOM_ACTION_BAR_TITLE, getDbValue(KEY_GUI_CUSTOM_ACTION_BAR_TITLE));
	    hsValues.put( KEY_GUI_CUSTOM_ACTION_BAR_DARK_ICON, getDbValue(KEY_GUI_CUSTOM_ACTION_BAR_DARK_ICON));
	    hsValues.put( KEY_GUI_CUSTOM_SEPARATOR_BAR_COLOR, getDbValue(KEY_GUI_CUSTOM_SEPARATOR_BAR_COLOR));
	    hsValues.put( KEY_GUI_CUSTOM_EXIT_MESSAGE, getDbValue(KEY_GUI_CUSTOM_EXIT_MESSAGE));
	    hsValues.put( KEY_GUI_CUSTOM_SUMMARY_TITLE_BACKGROUND_COLOR, getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BACKGROUND_COLOR));
	    hsValues.put( KEY_GUI_CUSTOM_SUMMARY_TITLE_BORDER_COLOR, getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BORDER_COLOR));
	    hsValues.put( KEY_GUI_CUSTOM_SUMMARY_TITLE_TEXT_COLOR, getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_TEXT_COLOR));
	    hsValues.put( KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_LANDSCAPE, getDbValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_LANDSCAPE));
	    hsValues.put( KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_PORTRAIT, getDbValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_PORTRAIT));
	    hsValues.put( KEY_GUI_CUSTOM_APP_ICON_SIZE, getDbValue(KEY_GUI_CUSTOM_APP_ICON_SIZE));
	    hsValues.put( KEY_GUI_CUSTOM_LOOKUP_THUMB_SIZE, getDbValue(KEY_GUI_CUSTOM_LOOKUP_THUMB_SIZE));
	    hsValues.put( KEY_GUI_CUSTOM_SHOW_COLLECTION_CLOSED_MESSAGE, getDbValue(KEY_GUI_CUSTOM_SHOW_COLLECTION_CLOSED_MESSAGE));
	    hsValues.put( KEY_GUI_CUSTOM_ABORT_APP_MESSAGE, getDbValue(KEY_GUI_CUSTOM_ABORT_APP_MESSAGE));
	    hsValues.put( KEY_GUI_CUSTOM_ABORTORDRAFT_APP_MESSAGE, getDbValue(KEY_GUI_CUSTOM_ABORTORDRAFT_APP_MESSAGE));
	    hsValues.put( KEY_GUI_CUSTOM_ENABLE_APP_BAR, getDbValue(KEY_GUI_CUSTOM_ENABLE_APP_BAR));
	    hsValues.put( KEY_GUI_CUSTOM_SHOW_SYNC_REPORT, getDbValue(KEY_GUI_CUSTOM_SHOW_SYNC_REPORT));
	    hsValues.put( KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATASENT, getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATASENT));
	    hsValues.put( KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATATOSEND, getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATATOSEND));
	    hsValues.put( KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILESENT, getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILESENT));
	    hsValues.put( KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILETOSEND, getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILETOSEND));
	    hsValues.put( KEY_GUI_CUSTOM_SIGNATURE_STROKE_WIDTH, getDbValue( KEY_GUI_CUSTOM_SIGNATURE_STROKE_WIDTH ));
        hsValues.put( KEY_GUI_CUSTOM_FORCE_BARCODE_CAMERA_ORIENTATION, getDbValue( KEY_GUI_CUSTOM_FORCE_BARCODE_CAMERA_ORIENTATION ));
        hsValues.put( KEY_GUI_CUSTOM_COMPACT_ACTION, getDbValue( KEY_GUI_CUSTOM_COMPACT_ACTION ));

		//Rugged
	    hsValues.put( KEY_KDC_AUTOCONNECT, getDbValue(KEY_KDC_AUTOCONNECT));
	    hsValues.put( KEY_KDC_ATTACHTIMESTAMP, getDbValue(KEY_KDC_ATTACHTIMESTAMP));
	    hsValues.put( KEY_KDC_ATTACHTYPE, getDbValue(KEY_KDC_ATTACHTYPE));
	    hsValues.put( KEY_KDC_ATTACHSERIALNUMBER, getDbValue(KEY_KDC_ATTACHSERIALNUMBER));
	    hsValues.put( KEY_KDC_DATEDELIMITER, getDbValue(KEY_KDC_DATEDELIMITER));
	    hsValues.put( KEY_KDC_RECORDDELIMITER, getDbValue(KEY_KDC_RECORDDELIMITER));
	    hsValues.put( KEY_KDC_ATTACHLOCATION, getDbValue(KEY_KDC_ATTACHLOCATION));
	    hsValues.put( KEY_KDC_AUTOCONNECT, getDbValue(KEY_KDC_AUTOCONNECT));
	    hsValues.put( KEY_KDC_BT_ADDRESS, getDbValue(KEY_KDC_BT_ADDRESS));
	    hsValues.put( KEY_KDC_BACKGROUND, getDbValue(KEY_KDC_BACKGROUND));

		//Dalnedor
		hsValues.put( KEY_DALNEDOR_USERNAME, getDbValue(KEY_DALNEDOR_USERNAME));
		hsValues.put( KEY_DALNEDOR_USERTEL, getDbValue(KEY_DALNEDOR_USERTEL));
		hsValues.put( KEY_DALNEDOR_USER_RESIDENCE_COUNTRY, getDbValue(KEY_DALNEDOR_USER_RESIDENCE_COUNTRY));
		hsValues.put( KEY_DALNEDOR_USER_RESIDENCE_ZIPCODE, getDbValue(KEY_DALNEDOR_USER_RESIDENCE_ZIPCODE));
		hsValues.put( KEY_DALNEDOR_USER_COMPANY_NAME, getDbValue(KEY_DALNEDOR_USER_COMPANY_NAME));
		hsValues.put( KEY_DALNEDOR_USER_MAIL_PEC_ADDRESS, getDbValue(KEY_DALNEDOR_USER_MAIL_PEC_ADDRESS));
		hsValues.put( KEY_DALNEDOR_USER_PROMO_CODE_FROM_LICENSE_FILE_FROM_STRING, getDbValue(KEY_DALNEDOR_USER_PROMO_CODE_FROM_LICENSE_FILE_FROM_STRING));

    }
	
	/**
	 * Writes a default for each listed key whose stored value is blank and leaves every non-blank
	 * value as it is, so a second run changes nothing once the defaults exist. It checks the table
	 * through getDbValue rather than the cache, and because a failed read also yields "", a
	 * database error on the read leads to the default being written. Writes go through setValue,
	 * so the cache is updated for these keys too. Some defaults come from App resources, so
	 * App.getInstance must return a running application.
	 */
	public void setDefaultValuesIfAreBlanck() {

		//Url login
		if(getDbValue(KEY_SERVER_URL).equals(""))
			setValue(KEY_SERVER_URL, "");
		
		//TimeOut
		if(getDbValue(KEY_SERVER_CONNECTION_TIMEOUT_MS).equals(""))
			setValue(KEY_SERVER_CONNECTION_TIMEOUT_MS, AppGlobalConstant.DEF_SYNC_SERVER_CONNECTION_TIMEOUT_MS);

		// The server URL above is given an empty string, which leaves the value blank, so that
		// branch runs again on every call until a URL is set. Timeout defaults here and below come
		// from AppGlobalConstant and go through whichever setValue overload matches their type.
		if(getDbValue(KEY_SERVER_READ_TIMEOUT_MS).equals(""))
			setValue(KEY_SERVER_READ_TIMEOUT_MS, AppGlobalConstant.DEF_SYNC_SERVER_READ_TIMEOUT_MS);
		
		if (getDbValue(KEY_NTP_CONNECTION_TIMEOUT_MS).equals(""))
			setValue(KEY_NTP_CONNECTION_TIMEOUT_MS, AppGlobalConstant.DEF_NTP_CONNECTION_TIMEOUT_MS);

		if (getDbValue(KEY_NTP_READ_TIMEOUT_MS).equals(""))
			setValue(KEY_NTP_READ_TIMEOUT_MS, AppGlobalConstant.DEF_NTP_READ_TIMEOUT_MS);

		if (getDbValue( KEY_GUI_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY).equals(""))
			setValue( KEY_GUI_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY, AppGlobalConstant.DEF_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY);

		
		//Login
		if(getDbValue(KEY_LGN_LOGIN_TYPE).equals(""))
			setValue(KEY_LGN_LOGIN_TYPE, 3);
			
		// The login type above is stored as "3" and the remote login here as "1" through the int
		// overload. The remember-me flag below is stored as "false", which getBooleanValue reads
		// through Boolean.parseBoolean because it is not an integer.
		if(getDbValue(KEY_LGN_REMOTE_LOGIN).equals(""))
			setValue(KEY_LGN_REMOTE_LOGIN, 1);
			
		if(getDbValue(KEY_LGN_LOCALFLAGS_LOGIN_REMEMBERME).equals(""))
			setValue(KEY_LGN_LOCALFLAGS_LOGIN_REMEMBERME, false);
			
		//Data Collection timeout
		if(getDbValue(KEY_DATACOLLECTION_TIMEOUT_SEC).equals(""))
			setValue(KEY_DATACOLLECTION_TIMEOUT_SEC, "0");

		//Sync
		if(getDbValue(KEY_SYNC_TYPE).equals(""))
			setValue(KEY_SYNC_TYPE, "0");

		// The sync settings use the String overload with "0", while the confirm flags below use
		// the int overload with 0. Both store the same text "0", which getIntValue reads as 0 and
		// getBooleanValue as false.
		if(getDbValue(KEY_SYNC_INTERVAL_SEC).equals(""))
			setValue(KEY_SYNC_INTERVAL_SEC, "0");
		
		if(getDbValue(KEY_SYNC_MANUAL_REQUEST_CONFIRM).equals(""))
			setValue(KEY_SYNC_MANUAL_REQUEST_CONFIRM, 0);
		
		if(getDbValue(KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM).equals(""))
			setValue(KEY_SAVE_DATACOLLECTION_REQUEST_CONFIRM, 0);

		//Location
	    if(getDbValue(KEY_LOCATION_MODE).equals(""))
	    	setValue(KEY_LOCATION_MODE, AppGlobalConstant.LOCATION_MODE_FREE);

	    // Location defaults come from AppGlobalConstant. Background is stored as "0" and the
	    // notification flag as "1", which getBooleanValue reads as false and true.
	    if(getDbValue(KEY_LOCATION_POSISITION_VALID_FOR_SEC).equals(""))
	    	setValue(KEY_LOCATION_POSISITION_VALID_FOR_SEC, AppGlobalConstant.LOCATION_DEF_VALID_FOR_SEC);

	    if(getDbValue(KEY_LOCATION_POSISITION_ACCURACY_METERS).equals(""))
	    	setValue(KEY_LOCATION_POSISITION_ACCURACY_METERS, AppGlobalConstant.LOCATION_DEF_ACCURACY_METERS);

	    if(getDbValue(KEY_LOCATION_MIN_METERS_TO_SAVE_RECORDS).equals(""))
	    	setValue(KEY_LOCATION_MIN_METERS_TO_SAVE_RECORDS, AppGlobalConstant.LOCATION_DEF_MIN_METERS_TO_SAVE_RECORDS);

	    if(getDbValue(KEY_LOCATION_BACKGROUND).equals(""))
	    	setValue(KEY_LOCATION_BACKGROUND, 0);

	    if(getDbValue(KEY_LOCATION_SHOW_NOTIFICATION).equals(""))
	    	setValue(KEY_LOCATION_SHOW_NOTIFICATION, 1);
		
		//NTP
		if(getDbValue(KEY_USE_NTP_DATETIME).equals(""))
			setValue( KEY_USE_NTP_DATETIME, "0");
		
	    //Printer type
	    if(getDbValue(KEY_PRINTER_TYPE).equals(""))
	    	setValue(KEY_PRINTER_TYPE, AppGlobalConstant.PRINTER_TYPE_CUSTOM_SPRINT);

		//Summary title color
		if(getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BACKGROUND_COLOR).equals("")){
			// getColor returns a packed ARGB int. Masking with 0xFFFFFF drops the alpha byte, and
			// %06X prints the rest as six upper-case hex digits padded with zeros, so 0xFF00A0E0
			// becomes "#00A0E0" and 0xFF0000FF becomes "#0000FF".
			String strColor =  String.format("#%06X", (0xFFFFFF & App.getInstance().getResources().getColor(R.color.def_summary_title_bg)));
			setValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BACKGROUND_COLOR, strColor);
		}
		if(getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BORDER_COLOR).equals("")){
			// The border color defaults to the colorAccent resource and is converted in the same
			// way, so its alpha is dropped as well.
			String strColor =  String.format("#%06X", (0xFFFFFF & App.getInstance().getResources().getColor(R.color.colorAccent)));
			setValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_BORDER_COLOR, strColor);
		}
		if(getDbValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_TEXT_COLOR).equals("")){
			String strColor =  String.format("#%06X", (0xFFFFFF & App.getInstance().getResources().getColor(R.color.def_summary_title_fg)));
			setValue(KEY_GUI_CUSTOM_SUMMARY_TITLE_TEXT_COLOR, strColor);
		}

		// Dashboard column counts default to 1 in both orientations; the app icon size below
		// defaults to 0.
		if(getDbValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_LANDSCAPE).equals(""))
			setValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_LANDSCAPE, 1);

		if(getDbValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_PORTRAIT).equals(""))
			setValue(KEY_GUI_CUSTOM_DASHBOARD_COLUMN_COUNT_PORTRAIT, 1);

		if(getDbValue(KEY_GUI_CUSTOM_APP_ICON_SIZE).equals(""))
			setValue(KEY_GUI_CUSTOM_APP_ICON_SIZE, 0);

		if(getDbValue(KEY_GUI_CUSTOM_SHOW_COLLECTION_CLOSED_MESSAGE).equals(""))
			setValue(KEY_GUI_CUSTOM_SHOW_COLLECTION_CLOSED_MESSAGE, 1);

		if(getDbValue(KEY_GUI_CUSTOM_ENABLE_APP_BAR).equals(""))
			setValue(KEY_GUI_CUSTOM_ENABLE_APP_BAR, 1);

		if(getDbValue(KEY_GUI_CUSTOM_SHOW_SYNC_REPORT).equals(""))
			setValue(KEY_GUI_CUSTOM_SHOW_SYNC_REPORT, 0);

		// Sync report labels default to the app's string resources as resolved when this runs. The
		// stored text stays in the language active at that moment, even if the device language
		// changes later, because a non-blank value is never rewritten here.
		if(getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATASENT).equals(""))
			setValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATASENT, App.getInstance().getString(R.string.lblSyncMessageDataSent));

		if(getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATATOSEND).equals(""))
			setValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_DATATOSEND, App.getInstance().getString(R.string.lblSyncMessageDataToSend));

		if(getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILESENT).equals(""))
			setValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILESENT, App.getInstance().getString(R.string.lblSyncMessageFileSent));

		if(getDbValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILETOSEND).equals(""))
			setValue(KEY_GUI_CUSTOM_SYNC_REPORT_LBL_FILETOSEND, App.getInstance().getString(R.string.lblSyncMessageFileToSend));

		// The boolean overload stores this as "true".
		if(getDbValue(KEY_LOCALFLAGS_SHOW_LOCATION_SETTINGS).equals(""))
			setValue(KEY_LOCALFLAGS_SHOW_LOCATION_SETTINGS, true);

	}
	
	/**
	 * Parses the cached string with Integer.parseInt and returns def on any failure without
	 * logging. "42" gives 42, while "", "3.5", "1e3" or a missing key give def. Values beyond the
	 * int range also fail to parse, so "3000000000" gives def.
	 */
	public int getIntValue(String key, int def) {
		int iRet = def;
		try {
			iRet = Integer.parseInt(getValue(key));
		} catch (Exception E) {}
		return iRet;
	}
	/**
	 * Uses 0 as the default, so a stored "0" and an unset key give the same result.
	 */
	public int getIntValue(String key) {
		return getIntValue(key, 0);
	}
	
	/**
	 * Returns def when the cached value is null or empty; any other value is returned as getValue
	 * gives it.
	 */
	public String getStringValue(String key, String def) {
		String sRet = getValue(key);
		if(sRet == null || sRet.equals(""))
			sRet = def;
		return sRet;
	}
	/**
	 * Empty default, so an unset key and a key stored as "" both give "".
	 */
	public String getStringValue(String key) {
		return getStringValue(key, "");
	}
	
	/**
	 * Unlike getIntValue, this logs every parse failure, including one for an unset key, and
	 * returns 0. For example, "1500" gives 1500, and "" gives 0 with a logged exception.
	 */
	public long getLongValue(String key) {
		long lRet = 0;
		try {
			lRet = Long.parseLong(getValue(key));
		} catch (Exception E) {
			Log.printException(this, E);
		}
		return lRet;
	}
	
	/**
	 * Same pattern with Double.parseDouble: "2.5" gives 2.5, and "" gives 0 with a log entry.
	 */
	public double getDoubleValue(String key) {
		double dRet = 0;
		try {
			dRet = Double.parseDouble(getValue(key));
		} catch (Exception E) {
			Log.printException(this, E);
		}
		return dRet;
	}
	
	/**
	 * Integers decide first: a value that parses to a positive int is true and 0 is false, so "1"
	 * and "7" are true and "0" is false. Every other value goes to Boolean.parseBoolean, which is
	 * true only for "true" in any letter case. So "TRUE" is true, while "yes", "" and a missing
	 * key are false.
	 */
	public boolean getBooleanValue(String key){
		boolean bRet = false;
		// -1 is the default so that a value that is not an int can be told apart from a stored 0.
		// A stored negative number takes the same path, so "-1" reaches parseBoolean and gives
		// false.
		int iValue = getIntValue(key, -1);
		if(iValue < 0) {
			//value has no int value
			try {
				bRet = Boolean.parseBoolean(getValue(key));
			} catch (Exception E) {
				Log.printException(this, E);
			}
		}
		else {
			//value has int value, recognize to 0 as false and other as true 
			if(iValue > 0)
				bRet = true;
		}
		return bRet;
	}

	/**
	 * Does nothing when either key or value is null. The map is updated before the database, so
	 * getters see the new value at once, and it stays in the map even if setDbValue fails to store
	 * it.
	 */
	public void setValue(String key, String value) {
		if(key != null && value != null) {
			hsValues.put(key, value);
			setDbValue(key, value);
		}
	}

	/**
	 * The numeric overloads store String.valueOf text: 5 becomes "5", 5L becomes "5", and 1.0
	 * becomes "1.0". A double stored this way is not an int string, so getIntValue on "1.0"
	 * returns its default.
	 */
	public void setValue(String key, int value) {
		setValue(key, String.valueOf(value));
	}
	public void setValue(String key, long value) {
		setValue(key, String.valueOf(value));
	}
	public void setValue(String key, double value) {
		setValue(key, String.valueOf(value));
	}
	/**
	 * Stores "true" or "false", which getBooleanValue reads back through parseBoolean because
	 * neither parses as an int.
	 */
	public void setValue(String key, boolean value) {
		setValue(key, String.valueOf(value));
	}
}
