package com.belsaro.android.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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

	public static void serializeObject(File file, Serializable obj) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	public static Object deserializeObject(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
