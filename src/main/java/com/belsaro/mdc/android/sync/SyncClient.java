package com.belsaro.mdc.android.sync;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.belsaro.android.lib.http.HttpSplitMultipartRequest;
import com.belsaro.android.lib.http.HttpSplitMultipartRequestListener;
import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.GZipUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.DAOFileToSend;
import com.belsaro.mdc.android.model.FileToSend;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * Client for the sync server. Each public operation opens its own HttpURLConnection, writes a
 * header and credentials as writeUTF strings, and reads int return codes. Progress and errors go
 * to the listener set for that operation. A null listener simply receives nothing.
 */
class SyncClient implements InputReaderListener, OutputWriterListener, HttpSplitMultipartRequestListener {

	// Attiva/inattiva la sincronizzazione tramite media post/get
	private static final boolean SYNC_IMAGE_ANSWERS = true;

	// Invia i dati delle tabelle di sistema in una richiesta separata
	private static final boolean SYNC_SEPARATE_TABGEN = true;

	// Marcatore per la codi/decodifica del carattere newline (0x0A)
	static final String NEW_LINE_REPLACEMENT = "$#!NL!#$";
	static final String SYNC_FIELD_VALUE_SEPARATOR = "|?|";

	// Nomi dei comandi disponibili
	private static final String CMD_SYNCDATA = "CMD_SYNCDATA";
	private static final String CMD_LOGIN = "CMD_LOGIN";
	private static final String CMD_CM_REGISTER = "CMD_CM_REGISTER";
	private static final String CMD_SIGNUP = "CMD_SIGNUP";
	private static final String CMD_TABGEN = "CMD_TABGEN";
	private static final String CMD_UPDATE_USER_PROFILE = "CMD_UPDATE_USER_PROFILE";

	// Versione del protocollo di comunicazione con il server
	static final String SYNC_PROTOCOL_VERSION = "SYV:2";

	// Id dei possibili risultati restituiti dal server
	private static final int SRV_RET_CODE_LOGIN_ERROR = 0;
	private static final int SRV_RET_CODE_LOGIN_OK = 1;
	private static final int SRV_RET_CODE_LOADDATA_OK = 10;
	private static final int SRV_RET_CODE_LOADDATA_ERROR = 11;
	private static final int SRV_RET_CODE_UNLOADATA_OK = 20;
	private static final int SRV_RET_CODE_UNLOADDATA_ERROR = 21;
	private static final int SRV_RET_CODE_CMREGISTERID_OK = 40;
	private static final int SRV_RET_CODE_CMREGISTERID_ERROR = 41;
	private static final int SRV_RET_CODE_SIGNEDUP_OK = 50;
	private static final int SRV_RET_CODE_SIGNEDUP_ERROR = 51;
	private static final int SRV_RET_CODE_UPDATEUSERPROFILE_OK = 60;
	private static final int SRV_RET_CODE_UPDATEUSERPROFILE_ERROR = 61;
	/**
	 * Step results of the system-table sync: 31 means more steps follow, 30 means last step.
	 */
	private static final int SRV_RET_CODE_UNLOADTGDATA_OK_MORE = 31;
	private static final int SRV_RET_CODE_UNLOADTGDATA_OK_LAST = 30;

	static final int SYNC_OPCODE_INSERT = 1;
	static final int SYNC_OPCODE_UPDATE = 2;
	static final int SYNC_OPCODE_DELETE = 3;

	// Versione del formato utilizzato per lo scambio dei dati
	static final int SYNC_DATAFILE_VERSION = 1;

	// Debug dei pacchetti dati spediti al server modo: true/false
	private static final boolean DEBUG_SYNC_DATA = true;
	@SuppressWarnings("unused")
	private static final boolean DEBUG_SYNC_MEDIA = false;

	// Listener
	private SyncClientSyncDataListener mScL = null;
	private SyncClientLoginListener mScLoginL = null;
	private SyncClientCmRegisterListener mScRegisterL = null;
	private SyncClientSignupListener mScSignupL = null;
	private SyncClientUpdateUserProfileListener mScUpdateUserProfileL = null;

	// Parametri
	private String mUser = null;
	private String mPwd = null;
	private String mLastLoggedUser = null;
	private String mSyncUrl = null;
	private String mMediaSyncUrl = null;
	private String mSyncArea = null;
	private String mNome = null;
	private String mCognome = null;
	private String mProfilePhoto = null;

	private boolean mLastSyncDone = false;

	private int mConnectionTimeoutMs = 0;
	private int mReadTimeoutMs = 0;
	/**
	 * Loaded from mediasegmentfilesizekb, so it holds kilobytes. sendFile multiplies it by 1024.
	 */
	private int mSegmentFileSizeBytes = 0;

	// Id dei dati inviati al server (upload)
	private Vector<Integer> mListOfIdqSended = null;
	private Vector<Integer> mListOfIdgrSended = null;

	// richieste ricevute dal Server per la gestione dell'applicazione
	private boolean mPlayAlarm = false;
	private boolean mIsRequestedToUpdateApp = false;
	private boolean mIsInputReaderRecivedDeleteAllCommand = false;
	private String mAppDownloadUrl = "";
	private Vector<String> mListOfTableReceived = null;

	// Progressione sync Immagini
	private int mMediaCount = 0;
	private int mMediaTot = 0;

	// Context
	private Context mContext = null;

	// Versione MDC client
	private String mClientVersion = "";

	// Codice di sincronizzazione Cloud Messaging
	private String mRegisterId;

	// Costruttore
	public SyncClient(Context context) {
		// Crea la lista delle tabele che sono state sincronizzate
		mListOfTableReceived = new Vector<String>();
		// Created empty so onSCLEndSync gets non-null vectors even when nothing was sent, unless
		// the writer replaces them.
		mListOfIdqSended = new Vector<Integer>();
		mListOfIdgrSended = new Vector<Integer>();

		mContext = context;

		// Determina e salva la versione del software
		final String model = StringUtils.trim(Build.MODEL);
		// The device model is cut to its first 10 characters, e.g. "Pixel 7 Pro XL" becomes "Pixel
		// 7 Pr".
		final int maxLenght = 10;

		String trimModel = "";

		if (model.length() > maxLenght) {
			trimModel = model.substring(0, maxLenght);
		} else {
			trimModel = model;
		}

		mClientVersion = App.getInstance().getVersionStr() + " [Android '" + Build.VERSION.RELEASE + "',Device '" + trimModel + "']";
		// getHeader joins its fields with '-', so any dash inside the version string would read as
		// an extra separator. Those dashes become underscores.
		mClientVersion = StringUtils.replace(mClientVersion, "-", "_");

		// Carica i parametri di connessione
		AppParams params = AppParams.getInstance();

		// Carica server url, user e pwd
		final String mdcMainSyncUrl = params.getStringValue("serverurl");
		mSyncUrl = mdcMainSyncUrl;
		final String mdcSyncArea = params.getStringValue("serverarea");
		mSyncArea = mdcSyncArea;

		mUser = params.getStringValue("serveruser");
		mPwd = params.getStringValue("serverpwd");
		mRegisterId = params.getStringValue("cmregisterid");
		mLastSyncDone = params.getBooleanValue("lastsyncdone");

		// Carica nome, cognome e profilo
		mNome = params.getStringValue("nome");
		mCognome = params.getStringValue("cognome");
		mProfilePhoto = params.getStringValue("profilephoto");

		// Carica i timeout di connessione
		mConnectionTimeoutMs = params.getIntValue("serverconnectiontimeoutms");
		mReadTimeoutMs = params.getIntValue("serverreadtimeoutms");

		// Carica la dimensione dei segmenti dei file da inviare in Upload
		mSegmentFileSizeBytes = params.getIntValue("mediasegmentfilesizekb");

		// Carica l'ultimo utente loggato
		AppLogin ac = AppLogin.getInstance();
		mLastLoggedUser = ac.getLastLoggedUser();

		// Costruisco URL per l'invio dei file multimediali
		int idxEndBaseUploadUrl = mdcMainSyncUrl.indexOf("?");
		if (idxEndBaseUploadUrl <= 0) {
			idxEndBaseUploadUrl = mdcMainSyncUrl.indexOf(";");
		}

		StringBuffer sbMdcMediaSyncUrl = new StringBuffer();

		sbMdcMediaSyncUrl.append(mdcMainSyncUrl);

		if (idxEndBaseUploadUrl >= 0) {
			sbMdcMediaSyncUrl.insert(idxEndBaseUploadUrl, "mediamps");
		} else {
			sbMdcMediaSyncUrl.append("mediamps");
		}

		mMediaSyncUrl = sbMdcMediaSyncUrl.toString();
	}

	/**
	 * Each release sits in its own try, so a failure or a null argument in one does not skip the
	 * others. All errors are ignored.
	 */
	private void closeAndFreeHttpConnection(HttpURLConnection httpConnection, DataInputStream is, DataOutputStream os) {
		try {
			httpConnection.disconnect();
		} catch (Exception E) {
		}
		try {
			is.close();
		} catch (Exception E) {
		}
		try {
			os.close();
		} catch (Exception E) {
		}
	}

	/**
	 * Reads exactly length bytes, because a single read may return fewer than asked. A negative
	 * length is rejected and zero gives an empty array. If the stream ends before length bytes
	 * arrive, EOFException is thrown.
	 */
	private byte[] readServerData(DataInputStream is, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int remaining = length;
		// The buffer size is capped at remaining so no byte past this block is consumed from the
		// stream.
		while (remaining > 0) {
			int read = is.read(buffer, 0, Math.min(buffer.length, remaining));
			if (read < 0) {
				throw new EOFException();
			}
			baos.write(buffer, 0, read);
			remaining -= read;
		}
		return baos.toByteArray();
	}

	private String getHeader(String command) {
		// Produces, for example, "CMD_LOGIN-<version>-SYV:2-<area>". The server splits on '-', so
		// the field order must stay as it is.
		String sHeader = command + "-" + mClientVersion + "-" + SYNC_PROTOCOL_VERSION + "-" + mSyncArea;
		Log.println(sHeader);
		return sHeader;
	}

	// Registrazione ID Cloud Messaging
	public void registerCmId() {
		// Sends user, password and the Cloud Messaging id. Success requires HTTP 200 and a
		// returned 40.
		boolean doneOk = false; // "true" se ha spedito e ricevuto i dati correttamente
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sended = false; // "true" se ha terminato con successo la trasmissione dal cliente

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// Stays 0 if the reply cannot be read. 0 matches neither 40 nor 41, so only
		// onSCLREndSync(false) reports the failure.
		int registered = 0;

		if (mScRegisterL != null) {
			mScRegisterL.onSCLRStartSync();
		}

		// Connect to server
		try {
			if (mScRegisterL != null) {
				mScRegisterL.onSCLRStartConnect();
			}

			Log.println("01-Make connection...");
			Log.println("02-URL:" + mSyncUrl);

			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

			Log.println("03-Connection done.");

			connected = true;
		} catch (Exception E) {
			Log.printException("SyncClient.login(1)", E);
			if (mScRegisterL != null) {
				mScRegisterL.onSCLRExceptionMessage(E, "Connection");
			}
			if (mScRegisterL != null) {
				mScRegisterL.onSCLRConnectError();
			}
		}

		if (connected) {
			try {
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRStartUpload();
				}

				Log.println("04-Start sending data.");

				os = new DataOutputStream(httpConnection.getOutputStream());

				Log.println("05-OutStream opened.");
				Log.println("06-Params writing...");

				// writeUTF throws NullPointerException for a null string. A null user, password or
				// id therefore lands in the upload-error branch below.
				os.writeUTF(getHeader(CMD_CM_REGISTER));
				os.writeUTF(mUser);
				os.writeUTF(mPwd);
				os.writeUTF(mRegisterId);

				Log.println("07-Params writed.");

				// Closing the output stream ends the request body. getResponseCode then sends the
				// request and waits for the reply, so every write must come before it.
				try {
					os.close();
				} catch (Exception E) {
				}

				Log.println("08-OutStream closed.");

				// Verifica la risposta e ottiene i dati dal server
				int responseCode = httpConnection.getResponseCode();

				Log.println("09-Readed RespCode.");

				Log.println("10-CODE:" + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Tutto ok, posso leggere i dati trasmessi
					sended = true;
				} else {
					// Si e' verificato un errore
					if (mScRegisterL != null) {
						mScRegisterL.onSCLRUploadError();
					}
				}
			} catch (Exception E) {
				Log.printException("SyncClient.login(2)", E);
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRExceptionMessage(E, "Http post data");
				}
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRUploadError();
				}
			}
		}

		// Ha terminato correttamente di inviare
		if (sended) {
			// Receive response from server

			try {
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRStartDownload();
				}

				is = new DataInputStream(httpConnection.getInputStream());

				Log.println("11-InpStream opened.");
				Log.println("12-Params reading...");

				registered = is.readInt();

				try {
					is.close();
				} catch (Exception E) {
				}

				Log.println("13-Params readed. (Registered: " + registered + ")");

			} catch (Exception E) {
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRExceptionMessage(E, "Http read data ");
				}
				if (mScRegisterL != null) {
					mScRegisterL.onSCLRDownloadError();
				}
				Log.printException("SyncClient.login(3)", E);
			}

			// Controlla la risposta
			if (registered == SRV_RET_CODE_CMREGISTERID_OK) {
				// Registrazione ok
				doneOk = true;
			} else {
				// Si e' verificato un errore in fase di registrazione
				if (registered == SRV_RET_CODE_CMREGISTERID_ERROR) {
					if (mScRegisterL != null) {
						mScRegisterL.onSCLRRegisterError();
					}
				}
			}
		}

		if (mScRegisterL != null) {
			mScRegisterL.onSCLREndSync(doneOk);
		}

		Log.println("14-End sync.");

		// Close all
		closeAndFreeHttpConnection(httpConnection, is, os);

		Log.println("15-Closed conn.");
	}

	/**
	 * Sends the account and profile fields. Success requires HTTP 200 and a returned 50.
	 */
	public void signup() {
		boolean doneOk = false; // "true" se ha spedito e ricevuto i dati correttamente
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sended = false; // "true" se ha terminato con successo la trasmissione dal cliente

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// Stays 0 if the reply cannot be read. 0 matches neither 50 nor 51, so only
		// onSCLSEndSync(false) reports it.
		int registered = 0;

		if (mScSignupL != null) {
			mScSignupL.onSCLSStartSync();
		}

		// Connect to server
		try {
			if (mScSignupL != null) {
				mScSignupL.onSCLSStartConnect();
			}

			Log.println("01-Make connection...");
			Log.println("02-URL:" + mSyncUrl);

			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

			Log.println("03-Connection done.");

			connected = true;
		} catch (Exception E) {
			Log.printException("SyncClient.login(1)", E);
			if (mScSignupL != null) {
				mScSignupL.onSCLSExceptionMessage(E, "Connection");
			}
			if (mScSignupL != null) {
				mScSignupL.onSCLSConnectError();
			}
		}

		if (connected) {
			try {
				if (mScSignupL != null) {
					mScSignupL.onSCLSStartUpload();
				}

				Log.println("04-Start sending data.");

				os = new DataOutputStream(httpConnection.getOutputStream());

				Log.println("05-OutStream opened.");
				Log.println("06-Params writing...");

				os.writeUTF(getHeader(CMD_SIGNUP));
				os.writeUTF(mUser);
				os.writeUTF(mPwd);
				os.writeUTF(mSyncUrl);
				os.writeUTF(mNome);
				os.writeUTF(mCognome);
				os.writeUTF(mProfilePhoto);

				Log.println("07-Params writed.");

				try {
					os.close();
				} catch (Exception E) {
				}

				Log.println("08-OutStream closed.");

				// Verifica la risposta e ottiene i dati dal server
				int responseCode = httpConnection.getResponseCode();

				Log.println("09-Readed RespCode.");

				Log.println("10-CODE:" + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Tutto ok, posso leggere i dati trasmessi
					sended = true;
				} else {
					// Si e' verificato un errore
					if (mScSignupL != null) {
						mScSignupL.onSCLSUploadError();
					}
				}
			} catch (Exception E) {
				Log.printException("SyncClient.login(2)", E);
				if (mScSignupL != null) {
					mScSignupL.onSCLSExceptionMessage(E, "Http post data");
				}
				if (mScSignupL != null) {
					mScSignupL.onSCLSUploadError();
				}
			}
		}

		// Ha terminato correttamente di inviare
		if (sended) {
			// Receive response from server

			try {
				if (mScSignupL != null) {
					mScSignupL.onSCLSStartDownload();
				}

				is = new DataInputStream(httpConnection.getInputStream());

				Log.println("11-InpStream opened.");
				Log.println("12-Params reading...");

				registered = is.readInt();

				try {
					is.close();
				} catch (Exception E) {
				}

				Log.println("13-Params readed. (Registered: " + registered + ")");

			} catch (Exception E) {
				if (mScSignupL != null) {
					mScSignupL.onSCLSExceptionMessage(E, "Http read data ");
				}
				if (mScSignupL != null) {
					mScSignupL.onSCLSDownloadError();
				}
				Log.printException("SyncClient.login(3)", E);
			}

			// Controlla la risposta
			if (registered == SRV_RET_CODE_SIGNEDUP_OK) {
				// Registrazione ok
				doneOk = true;
			} else {
				// Si e' verificato un errore in fase di registrazione
				if (registered == SRV_RET_CODE_SIGNEDUP_ERROR) {
					if (mScSignupL != null) {
						mScSignupL.onSCLSSignupError();
					}
				}
			}
		}

		if (mScSignupL != null) {
			mScSignupL.onSCLSEndSync(doneOk);
		}

		Log.println("14-End sync.");

		// Close all
		closeAndFreeHttpConnection(httpConnection, is, os);

		Log.println("15-Closed conn.");
	}

	/**
	 * Sends the profile fields. The listener is told separately whether login (1) and the update
	 * (60) succeeded.
	 */
	public void updateUserProfile() {
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sended = false; // "true" se ha terminato con successo la trasmissione dal cliente

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// Valori di ritorno del servizio
		int loggedIn = 0; // Vero se ha fatto il login correttamente
		int updatedUserProfile = 0; // Vero se ha fatto l'aggiornamento del Profilo Utente correttamente
		ServerSyncUser serverSyncUser = null; // Profilo aggiornato

		if (mScUpdateUserProfileL != null) {
			mScUpdateUserProfileL.onSCLUUPStartSync();
		}

		// Connect to server
		try {
			if (mScUpdateUserProfileL != null) {
				mScUpdateUserProfileL.onSCLUUPStartConnect();
			}

			Log.println("01-Make connection...");
			Log.println("02-URL:" + mSyncUrl);

			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

			Log.println("03-Connection done.");

			connected = true;
		} catch (Exception E) {
			Log.printException("SyncClient.updateUserProfile(1)", E);
			if (mScUpdateUserProfileL != null) {
				mScUpdateUserProfileL.onSCLUUPExceptionMessage(E, "Connection");
			}
			if (mScUpdateUserProfileL != null) {
				mScUpdateUserProfileL.onSCLUUPConnectError();
			}
		}

		if (connected) {
			try {
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPStartUpload();
				}

				Log.println("04-Start sending data.");

				os = new DataOutputStream(httpConnection.getOutputStream());

				Log.println("05-OutStream opened.");
				Log.println("06-Params writing...");

				os.writeUTF(getHeader(CMD_UPDATE_USER_PROFILE));
				os.writeUTF(mUser);
				os.writeUTF(mPwd);
				os.writeUTF(mNome);
				os.writeUTF(mCognome);
				os.writeUTF(mProfilePhoto);

				Log.println("07-Params writed.");

				try {
					os.close();
				} catch (Exception E) {
				}

				Log.println("08-OutStream closed.");

				// Verifica la risposta e ottiene i dati dal server
				int responseCode = httpConnection.getResponseCode();

				Log.println("09-Readed RespCode.");

				Log.println("10-CODE:" + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Tutto ok, posso leggere i dati trasmessi
					sended = true;
				} else {
					// Si e' verificato un errore
					if (mScUpdateUserProfileL != null) {
						mScUpdateUserProfileL.onSCLUUPUploadError();
					}
				}
			} catch (Exception E) {
				Log.printException("SyncClient.updateUserProfile(2)", E);
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPExceptionMessage(E, "Http post data");
				}
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPUploadError();
				}
			}
		}

		// Ha terminato correttamente di inviare
		if (sended) {
			// Receive response from server

			try {
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPStartDownload();
				}

				is = new DataInputStream(httpConnection.getInputStream());

				Log.println("11-InpStream opened.");
				Log.println("12-Params reading...");

				loggedIn = is.readInt();
				updatedUserProfile = is.readInt();

				// Legge il profilo utente aggiornato
				try {
					// The profile is optional. A missing or malformed JSON string leaves
					// serverSyncUser null without failing the update.
					String jSonServerSyncUser = is.readUTF();
					Gson gson = new Gson();
					serverSyncUser = gson.fromJson(jSonServerSyncUser, ServerSyncUser.class);
					Log.println("12.1-Server SyncUser: " + serverSyncUser);
				} catch (Exception EParseProfile) {
					// Non ho ricevuto il profilo utente
				}

				try {
					is.close();
				} catch (Exception E) {
				}

				Log.println("13-Params readed. (updated user profile: " + updatedUserProfile + ")");

			} catch (Exception E) {
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPExceptionMessage(E, "Http read data ");
				}
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPDownloadError();
				}
				Log.printException("SyncClient.updateUserProfile(3)", E);
			}

			// Controlla la risposta
			if ((loggedIn != SRV_RET_CODE_LOGIN_OK) || (updatedUserProfile != SRV_RET_CODE_UPDATEUSERPROFILE_OK)) {
				// Tells which of the two checks failed. Both flags are passed again to
				// onSCLUUPEndSync below.
				if (mScUpdateUserProfileL != null) {
					mScUpdateUserProfileL.onSCLUUPUpdateUserProfileError((loggedIn == SRV_RET_CODE_LOGIN_OK), (updatedUserProfile == SRV_RET_CODE_UPDATEUSERPROFILE_OK));
				}
			}
		}

		if (mScUpdateUserProfileL != null) {
			mScUpdateUserProfileL.onSCLUUPEndSync((loggedIn == SRV_RET_CODE_LOGIN_OK), (updatedUserProfile == SRV_RET_CODE_UPDATEUSERPROFILE_OK), serverSyncUser);
		}

		Log.println("14-End sync.");

		// Close all
		closeAndFreeHttpConnection(httpConnection, is, os);

		Log.println("15-Closed conn.");
	}

	/**
	 * Sends the credentials and the last logged user. Success requires HTTP 200 and a returned 1.
	 * The server user is optional.
	 */
	public void login() {
		boolean doneOk = false; // "true" se ha spedito e ricevuto i dati correttamente
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sended = false; // "true" se ha terminato con successo la trasmissione dal cliente
		ServerSyncUser serverSyncUser = null; // Se presente, rappresenta l'utene che ha fatto l'accesso

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// 0 equals SRV_RET_CODE_LOGIN_ERROR, so a reply that cannot be read also triggers
		// onSCLLLoginError, right after the download error.
		int srvLoggedIn = 0;

		if (mScLoginL != null) {
			mScLoginL.onSCLLStartSync();
		}

		// Connect to server
		try {
			if (mScLoginL != null) {
				mScLoginL.onSCLLStartConnect();
			}

			Log.println("01-Make connection...");
			Log.println("02-URL:" + mSyncUrl);

			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

			Log.println("03-Connection done.");

			connected = true;
		} catch (Exception E) {
			Log.printException("SyncClient.login(1)", E);
			if (mScLoginL != null) {
				mScLoginL.onSCLLExceptionMessage(E, "Connection");
			}
			if (mScLoginL != null) {
				mScLoginL.onSCLLConnectError();
			}
		}

		if (connected) {
			try {
				if (mScLoginL != null) {
					mScLoginL.onSCLLStartUpload();
				}

				Log.println("04-Start sending data.");

				os = new DataOutputStream(httpConnection.getOutputStream());

				Log.println("05-OutStream opened.");
				Log.println("06-Params writing...");

				os.writeUTF(getHeader(CMD_LOGIN));
				os.writeUTF(mUser);
				os.writeUTF(mPwd);
				os.writeUTF(mLastLoggedUser);

				Log.println("07-Params writed.");

				try {
					os.close();
				} catch (Exception E) {
				}

				Log.println("08-OutStream closed.");

				// Verifica la risposta e ottiene i dati dal server
				int responseCode = httpConnection.getResponseCode();

				Log.println("09-Readed RespCode.");

				Log.println("10-CODE:" + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Tutto ok, posso leggere i dati trasmessi
					sended = true;
				} else {
					// Si e' verificato un errore
					if (mScLoginL != null) {
						mScLoginL.onSCLLUploadError();
					}
				}
			} catch (Exception E) {
				Log.printException("SyncClient.login(2)", E);
				if (mScLoginL != null) {
					mScLoginL.onSCLLExceptionMessage(E, "Http post data");
				}
				if (mScLoginL != null) {
					mScLoginL.onSCLLUploadError();
				}
			}
		}

		// Ha terminato correttamente di inviare
		if (sended) {
			// Receive response from server

			try {
				if (mScLoginL != null) {
					mScLoginL.onSCLLStartDownload();
				}

				is = new DataInputStream(httpConnection.getInputStream());

				Log.println("11-InpStream opened.");
				Log.println("12-Params reading...");

				srvLoggedIn = is.readInt();

				// Legge l'utente loggato
				try {
					// A missing or malformed user JSON leaves serverSyncUser null. The login
					// result still depends only on srvLoggedIn.
					String jSonServerSyncUser = is.readUTF();
					Gson gson = new Gson();
					serverSyncUser = gson.fromJson(jSonServerSyncUser, ServerSyncUser.class);
					Log.println("12.1-Server SyncUser: " + serverSyncUser);
				} catch (Exception EParseProfile) {
					// Non ho ricevuto il profilo utente
				}

				try {
					is.close();
				} catch (Exception E) {
				}

				Log.println("13-Params readed. (Logged: " + srvLoggedIn + ")");

			} catch (Exception E) {
				if (mScLoginL != null) {
					mScLoginL.onSCLLExceptionMessage(E, "Http read data ");
				}
				if (mScLoginL != null) {
					mScLoginL.onSCLLDownloadError();
				}
				Log.printException("SyncClient.login(3)", E);
			}

			// Controlla la risposta
			if (srvLoggedIn == SRV_RET_CODE_LOGIN_OK) {
				// Login/password ok
				doneOk = true;
			} else {
				// Si e' verificato un errore di login
				if (srvLoggedIn == SRV_RET_CODE_LOGIN_ERROR) {
					if (mScLoginL != null) {
						mScLoginL.onSCLLLoginError();
					}
				}
			}
		}

		if (mScLoginL != null) {
			mScLoginL.onSCLLEndSync(doneOk, serverSyncUser);
		}

		Log.println("14-End sync.");

		// Close all
		closeAndFreeHttpConnection(httpConnection, is, os);

		Log.println("15-Closed conn.");
	}

	/**
	 * Unloads local changes, uploads them, and loads the server's reply. It then syncs system
	 * tables and media files, each only if the previous stage succeeded.
	 */
	public void syncData() {
		if (mScL != null) {
			mScL.onSCLStartSync();
		}

		boolean doneOk = false; // "true" se ha spedito e ricevuto i dati correttamente
		int syncSessionId = 0; // Identificativo della connessione che sara' fornito alle tabelle di sistema
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sent = false; // "true" se ha terminato con successo la trasmissione dal cliente

		boolean unloadData = false; // true se e' riuscito a creare il pacchetto dati da inviare al server

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// These default to 0, the login-error code. A failed read therefore reaches the
		// login-error branch below as well.
		int srvLoggedIn = 0;
		int srvLoadedData = 0;
		int srvUnloadedData = 0;

		StringBuffer outData = null;

		// Prepare data to send
		try {
			if (mScL != null) {
				mScL.onSCLStartUnloadData();
			}

			Log.println("01-Start sync");

			OutputWriter ow = new OutputWriter(mContext);
			ow.setOutputWriterListener(this); // Listener di sincronizzazione
			outData = ow.unloadData();

			Log.println("02-Data to send created.");

			if (DEBUG_SYNC_DATA) {
				Log.println("OUTDATA: " + outData.toString());
			}

			unloadData = true;
		} catch (Exception E) {
			Log.printException("SyncClient.syncLocationData(1)", E);
			if (mScL != null) {
				mScL.onSCLExceptionMessage(E, "Prepare data to send");
			}
			if (mScL != null) {
				mScL.onSCLUnloadDataError();
			}
		}

		if (unloadData) {
			// Connect to server
			try {
				if (mScL != null) {
					mScL.onSCLStartConnect();
				}

				Log.println("03-Make connection...");
				Log.println("03-URL:" + mSyncUrl);

				httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

				Log.println("04-Connection done.");

				connected = true;
			} catch (Exception E) {
				Log.printException("SyncClient.syncLocationData(2)", E);
				if (mScL != null) {
					mScL.onSCLExceptionMessage(E, "Connection");
				}
				if (mScL != null) {
					mScL.onSCLConnectError();
				}
			}

			if (connected) {
				try {
					if (mScL != null) {
						mScL.onSCLStartUpload();
					}

					Log.println("05-Start sending data.");

					os = new DataOutputStream(httpConnection.getOutputStream());

					Log.println("06-OutStream opened.");
					Log.println("07-Params writing...");

					// Write params
					os.writeUTF(getHeader(CMD_SYNCDATA));
					os.writeUTF(mUser);
					os.writeUTF(mPwd);
					// The flag is sent as the text "true" or "false".
					os.writeUTF(String.valueOf(mLastSyncDone));

					Log.println("08-Params writed.");

					// Each chunk goes through writeUTF, whose two-byte length prefix caps one call
					// at 65535 encoded bytes. 1024 characters encode to at most 3072 bytes, so
					// every chunk fits. The server therefore receives a sequence of UTF strings,
					// not one string.
					final int PART_SIZE = 1024;

					Log.println("09-Data writing...");

					// Scrive i dati con una write per pacchetto !!!
					int dataLenght = outData.length();

					if (dataLenght > 0) {
						// The chunk count is rounded up. For example, 2500 characters gives 2 full
						// chunks plus a final one of 452, so c = 3.
						int c = dataLenght / PART_SIZE;

						if ((dataLenght % PART_SIZE) != 0) {
							c++;
						}

						String sOutData = outData.toString();

						for (int i = 0; i < c; i++) {
							if (i < (c - 1)) {
								os.writeUTF(sOutData.substring(PART_SIZE * i, PART_SIZE * (i + 1)));
							} else {
								os.writeUTF(sOutData.substring(PART_SIZE * i, dataLenght));
							}

							if (DEBUG_SYNC_DATA) {
								Log.println("09-Data part " + i);
							}
						}
					} else {
						// An empty payload is still sent as one zero-length UTF string, so at
						// least one data field always follows the params.
						os.writeUTF("");
					}

					Log.println("10-Data writed.");

					try {
						os.close();
					} catch (Exception E) {
					}

					Log.println("11-OutStream closed.");

					// Verifica la risposta e ottiene i dati dal server
					int responseCode = httpConnection.getResponseCode();

					Log.println("12-Readed RespCode.");

					Log.println("12-CODE:" + responseCode);

					if (responseCode == HttpURLConnection.HTTP_OK) {
						// Tutto ok, posso leggere i dati trasmessi
						sent = true;
					} else {
						// Si e' verificato un errore
						if (mScL != null) {
							mScL.onSCLUploadError();
						}
					}
				} catch (Exception E) {
					Log.printException("SyncClient.syncLocationData(3)", E);
					if (mScL != null) {
						mScL.onSCLExceptionMessage(E, "Http post data");
					}
					if (mScL != null) {
						mScL.onSCLUploadError();
					}
				}
			}

			// Ha terminato correttamente di inviare, controlla i dati ricevuti come risposta
			if (sent) {
				// Receive response from server

				try {
					if (mScL != null) {
						mScL.onSCLStartDownload();
					}

					is = new DataInputStream(httpConnection.getInputStream());

					Log.println("13-InpStream opened.");
					Log.println("13-Params reading...");

					srvLoggedIn = is.readInt();
					srvLoadedData = is.readInt();
					srvUnloadedData = is.readInt();

					// The session id is optional. If the server sends no fourth int, the id stays
					// 0 and the system-table sync is skipped.
					try {
						syncSessionId = is.readInt();
					} catch (Exception EReadParamsSessionId) {
						Log.printException("SyncClient.syncLocationData(4)", EReadParamsSessionId);
					}

					Log.println("14-Params readed.");

				} catch (Exception E) {
					if (mScL != null) {
						mScL.onSCLExceptionMessage(E, "Http read data ");
					}
					if (mScL != null) {
						mScL.onSCLDownloadError();
					}
					Log.printException("SyncClient.syncLocationData(5)", E);
				}

				try {
					Log.println(srvLoggedIn + " - " + srvLoadedData + " - " + srvUnloadedData);

					// All three codes must be OK (1, 10, 20) before the payload is read. The
					// payload is an int byte count followed by that many gzip-compressed bytes.
					if ((srvLoggedIn == SRV_RET_CODE_LOGIN_OK) && (srvLoadedData == SRV_RET_CODE_LOADDATA_OK) && (srvUnloadedData == SRV_RET_CODE_UNLOADATA_OK)) {
						// Il server ha ricevuto i dati correttamente, leggo e salvo i dati sul local database

						Log.println("15-Data reading...");

						// Read compressed data
						int srvDataBytesLenght = is.readInt();

						// Leggo i dati dal buffer
						byte[] compdata = readServerData(is, srvDataBytesLenght);

						Log.println("16-Data readed.");

						try {
							is.close();
						} catch (Exception E) {
						}

						byte[] uncompdata = GZipUtils.uncompress(compdata);

						Log.println("17-Data uncompressed.");
						Log.println("18-Data loading...");

						// Put data into database
						InputReader ir = new InputReader(mContext, mListOfTableReceived);
						// Per-record progress and the end-of-input flags come back through this
						// listener into the fields above.
						ir.setInputReaderListener(this);
						ir.loadData(uncompdata);

						Log.println("19-Data loaded.");

						// Ok done !
						doneOk = true;

					} else {
						// Only the first matching error is reported, checked in the order login,
						// server load, server unload.
						if (srvLoggedIn == SRV_RET_CODE_LOGIN_ERROR) {
							// Si e' verificato un errore di login
							if (mScL != null) {
								mScL.onSCLLoginError();
							}
						} else if (srvLoadedData == SRV_RET_CODE_LOADDATA_ERROR) {
							// Il server NON ha ricevuto i dati correttamente
							if (mScL != null) {
								mScL.onSCLServerLoadDataError();
							}
						} else if (srvUnloadedData == SRV_RET_CODE_UNLOADDATA_ERROR) {

							// Il server NON ha inviato i dati correttamente
							if (mScL != null) {
								mScL.onSCLServerUnloadDataError();
							}
						} else {
							// Si e' verificato un errore
							if (mScL != null) {
								mScL.onSCLDownloadError();
							}
						}
					}
				} catch (Throwable T) {
					// Throwable is caught so that errors such as OutOfMemoryError while
					// decompressing or loading also end in onSCLLoadDataError.
					Log.printException("SyncClient.syncLocationData(6)", T);
					if (mScL != null) {
						mScL.onSCLExceptionMessage(T, "Load recived data ");
					}
					if (mScL != null) {
						mScL.onSCLLoadDataError();
					}
					System.gc();
				}
			}

			Log.println("20-End sync.");

			// Close all
			closeAndFreeHttpConnection(httpConnection, is, os);

			Log.println("21-Closed conn.");
		}

		// Controlli applicativi

		// Se ha sincronizzato i dati in modo corretto allora esegue la sincronizzazione dei dati delle tabelle di sistema
		if ((syncSessionId > 0) && doneOk) {
			// Runs only when the server gave a session id and the main data loaded. Its result
			// replaces doneOk, so a failed step also skips the media upload.
			Log.println("22-Start sync tabgen data.");
			doneOk = syncTabGenData(syncSessionId);
		}

		Log.println("23");

		// Se ha sincronizzato i dati in modo corretto allora esegue la sincronizzazione
		// delle immagini
		int sentFileCount = 0;
		// Media files are sent only after both the data and the system tables synced.
		if (doneOk) {
			Log.println("24");
			if (SYNC_IMAGE_ANSWERS) {
				sentFileCount = syncMediaAnswers();
			}
		}

		// Always called, even when preparing the data failed, so the listener sees every sync end.
		if (mScL != null) {
			mScL.onSCLEndSync(doneOk, mPlayAlarm, mIsRequestedToUpdateApp, mAppDownloadUrl, mIsInputReaderRecivedDeleteAllCommand, mListOfTableReceived, mListOfIdqSended, mListOfIdgrSended, sentFileCount);
		}
	}

	/**
	 * Result of one system-table step: whether it succeeded and whether it was the last.
	 */
	private class ReturnSyncTabGenStep {
		private boolean mLastStep = false;
		private boolean mDone = false;

		public boolean isLastStep() {
			return mLastStep;
		}

		public void setLastStep(boolean lastStep) {
			this.mLastStep = lastStep;
		}

		public boolean isDone() {
			return mDone;
		}

		public void setDone(boolean done) {
			this.mDone = done;
		}
	}

	/**
	 * One request per step. It sends the session id and step number, loads the returned tables,
	 * and tells whether the server has more. If connecting, uploading or reading fails, both done
	 * and lastStep come back false.
	 */
	private ReturnSyncTabGenStep syncTabGenDataStep(int syncSessionId, int step) {
		boolean lastStep = false; // "true" se questo e' l'ultimo passo
		boolean wellDone = false; // "true" se ha spedito e ricevuto i dati correttamente
		boolean connected = false; // "true" se e' riuscito a connettersi al server
		boolean sent = false; // "true" se ha terminato con successo la trasmissione dal cliente

		HttpURLConnection httpConnection = null;
		DataOutputStream os = null;
		DataInputStream is = null;

		// Connect to server
		try {
			if (mScL != null) {
				mScL.onSCLStartConnect();
			}

			Log.println("******** SyncTabgenData - Step: " + step + " *********");
			Log.println("100-Make connection...");
			Log.println("101-URL:" + mSyncUrl);

			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(mSyncUrl, mConnectionTimeoutMs, mReadTimeoutMs);

			Log.println("102-Connection done.");

			connected = true;
		} catch (Exception E) {
			Log.printException("SyncClient.synTabGenData(1)", E);
			if (mScL != null) {
				mScL.onSCLExceptionMessage(E, "Connection");
			}
			if (mScL != null) {
				mScL.onSCLConnectError();
			}
		}

		if (connected) {
			try {
				if (mScL != null) {
					mScL.onSCLStartUpload();
				}

				os = new DataOutputStream(httpConnection.getOutputStream());

				Log.println("103-OutStream opened.");
				Log.println("104-Params writing...");

				os.writeUTF(getHeader(CMD_TABGEN));
				os.writeUTF(mUser);
				os.writeUTF(mPwd);
				// Session id and step travel as 4-byte big-endian ints, not as strings.
				os.writeInt(syncSessionId);
				os.writeInt(step);

				Log.println("105-Params writed...");

				try {
					os.close();
				} catch (Exception E) {
				}

				Log.println("106-OutStream closed.");

				// Verifica la risposta e ottiene i dati dal server
				int responseCode = httpConnection.getResponseCode();

				Log.println("107-Readed RespCode.");

				Log.println("107-CODE:" + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Tutto ok, posso leggere i dati trasmessi
					sent = true;
				} else {
					// Si e' verificato un errore
					if (mScL != null) {
						mScL.onSCLUploadError();
					}
				}
			} catch (Exception E) {
				Log.printException("SyncClient.synTabGenData(2)", E);
				if (mScL != null) {
					mScL.onSCLExceptionMessage(E, "Http post data");
				}
				if (mScL != null) {
					mScL.onSCLUploadError();
				}
			}
		}

		// Ha terminato correttamente di inviare
		if (sent) {
			// Receive response from server

			int srvLoggedIn = 0;
			// As in syncData, srvLoggedIn defaults to 0, the login-error code, so a failed read
			// also reports a login error.
			int srvUnloadedData = 0;
			try {
				if (mScL != null) {
					mScL.onSCLStartDownload();
				}

				is = new DataInputStream(httpConnection.getInputStream());

				Log.println("108-InpStream opened.");
				Log.println("109-Params reading...");

				srvLoggedIn = is.readInt();
				srvUnloadedData = is.readInt();

				Log.println("110-Params readed.");

			} catch (Exception E) {
				if (mScL != null) {
					mScL.onSCLExceptionMessage(E, "Http read data ");
				}
				if (mScL != null) {
					mScL.onSCLDownloadError();
				}
				Log.printException("SyncClient.synTabGenData(3)", E);
			}

			try {
				// 31 means another step must follow and 30 means this was the last. Both carry a
				// payload to load.
				if ((srvLoggedIn == SRV_RET_CODE_LOGIN_OK) && (srvUnloadedData == SRV_RET_CODE_UNLOADTGDATA_OK_LAST || srvUnloadedData == SRV_RET_CODE_UNLOADTGDATA_OK_MORE)) {
					// Imposta il terminatore della sincronizzazione in base al valore di ritorno
					lastStep = (srvUnloadedData == SRV_RET_CODE_UNLOADTGDATA_OK_LAST);

					// Il server ha ricevuto i dati correttamente, leggo e salvo i dati sul local database

					Log.println("111-Data reading...");

					// Same layout as the main sync: a byte count, then that many gzip bytes.
					int srvDataBytesLenght = is.readInt();

					// Leggo i dati dal buffer
					byte[] compdata = readServerData(is, srvDataBytesLenght);

					Log.println("112-Data readed.");

					try {
						is.close();
					} catch (Exception E) {
					}

					byte[] uncompdata = GZipUtils.uncompress(compdata);

					Log.println("113-Data uncompressed.");
					Log.println("114-Data loading...");

					// Put data into database
					InputReader ir = new InputReader(mContext, mListOfTableReceived);
					ir.setInputReaderListener(this);
					ir.loadData(uncompdata);

					Log.println("115-Data loaded.");

					wellDone = true;

				} else {
					if (srvLoggedIn == SRV_RET_CODE_LOGIN_ERROR) {
						// Si e' verificato un errore di login
						if (mScL != null) {
							mScL.onSCLLoginError();
						}
					} else {
						if (srvUnloadedData == SRV_RET_CODE_UNLOADDATA_ERROR) {
							// Il server NON ha inviato i dati correttamente
							if (mScL != null) {
								mScL.onSCLServerUnloadDataError();
							}
						} else {
							// Si e' verificato un errore
							if (mScL != null) {
								mScL.onSCLDownloadError();
							}
						}
					}
				}
			} catch (Throwable T) {
				Log.printException("SyncClient.synTabGenData(4)", T);
				if (mScL != null) {
					mScL.onSCLExceptionMessage(T, "Load recived data ");
				}
				if (mScL != null) {
					mScL.onSCLLoadDataError();
				}
				System.gc();
			}

			Log.println("116-End steep.");

			// Close all
			closeAndFreeHttpConnection(httpConnection, is, os);

			Log.println("117-Closed steep conn");
		}

		ReturnSyncTabGenStep retSTGS = new ReturnSyncTabGenStep();
		retSTGS.setLastStep(lastStep);
		retSTGS.setDone(wellDone);

		return retSTGS;
	}

	/**
	 * Sincronizza i dati delle tabelle di sistema
	 */
	private boolean syncTabGenData(int syncSessionId) {
		// Steps are numbered from 1 and repeated until the server answers 30. The first failed
		// step stops the loop, and its false is returned.
		boolean wellDone = false; // Rappresenta l'esito del metodo
		boolean lastStep = false; // Indica l'ultimo passo della sincronizzazine

		int step = 0;

		// Sincronizza i dati delle tabelle di sistema dal server all'app un passo alla volta
		while (lastStep == false) {
			// +1 passo
			step++;

			// Sincronizza i passi
			ReturnSyncTabGenStep retSTGS = syncTabGenDataStep(syncSessionId, step);

			lastStep = retSTGS.isLastStep();
			wellDone = retSTGS.isDone();

			// Se c'e' stato un problema esce, qualunque sia il motivo
			if (wellDone == false) {
				break;
			}
		}

		return wellDone;
	}

	/*
	 * Invia i "file" da spedire
	 */
	private int syncMediaAnswers() {
		// Returns how many files were uploaded. Any exception stops the loop and returns the count
		// so far.
		int sentFileCount = 0;

		try {
			// Carica dal "DB" sqlite i file modificati
			DAOFileToSend daoFileToSend = AppDb.getInstance().getDAOFactory().getDAOFileToSend();

			// Only modified records are sent. A record is removed after a successful upload, or
			// when its file is gone. A failed upload keeps its record for the next sync.
			Vector vOfFileToSend = daoFileToSend.getModifiedRecord();

			// Invia tutte le immagini al server
			int imgToSendCount = vOfFileToSend.size();

			for (int i = 0; i < imgToSendCount; i++) {

				FileToSend phts = (FileToSend) vOfFileToSend.elementAt(i);

				// 1-based progress counters, read by onSendProgress during each upload.
				mMediaCount = i + 1;
				mMediaTot = imgToSendCount;

				// Gestisce l'invio di un singolo file
				int sent = sendFile(phts);

				// In base all'esito aggiorna il sistema
				switch (sent) {
				case 1:
					// Tutto ok, cancella la riga aggiornata nel "DB" sqlite
					daoFileToSend.deleteRecord(phts);
					sentFileCount++;
					break;

				case -1:
					// Il file non esiste a livello di "file system" !
					// Non ho dati validi con cui fare l'upload, cancello la riga
					// dal "DB"
					daoFileToSend.deleteRecord(phts);
					break;
				// 0 means not sent, so the record is kept for a later retry.
				default:
					break;
				}
			}
		} catch (Exception E) {
			Log.printException("SyncClient.syncMediaAnswers", E);
		}

		return sentFileCount;
	}

	/*
	 * Gestisce l'invio di un file al server
	 */
	private int sendFile(FileToSend phts) {
		int iRet = 0; // 0=non spedito, 1=tutto ok, -1=non spedita perchè non esiste
		String url = mMediaSyncUrl;

		try {
			// The value holds kilobytes despite the field name. 0 falls back to 30, and that value
			// stays in the field for the following files.
			if (mSegmentFileSizeBytes == 0) {
				this.mSegmentFileSizeBytes = AppGlobalConstant.DEF_MEDIA_SEGMENT_FILE_SIZE_KB; // Kb
			}

			// For example, 30 KB gives segments of 30720 bytes.
			int segmentFileSizeBytes = mSegmentFileSizeBytes * 1024;

			// Invia l'immagine al server
			String sendFileName = phts.getFilepath(); // Al momento e' come fosse un completo path

			// Leggo i byte del file immagine
			File sendFile = new File(sendFileName);

			if (sendFile.exists()) {
				// Leggo il file da inviare
				FileInputStream fis = new FileInputStream(sendFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				byte[] bytes = new byte[512];
				// The whole file is loaded into memory before sending. read returns -1 at the end
				// of the file, and never 0 here because the buffer is not empty.
				while (true) {
					int readBytes = fis.read(bytes);

					if (readBytes > 0) {
						baos.write(bytes, 0, readBytes);
					} else {
						break;
					}
				}

				byte[] imgData = baos.toByteArray();

				fis.close();
				baos.close();

				if (mScL != null) {
					mScL.onSCLUploadFile(sendFileName);
				}

				// Imposto i parametri
				Hashtable params = new Hashtable();

				int idq = phts.getIdq();
				int idgr = phts.getIdgr();
				int idd = phts.getIdd();
				int progressivo = phts.getProgressivo();

				params.put("useParam", mUser);
				params.put("pwdParam", mPwd);
				params.put("areaParam", mSyncArea);
				params.put("idqParam", String.valueOf(idq));
				params.put("idgrParam", String.valueOf(idgr));
				params.put("iddParam", String.valueOf(idd));
				params.put("progressivoParam", String.valueOf(progressivo));

				// Every file is sent as image/jpeg, split into parts of segmentFileSizeBytes.
				HttpSplitMultipartRequest req = new HttpSplitMultipartRequest(imgData, sendFile.getName(), url, "image/jpeg", params, segmentFileSizeBytes);

				// Abilita il listener per tenere traccia della trasmissione
				req.setHttpSplitMultipartRequestListener(this);

				// Spedisce
				boolean sendRet = req.send();

				// After upload, only files under the app's internal files directory are deleted.
				// Files elsewhere are left in place.
				if (sendRet) {
					// Cancella il file, se si trova nella MDC Storage Directory
					if (sendFileName.startsWith(mContext.getFilesDir().getAbsolutePath())) {
						// Cancella il file
						Log.println("Delete file: " + sendFileName);
						FileUtils.forceDelete(new File(sendFileName));
					}

					// L'invio è andato a buon fine
					iRet = 1;
				}

			} else {
				// Il file non esiste a livello di "file system" !
				// Non ho dati validi con cui fare l'upload
				iRet = -1;
			}

		} catch (Exception E) {
			Log.printException("SyncClient.sendFile", E);
		}

		return iRet;
	}

	public void setSyncClientListener(SyncClientSyncDataListener scl) {
		this.mScL = scl;
	}

	public void setSyncClientLoginListener(SyncClientLoginListener scll) {
		this.mScLoginL = scll;
	}

	public void setSyncClientCmRegisterListener(SyncClientCmRegisterListener sclr) {
		this.mScRegisterL = sclr;
	}

	public void setSyncClientSignupListener(SyncClientSignupListener sclr) {
		this.mScSignupL = sclr;
	}

	public void setSyncClientUpdateUserProfileListener(SyncClientUpdateUserProfileListener sclr) {
		this.mScUpdateUserProfileL = sclr;
	}

	// **** Implementation of InputReaderListener (ricezione) **********

	@Override
	public void onProcessInputRecord(String tableName, int recNum) {
		if (mScL != null) {
			mScL.onSCLLoadData(tableName, recNum);
		}
	}

	// **** Implementation of OutputWriterListener (trasmissione) ******

	@Override
	public void onProcessOutRecord(String tableName, int recNum) {
		if (mScL != null) {
			mScL.onSCLUnloadData(tableName, recNum);
		}
	}

	@Override
	public void onEndProcessOutRecord(Vector<Integer> vOfIdqSended, Vector<Integer> vOfIdgrSended) {
		// Replaces the vectors created in the constructor. Their contents are reported to
		// onSCLEndSync.
		mListOfIdqSended = vOfIdqSended;
		mListOfIdgrSended = vOfIdgrSended;
	}

	@Override
	public void onStartProcessInputData() {
		if (mScL != null) {
			mScL.onSCLStartLoadData();
		}
	}

	@Override
	public void onDeleteAllCommand() {
		// E' stata ricevuta la richiesta di cancellare tutti i dati locali prima di caricare i nuovi dati
		if (mIsInputReaderRecivedDeleteAllCommand == false) {
			// Stays true for the life of this client once any load asked for it.
			mIsInputReaderRecivedDeleteAllCommand = true;
		}
	}

	@Override
	public void onEndProcessInputData(boolean playAlarm, boolean isRequestedToUpdateApp, String appDownloadUrl, Vector<String> vOfTableReceived) {
		// Se occorre fa l'alarm quando termina l'aggiornamento da remoto
		if (mPlayAlarm == false) {
			// These flags only move from false to true. A request seen in any InputReader run,
			// main sync or system-table step, survives later runs. Nothing in this class resets
			// them.
			mPlayAlarm = playAlarm;
		}

		// Abilita la possibilita' di aggiornare l'app
		if (mIsRequestedToUpdateApp == false) {
			mIsRequestedToUpdateApp = isRequestedToUpdateApp;
		}

		// Indirizzo di dove scaricare l'aggiornamento del prodotto
		if (mAppDownloadUrl.length() == 0) {
			// The first non-empty URL wins, and later ones are ignored.
			mAppDownloadUrl = appDownloadUrl;
		}

		// Copia le tabelle che sono state sincronizzate
		if (mListOfTableReceived == null) {
			// The constructor already creates this list and passes it to every InputReader. The
			// assignment here takes effect only when the field is null.
			mListOfTableReceived = vOfTableReceived;
		}
	}

	// **** Implementation of HttpSplitMultipartRequestListener ******

	@Override
	public void onSendProgress(String fileName, int sentBytes, int totalBytes) {
		if (mScL != null) {
			// For example: "a.jpg\n30720 di 92160 bytes.\n file 2 di 5".
			mScL.onSCLUploadFile(fileName + "\n" + sentBytes + " di " + totalBytes + " bytes.\n file " + mMediaCount + " di " + mMediaTot);
		}
	}
}
