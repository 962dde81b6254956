package com.belsaro.android.lib.util;

import com.belsaro.android.lib.log.Log;

import java.io.File;

public class FileUtils {

	private FileUtils() {
	}

	// true when the copy is done
	public static boolean copyfile(File src, File dest) {
		try {
			org.apache.commons.io.FileUtils.copyFile(src, dest);
			return true;
		} catch (Exception e) {
			Log.printException(FileUtils.class, e);
			return false;
		}
	}
}
