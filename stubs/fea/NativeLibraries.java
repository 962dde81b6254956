/*
 * Host part (own code): under Robolectric, System.loadLibrary in the app's classes does nothing, so
 * the host loads the stand-ins of the three native libraries (stubs/fea/native, built into the
 * folder on java.library.path) into the app's class loader, as Android's runtime would.
 */
package fea;

import java.io.File;

public class NativeLibraries {

	public static final String[] NAMES = { "DalnedorFEALicense", "fcandroid", "DalnedorFEAStylus" };

	private static boolean mLoaded = false;

	public static synchronized void load() {
		if (mLoaded)
			return;
		for (String name : NAMES)
			System.load(find(System.mapLibraryName(name)).getAbsolutePath());
		mLoaded = true;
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
