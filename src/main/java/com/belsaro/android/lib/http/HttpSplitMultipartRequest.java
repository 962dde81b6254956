package com.belsaro.android.lib.http;

import java.util.Hashtable;

public class HttpSplitMultipartRequest {
	
	private byte[] data = null;
	private String name = null;
	private String url = null;
	private String fileType = null;
	private Hashtable params = null;
	private int splitSize = 0;
	private HttpSplitMultipartRequestListener listener = null;
	
	
	public HttpSplitMultipartRequest(byte[] data, String name, String url, String fileType, Hashtable params, int splitSize) {
		this.data = data;
		this.name = name;
		this.url = url;
		this.fileType = fileType;
		this.params = params;
		this.splitSize = splitSize;
	}
	
	
	public void setHttpSplitMultipartRequestListener(HttpSplitMultipartRequestListener listener) {
		this.listener = listener;
	}
	
	public boolean send() throws Exception {
		boolean bRet = true;

		int totBytes = data.length;
		int totBlocks = totBytes / splitSize; 	//intervalli completi  
		int modBlock = totBytes % splitSize;	//rest 
		
		int fileSegmentTot = totBlocks;
		if (modBlock > 0)
			fileSegmentTot ++;
		
		try {
			// Parametri per lo split
			params.put("filesegmenttot", String.valueOf(fileSegmentTot));

			byte[] segmentData = new byte[splitSize];
			int offset;
			
			for (int i=0; i<totBlocks; i++) {
				offset = i * splitSize;
				if (listener != null)
					listener.onSendProgress(this.name, offset, totBytes);
				// Parametri per il singolo invio
				params.put("filesegmentcount", String.valueOf(i+1));
				// Copio l'array dei blocchi
				System.arraycopy(data, offset, segmentData, 0, splitSize);

				HttpMultipartRequest hmr = new HttpMultipartRequest(segmentData, this.name, this.url, this.fileType, params);
				if (! (bRet = hmr.send()) ) {
					break;
				}
			}
			
			// Rest
			if (bRet && modBlock > 0) {
				offset = totBlocks * splitSize;
				if (listener != null)
					listener.onSendProgress(this.name, offset, totBytes);
				// Parametri per il singolo invio
				params.put("filesegmentcount", String.valueOf(totBlocks+1));				
				segmentData = new byte[modBlock];
				System.arraycopy(data, offset, segmentData, 0, modBlock);
				
				HttpMultipartRequest hmr = new HttpMultipartRequest(segmentData, this.name, this.url, this.fileType, params);
				bRet = hmr.send();
			}
			
		} finally {
			data = null;
		}
		return bRet;
	}

}
