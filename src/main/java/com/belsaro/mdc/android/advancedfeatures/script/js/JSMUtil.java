package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileNameUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSHttpRequestResponse;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialog;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialogListener;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class JSMUtil extends AJSM implements JSMEventID {

	//=====================================================================================================
	// Class properties
	//=====================================================================================================
	private Context		mContext			= null;


	//=====================================================================================================
	// Class methods
	//=====================================================================================================
	public JSMUtil(Context context) {
		mContext = context;
	}


	/**
	 * Launch an external MAPS application with 'url'
	 * @param url
	 */
	private void launchExternalMaps(String url) {
		// Create a Uri from an intent string. Use the result to create an Intent.
		Uri gmmIntentUri = Uri.parse(url);
		// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		// Make the Intent explicit by setting the Google Maps package
		mapIntent.setPackage("com.google.android.apps.maps");
		mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Attempt to start an activity that can handle the Intent
		if (mapIntent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(mapIntent);
		}
	}


	/**
	 * Launch an external BROWSER application with 'url'
	 * @param url
	 */
	private void launchExternalWeb(String url) {
		// Create a Uri from an intent string. Use the result to create an Intent.
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Attempt to start an activity that can handle the Intent
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(intent);
		}
	}


	/**
	 * Launch external CALL application with 'url'
	 * @param url
	 */
	private void launchExternalCall(String url) {
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}


	/**
	 * Launch a chooser intent to view a file using an external reader
	 * @param file
	 */
	private void showChooser(File file) {
		// Open with...
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String titleChooser = mContext.getResources().getString(R.string.openWithMenu);
		String extension = FileNameUtils.getExtension(file.getAbsolutePath()).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.belsaro.mdc.android.gui.econocom.provider", file),mimeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooserIntent = Intent.createChooser(intent, titleChooser);
		 // Attempt to start an activity that can handle the Intent
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(chooserIntent);
		}
	}


	/**
	 * Show a file located on local storage using an external viewer
	 * @param url
	 */
	private void showFileWithExternalViewer(String url) {
		// Cast mContext to FrmModel
		final FrmModel	frmModel = (FrmModel) mContext;
		FileDownloadDialog fdd = new FileDownloadDialog(mContext, url, false);
		fdd.setFileDownloadDialogListener(new FileDownloadDialogListener() {

			@Override
			public void onFileDownloadError(String url, File localFile) {
				if (localFile.exists()) {
					frmModel.showMessage(mContext.getResources().getString(R.string.msgUnableVerifyMoreRecentDoc));
					showChooser(localFile);
				} else {
					frmModel.showDialog(mContext.getResources().getString(R.string.msgUnableDownloadDoc), 
								mContext.getResources().getString(com.belsaro.android.lib.R.string.ok));
				}
			}

			@Override
			public void onFileDownloadCreateFolderError(File downloadFolder) {
			  	// Use our custom logger
		    	Log.println("Downlaod onFileDownloadCreateFolderError");
			}

			@Override
			public void onFileDownloadCompleted(File localFile) {
		    	// Display the completed document using a Chooser app
		    	showChooser(localFile);
			}

			@Override
			public boolean onFileDownloadAlreadyExist(File localFile) {
		    	return false;
			}

		});
		// Si chiama il metodo startDownload con un parametro booleano che indica se si vuole scaricare il file anche se è già presente in locale
		if (url.startsWith("http")) {
			// Url represents a location o a file to be downloaded from a remote server
			fdd.startDownload(false);
		} else {
			// Url represents a file already exist in the local storage
			showChooser(new File(url));
		}
	}


	//=====================================================================================================
	// EXPOSED Functions
	//=====================================================================================================
	/**
	 * Make a phone call
	 * @param phoneNumber
	 */
	@JavascriptInterface
	public void makeCall(String phoneNumber) {
		try {
			String url = "tel:" + phoneNumber;
			launchExternalCall(url);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "makeCall(String phoneNumber)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Show a map pointing a known address 
	 * @param address
	 */
	@JavascriptInterface
	public void showMap(String address) {
		try {
			String url = "geo:0,0?q=" + address.replace(" ","+");
			launchExternalMaps(url);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "showMap(String address))", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Show a map pointing to a known geographical location
	 * @param lat
	 * @param lng
	 */
	@JavascriptInterface
	public void showMap(double lat, double lng) {
		try {
			String url = "geo:" + lat + "," + lng;
			launchExternalMaps(url);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "showMap(double lat, double lng)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Navigate to a known address
	 * @param address
	 */
	@JavascriptInterface
	public void navigateTo(String address) {
		try {
			String url = "google.navigation:q=" + address.replace(" ","+");
			launchExternalMaps(url);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "navigateTo(String address)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Navigate to a known geographical location
	 * @param lat
	 * @param lng
	 */
	@JavascriptInterface
	public void navigateTo(double lat, double lng) {
		try {
			String url = "google.navigation:q=" + lat + "," + lng;
			launchExternalMaps(url);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "navigateTo(double lat, double lng)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Open an external WEB browser using the specified 'webUrl'
	 * @param webUrl
	 */
	@JavascriptInterface
	public void openWebUrl(String webUrl) {
		try {
			launchExternalWeb(webUrl);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "openWebUrl(String webUrl)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Open a document (pdf, word, excel ...) and display it using external application.
	 * If 'documentUrl' is an url, download it first and launch the appropriate viewer.
	 * @param documentUrl
	 */
	@JavascriptInterface
	public void openDocument(String documentUrl) {
		try {
			// Se documentUrl è un'url fa una request al server, l'URL deve riferirsi a un file sul server
			// Se documentUrl è invece un path locale tenta di visualizzare il documento, che deve essre in locale
			showFileWithExternalViewer(documentUrl);
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "openDocument(String documentUrl)", E);
			// Log debug
		    Log.printException(this,E);
		}
	}


	/**
	 * Hardware vibration
	 * @param millis
	 */
	@JavascriptInterface
	public void vibrate(int millis) {
		try {
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for a certain number of milliseconds
			v.vibrate(millis);
		} catch (Exception E) {
			// Log debug
			Log.printException(this,E);
		}
	}


    /**
     * Make a request.
     * @param user
     * @param password
     * @param url
     * @param params
     * @param contentType
     * @param timeout
     * @return the result into a JSON string
     */
	@JavascriptInterface
	public String httpRequest(String url, String params, String user, String password, String contentType, int timeout) {
    	// Variabili per il risultato
    	int responseCode = -1;
    	StringBuffer responseData = new StringBuffer();
    	String s = StringUtils.trim(params);
    	String s1 = StringUtils.trim(contentType);
    	// Connessione e collegamento in lettura/scrittura
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		try {
			httpConnection = HttpURLConnectionHelper.getHttpURLConnection(url, user, password, timeout, timeout);
			if (s1.length() > 0) {
				httpConnection.setRequestProperty("Content-Type", s1);
			}
		} catch (Exception E) {
			printJsExceprion(getClass().getName(), "httpRequest(String url, String params, String user, String password, String contentType, int timeout)", E);
			// Log debug
		    Log.printException(this,E);
		    // Connessione non utilizzabile: nessuna chiamata
		    httpConnection = null;
		}
	    // Effettua la chiamata
		if (httpConnection != null) {
		    // Scrive i parametri nella request, se presenti
			OutputStream os = null;
			try {
			    if (s.length() > 0) {
				    os = new BufferedOutputStream(httpConnection.getOutputStream());
				    os.write(s.getBytes());
				    os.flush();
			    }
				responseCode =  httpConnection.getResponseCode();
				is = httpConnection.getInputStream();
	            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
	            String line;
	            while ((line=bufferedReader.readLine()) != null) {
	            	responseData.append(line);
	            }
			} catch (Exception E) {
				printJsExceprion(getClass().getName(), "httpRequest(String url, String params, String user, String password, String contentType, int timeout)", E);
				// Log debug
			    Log.printException(this,E);
			}
            try {is.close();} catch (Exception E) {}
            try {os.close();} catch (Exception E) {}
        }
		try {httpConnection.disconnect();} catch (Exception E) {}
    	JSHttpRequestResponse JSHttpRequestResponse = new JSHttpRequestResponse(responseCode, responseData.toString());
    	Gson gson = new GsonBuilder().setPrettyPrinting().create();
    	String sGson = gson.toJson(JSHttpRequestResponse);
    	return sGson;
    }


	/**
	 * Notify the listener to start a sync with the backend
	 */
	@JavascriptInterface
	public void startSync() {
		if (mJsmEventListener != null) {
			mJsmEventListener.onJSMEvent(EVENT_ID_JSMDC_START_SYNC, null);
		}
	}


}
