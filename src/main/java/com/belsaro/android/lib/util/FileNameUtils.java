package com.belsaro.android.lib.util;

import java.io.File;

public class FileNameUtils {

	private FileNameUtils() {
	}

	// The name without folder and extension
	public static String getBaseName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	// The extension without the dot, "" where there is none
	public static String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
