package com.belsaro.mdc.android.gui.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches server resources into a local cache folder and returns a file Uri, or null on failure.
 */
public class ResourcesDownloader {

	private String baseUrl = "";
	
	private String downloadRootFolderName = "";


	public enum DownloadFolder { AUTO, PUBLIC, PRIVATE  }

	public ResourcesDownloader(Context ctx, DownloadFolder downlaodFolder) {
		String serverUrl = AppParams.getInstance().getStringValue("serverurl");
		baseUrl = serverUrl.substring( 0, serverUrl.lastIndexOf('/')+1 );

		// AUTO falls through to the private folder.
		downloadRootFolderName = AppGlobalConstant.PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME;
		if ( downlaodFolder == DownloadFolder.PUBLIC ) {
			downloadRootFolderName = AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME;
		} else if ( downlaodFolder == DownloadFolder.PRIVATE ) {
			downloadRootFolderName = AppGlobalConstant.PRIVATE_ROOT_DOWNLOAD_FOLDER_NAME;
		}

		// Creo la root folder della cache
		File downloadFolder = new File( downloadRootFolderName );
		downloadFolder.mkdirs();

	}

	public ResourcesDownloader(Context ctx) {
		this(ctx, DownloadFolder.AUTO);
	}


	private boolean downloadFile(String remoteFileUrl, File localFile) {

		int idxRetry;
		int maxRetryDownload = 3;
		boolean bRet = false;

		// Up to 3 attempts; the loop stops at the first one whose size check passes.
		for (idxRetry=0; idxRetry<maxRetryDownload; idxRetry++) {

			InputStream input = null;
			OutputStream output = null;

			long dataLenght = -1;
			boolean connectionDone = false;

			try {

				URL url = new URL(remoteFileUrl);
				URLConnection urlConnection = url.openConnection();

				urlConnection.setConnectTimeout(3000);
				urlConnection.setReadTimeout(3000);

				dataLenght = urlConnection.getContentLength();

				// Output stream to write file
				input = new BufferedInputStream( urlConnection.getInputStream() );
				output = new FileOutputStream( localFile );
				
				connectionDone = true;


				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				bRet = true;

			} catch (Exception ex) {
				Log.println("Download file "+remoteFileUrl + " error. ["+ex.getMessage()+"]");
			}

			// input or output may still be null if opening failed; the catches absorb that.
			try { output.flush(); } catch (Exception ex) {}
			try { output.close(); } catch (Exception ex) {}
			try { input.close(); } catch (Exception ex) {}

			if ( bRet ) {
				// Controllare che la dimensione del risultato remoto sia uguale al dimensione del locale
				bRet = false;
				try {
					long fileLenght = localFile.length();
					// A download counts only when the local size equals the Content-Length the
					// server reported, or when the server reported none.
					if ( dataLenght < 0 || dataLenght == fileLenght ) {
						bRet = true;
					} else {
						Log.println("Downloaded file "+remoteFileUrl+" invalid size: [remote: "+dataLenght+" local: "+fileLenght+"]");
					}
				} catch (Exception ex) {
					Log.printException(this, ex);
				}
			}

			if ( bRet ) {
				break;
			} else {
				// Only an attempt that opened the local file deletes it, so a partial file never
				// stays as a cache hit.
				if ( connectionDone ) {
					boolean deleted = localFile.delete();
					Log.println("Local file "+localFile.getAbsolutePath()+" deleted "+deleted);
				}
			}

		}

		return bRet;

	}


	private Uri getResource(String relativeResourcePath, boolean forceDownload) {

		Uri retUri = null;

		if ( relativeResourcePath.indexOf("http://") >= 0 || relativeResourcePath.indexOf("https://") >= 0 ) {
			retUri = Uri.parse( relativeResourcePath );
		} else {

			// Backslashes become slashes and one leading slash is dropped, so the path joins
			// baseUrl and the root without "//".
			String s = StringUtils.replace(relativeResourcePath, "\\", "/");
			if ( s.startsWith("/") ) {
				if ( s.length() > 1 ) {
					s = s.substring(1);
				} else {
					s = "";
				}
			}


			// Rejects paths such as "../x" that resolve outside the download root.
			if ( !isInDownloadRoot( new File( downloadRootFolderName + "/" + s.toLowerCase() ) ) ) {
				Log.println("Invalid resource path "+relativeResourcePath);
				return null;
			}

			// ottengo il nome del path della cartella locale che potrebbe non essere ancora presente
			int lastIdxOfSlash = s.lastIndexOf("/");
			if ( lastIdxOfSlash > 0 ) {
				File completeLocalFolder = new File( downloadRootFolderName + "/" + s.substring(0, lastIdxOfSlash).toLowerCase() );
				if ( !completeLocalFolder.exists() ) {
					boolean mkDir = completeLocalFolder.mkdirs();
					Log.println("Creating local folder "+completeLocalFolder.toString() + " : " + mkDir);
				}
			}


			// Costruisco l'URL remoto della risorsa
			String resourceUrl = baseUrl + "resources/"+ s;

			// Costruisco il path completo del file locale
			File localFile = new File( downloadRootFolderName + "/" + s.toLowerCase() );

			// Se il file locale non è presente oppure il forceDownload è true, effettuo il download altrimenti ritorno l'URI verso il file locale
			boolean localFileExist = false;
			try {
				localFileExist = localFile.exists();
				if ( localFileExist ) {
					// se il file esiste devo comunque costruire l'Uri di ritorno
					retUri = Uri.fromFile( localFile );
				}
			} catch (Exception ex) {
				Log.printException(this, ex);
			}


			// An existing file is still used if a forced download fails, because retUri was
			// already set, unless the failed attempt removed it.
			if ( forceDownload || !localFileExist ) {
				try {
					boolean downloaded = downloadFile(resourceUrl, localFile);
					// se il file è stato scaricato ritorno l'Uri verso il file
					if ( downloaded ) {
						retUri = Uri.fromFile( localFile );
					} else if ( !localFile.exists() ) {
						retUri = null;
					}
				} catch (Exception ex) {
					Log.printException(this, ex);
				}
			}

		}

		return retUri;

	}


	private boolean isInDownloadRoot(File file) {
		try {
			String root = new File( downloadRootFolderName + "/" ).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The trailing separator stops a sibling such as "root2/a" from matching the root
			// "root".
			String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
			return path.startsWith(rootPrefix);
		} catch (IOException ex) {
			Log.printException(this, ex);
			return false;
		}
	}


	/**
	 * Each call starts its own thread and posts what=1 with the Uri, which may be null, to the
	 * handler.
	 */
	public void getMediaOnThread(final String relativeResourcePath, final boolean forceDownload, final Handler handler) {

		Thread thread = new Thread() {
			public void run() {
				Uri media;
				synchronized (relativeResourcePath.toLowerCase().intern()) {
					media = getResource(relativeResourcePath, forceDownload);
				}
				Log.println("Return media : "+media);
				if ( handler  != null )  {
					Message message = handler.obtainMessage(1, media);
					handler.sendMessage(message);
				}
			}
		};
		thread.start();
		
	}


}
