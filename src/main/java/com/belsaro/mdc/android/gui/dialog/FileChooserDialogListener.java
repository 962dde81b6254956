package com.belsaro.mdc.android.gui.dialog;

import java.io.File;

/**
 * Told the file or directory picked in a FileChooserDialog; true closes the dialog, false keeps
 * browsing (into the directory, when a directory was picked).
 */
public interface FileChooserDialogListener {

	public boolean onFileSelected(File file);

	public boolean onDirectorySelected(File file);

}
