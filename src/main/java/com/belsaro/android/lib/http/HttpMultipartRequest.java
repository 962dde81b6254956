package com.belsaro.android.lib.http;

import com.belsaro.android.lib.log.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Posts one block of file data as multipart/form-data: a text part for each parameter, then the
 * data as the "file" part with its name and content type.
 */
public class HttpMultipartRequest {

	private static final String CRLF = "\r\n";
	private static final int CONNECTION_TIMEOUT_MS = 60000;
	private static final int READ_TIMEOUT_MS = 60000;

	private byte[] mData;
	private String mName;
	private String mUrl;
	private String mFileType;
	private Hashtable mParams;

	public HttpMultipartRequest(byte[] data, String name, String url, String fileType, Hashtable params) {
		mData = data;
		mName = name;
		mUrl = url;
		mFileType = fileType;
		mParams = params;
	}

	/**
	 * True when the server answers HTTP 200.
	 */
	public boolean send() throws Exception {
		String boundary = "----MultipartBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = HttpURLConnectionHelper.getHttpURLConnection(mUrl, CONNECTION_TIMEOUT_MS, READ_TIMEOUT_MS);
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			if (mParams != null) {
				Enumeration keys = mParams.keys();
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					out.write(("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + key + "\"" + CRLF + CRLF
							+ mParams.get(key) + CRLF).getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + mName + "\"" + CRLF
					+ "Content-Type: " + mFileType + CRLF + CRLF).getBytes("UTF-8"));
			out.write(mData);
			out.write((CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				Log.println("HttpMultipartRequest " + mName + " : HTTP " + code);
			return code == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
