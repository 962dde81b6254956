package com.belsaro.android.lib.util;

import com.belsaro.android.lib.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class IOUtils {

	private IOUtils() {
	}

	public static void closeSilently(OutputStream out) {
		org.apache.commons.io.IOUtils.closeQuietly(out);
	}

	public static void serializeObject(File file, Serializable obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			Log.printException(IOUtils.class, e);
		} finally {
			closeSilently(out);
		}
	}

	// null where the file can't be read
	public static Object deserializeObject(File file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			Log.printException(IOUtils.class, e);
			return null;
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(in);
		}
	}
}
