package com.belsaro.android.lib.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipUtils {

	private GZipUtils() {
	}

	public static byte[] uncompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return org.apache.commons.io.IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
	}
}
