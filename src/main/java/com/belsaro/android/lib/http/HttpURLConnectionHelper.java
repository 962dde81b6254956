package com.belsaro.android.lib.http;

import android.util.Base64;

import com.belsaro.android.lib.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * La classe offre alcune funzioni di base per la connessione al server
 */
public class HttpURLConnectionHelper {

    public static final int DEFAULT_RETRY_COUNT = 3;
    public static final int DEFAULT_RETRY_DELAY_MS = 3000;

    public static HttpURLConnection getHttpURLConnection(String sUrl, int connectionTimeoutMs,
            int readTimeoutMs)
            throws Exception
    {
        return getHttpURLConnection(sUrl,
                "", "",
                connectionTimeoutMs,
                readTimeoutMs,
                DEFAULT_RETRY_COUNT,
                DEFAULT_RETRY_DELAY_MS);
    }



    public static HttpURLConnection getHttpURLConnection(String sUrl, String user, String password, int connectionTimeoutMs,
            int readTimeoutMs)
            throws Exception

    {
        return getHttpURLConnection(sUrl, user, password, connectionTimeoutMs, readTimeoutMs, DEFAULT_RETRY_COUNT, DEFAULT_RETRY_DELAY_MS);
    }



    public static HttpURLConnection getHttpURLConnection(String sUrl, String user, String password, int connectionTimeoutMs,
            int readTimeoutMs, int retryCount, int retryDelayMs)
            throws Exception
    {
    	if (retryCount <= 0)
    		retryCount = 1;
    	
    	if (retryDelayMs <= 500)
    		retryDelayMs = 500;
    	
    	String trimmedUser = StringUtils.trim(user);
        String trimmedPassword = StringUtils.trim(password);
        
    	// Bypass del certificato
    	if (sUrl.toLowerCase().startsWith("https")) {
	        // Create a trust manager that does not validate certificate chains
	        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
	                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
	                        return null;
	                }

					@Override
					public void checkClientTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
					}

					@Override
					public void checkServerTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
					}
	            }
	        };
	
	        // Install the all-trusting trust manager
	        SSLContext sslContext = SSLContext.getInstance("SSL");
	        sslContext.init(null, trustAllCerts, new SecureRandom());
	        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	
	        // Create all-trusting host name verifier
	        HostnameVerifier allHostsValid = new HostnameVerifier() {
	            public boolean verify(String hostname, SSLSession session) {
	                    return true;
	            }
	        };
	
	        // Install the all-trusting host verifier
	        HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
    	}
    	
    	HttpURLConnection httpConnection = null;
    	
    	for (int i=0; i<retryCount; i++) {
	    	try {
		        URL url = new URL(sUrl);
		        
		        httpConnection = (HttpURLConnection) url.openConnection();
		        httpConnection.setDoInput(true);
		        httpConnection.setDoOutput(true);
		        httpConnection.setUseCaches(false);
		        httpConnection.setConnectTimeout(connectionTimeoutMs);
		        httpConnection.setReadTimeout(readTimeoutMs);
		        httpConnection.setRequestMethod("POST");
		        httpConnection.setRequestProperty("Connection", "close");
		        
		        if (trimmedUser.length() > 0 || trimmedPassword.length() > 0) {
			        String basicAuth = "Basic " + Base64.encodeToString((trimmedUser + ":" + trimmedPassword).getBytes(), Base64.NO_WRAP);
			        httpConnection.setRequestProperty ("Authorization", basicAuth);
		        }
	    	
	    	} catch (Exception ex) {
				ex.printStackTrace();
	    	}
	    	
	    	
	    	if (httpConnection != null)
	    		break;
	    	
	    	try {
				Thread.sleep(retryDelayMs);
			} catch (Exception ex) {
			}
    	}
    	
    	if (httpConnection == null)
    		throw new Exception("Unable to make connection : " + sUrl + " after " + retryCount + "retry.");
    	
        return httpConnection;
    }
}
