package com.belsaro.android.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;

public class IOUtils {

	private IOUtils() {
	}

	public static void closeSilently(OutputStream out) {
		org.apache.commons.io.IOUtils.closeQuietly(out);
	}

	// Callers (PdfMapper) handle no checked exception: failures come as UncheckedIOException
	public static void serializeObject(File file, Serializable obj) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(obj);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static Object deserializeObject(File file) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new UncheckedIOException(new IOException(e));
		}
	}
}
