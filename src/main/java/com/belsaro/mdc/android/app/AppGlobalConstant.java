package com.belsaro.mdc.android.app;

import android.os.Environment;

public class AppGlobalConstant {

	public static final int JS_API_LEVEL = 3;
	public static final String LOG_TAG = "MDC";
	public static final String REMOTE_RESOURCE_BASE_FOLDER = "resources";

	// E' la root folder della cartella dove i dati vengono scaricati dal server, qui ci sono video, foto file da considerare
	public static final String PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME = App.getInstance().getFilesDir().getAbsolutePath() + "/download";
	/**
	 * Path on public external storage, resolved once at class load.
	 */
	public static final String PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/mdc";

	// Cartella temporanea per salvare temporaneamente i contenuti da inviare ad un server, al termine dell'operazione di upload deve essere cancellata
	public static final String TMP_SUBFOLDER_NAME = "tmp";




	// Tipo di printer supportato dall'applicazione
	public static final int PRINTER_TYPE_CUSTOM_SPRINT = 1 ;
	public static final int PRINTER_TYPE_ZEBRA = 2 ;
	public static final int PRINTER_TYPE_CUSTOM_MYPRINT = 3;

	// Tipo di modalità di sincronizzazione
	public static final int SYNC_MODE_MANUAL = 0 ;
	public static final int SYNC_MODE_AUTO_END_COLLECTION_YES = 1 ;
	public static final int SYNC_MODE_AUTO_END_COLLECTION_NO = 2 ;

	// Tipo di modalità di registrazione delle coordinate GPS
	public static final int LOCATION_TYPE_NONE = 0 ;
	public static final int LOCATION_TYPE_ALWAYS = 2 ;

	// Tipo di algoritmo impiegato per il rilevamento delle coordinate del dispositivo
	public static final int LOCATION_MODE_FREE = 100 ;
	public static final int LOCATION_MODE_GPS_ONLY = 101 ;

	// Parametri utilizzati per la registrazione delle coordinate GPS
	public static final int LOCATION_DEF_MIN_METERS_TO_SAVE_RECORDS = 10 ;
	public static final int LOCATION_DEF_VALID_FOR_SEC = 60 ;
	public static final int LOCATION_DEF_ACCURACY_METERS = 10 ;
	public static final int LOCATION_DEF_TIMEOUT_DATACOLLECTION_SEC = 10 ;

	// Parametri connessione ntp date time server
	public static final int DEF_NTP_CONNECTION_TIMEOUT_MS = 5000 ;
	public static final int DEF_NTP_READ_TIMEOUT_MS = 3000 ;

	// Parametri connessione al server mdc
	public static final String DEF_SYNC_SERVER_URL = "" ;
	/**
	 * 60,000 ms, one minute each for connect and read.
	 */
	public static final int DEF_SYNC_SERVER_CONNECTION_TIMEOUT_MS = 60000 ;
	public static final int DEF_SYNC_SERVER_READ_TIMEOUT_MS = 60000 ;
	public static final int DEF_MEDIA_SEGMENT_FILE_SIZE_KB = 30 ;

	// Tipo di password di attivazione
	public static final int ACTIVATION_CODE_TYPE_CODE = 1 ;
	public static final int ACTIVATION_CODE_TYPE_EMAIL_AND_PASSWORD = 2 ;

	// Numero massimo di righe estratte dalla database locale
	public static final int LIMIT_SEARCH_RECORD = 300 ;
	public static final int DEF_MAX_DISTANCE_METERS_OF_SHOW_RECORD_IN_MAPS = 10000 ;
	public static final double DEF_MIN_SCREEN_INCHES_SIZE_LANDSCAPE_SUMMARY = 5 ;

	public static final int DEF_CAPTURE_PHOTO_WIDTH = 800 ;
	public static final int DEF_CAPTURE_PHOTO_HEIGHT = 600 ;
	public static final int PROFILE_PHOTO_SIZE = 300 ;
	public static final int DEF_COUNT_SHOW_PULL_DOWN_HELP = 10 ;
	public static final int MAX_CHAR_OF_TEXT_ANSWER = 250 ;
	public static final int MAX_CHAR_OF_DECIMAL_ANSWER = 20 ;
	public static final int MAX_CHAR_OF_INTEGER_ANSWER = 20 ;
	public static final int MAX_CHAR_OF_MULTILINE_TEXT_ANSWER = 500 ;
	public static final int MAX_CHAR_OF_GRID_ITEM_TEXT_ANSWER = 250 ;
	public static final int MAX_CHAR_OF_GRID_ITEM_DECIMAL_ANSWER = 20 ;
	public static final int MAX_CHAR_OF_GRID_ITEM_INTEGER_ANSWER = 20 ;
	public static final int MAX_CHAR_OF_GRID_ITEM_MEMO_ANSWER = 500 ;

	public static final int MAX_CHAR_OF_NAME_AND_SURNAME = 40 ;

	/**
	 * MMM gives the month abbreviation of the default locale.
	 */
	public static final String DATE_TIME_FORMAT_DD_MMM_TIME_HHMM = "dd MMM HH:mm" ;

	/**
	 * Same dd/MM/yyyy order as AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY.
	 */
	public static final String DATE_TIME_FORMAT_PATTERN = "dd/MM/yyyy HH:mm:ss" ;
	public static final String DATE_FORMAT_PATTERN = "dd/MM/yyyy" ;
	public static final String TIME_FORMAT_PATTERN = "HH:mm:ss" ;
	public static final String TIME_FORMAT_HHMM_PATTERN = "HH:mm" ;

}
