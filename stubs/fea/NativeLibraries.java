/*
 * Host part (own code): under Robolectric, System.loadLibrary in the app's classes does nothing, so
 * the host loads the stand-ins of the three native libraries (stubs/fea/native, built into the
 * folder on java.library.path) into the app's class loader, as Android's runtime would.
 */
package fea;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class NativeLibraries {

	public static final String[] NAMES = { "DalnedorFEALicense", "fcandroid", "DalnedorFEAStylus" };

	private static boolean mLoaded = false;

	public static synchronized void load() {
		if (mLoaded)
			return;
		for (String name : NAMES) {
			File lib = find(System.mapLibraryName(name));
			try {
				System.load(lib.getAbsolutePath());
			} catch (UnsatisfiedLinkError e) {
				// already loaded by another Robolectric sandbox: a JVM ties a library file to one class loader
				System.load(copy(lib).getAbsolutePath());
			}
		}
		mLoaded = true;
	}

	private static File copy(File lib) {
		try {
			File tmp = File.createTempFile(lib.getName(), ".so");
			tmp.deleteOnExit();
			Files.copy(lib.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return tmp;
		} catch (IOException e) {
			throw new UnsatisfiedLinkError(e.toString());
		}
	}

	private static File find(String fileName) {
		for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
			File f = new File(dir, fileName);
			if (f.isFile())
				return f;
		}
		throw new UnsatisfiedLinkError(fileName + " not on java.library.path");
	}
}
