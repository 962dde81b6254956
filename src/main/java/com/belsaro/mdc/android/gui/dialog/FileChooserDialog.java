package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user browse the device's folders and pick a file (or a directory): ".." goes up,
 * a directory opens, a file is handed to the listener.
 */
public class FileChooserDialog {

	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_DATE = 2;

	private static final String PARENT = "..";

	private final Context mContext;
	private File mDirectory = null;
	private String[] mFileEndsWith = null;
	private int mSortedBy = SORT_BY_NAME;
	private boolean mShowDirectoryOnly = false;
	private boolean mListFileFirst = false;
	private String mTitle = "";
	private FileChooserDialogListener mListener = null;

	public FileChooserDialog(Context context) {
		mContext = context;
	}

	public void initDirectory(File directory) {
		mDirectory = directory;
	}

	public void initDirectory(String directory) {
		mDirectory = new File(directory);
	}

	public void setFileChooserListener(FileChooserDialogListener listener) {
		mListener = listener;
	}

	/** Extensions (without the dot) of the files listed; null lists all */
	public void setFileEndsWith(String[] fileEndsWith) {
		mFileEndsWith = fileEndsWith;
	}

	public void setFileSortedBy(int sortedBy) {
		mSortedBy = sortedBy;
	}

	public void setListFileFirst(boolean listFileFirst) {
		mListFileFirst = listFileFirst;
	}

	public void setShowDirectoryOnly(boolean showDirectoryOnly) {
		mShowDirectoryOnly = showDirectoryOnly;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void show() {
		final List<File> entries = listEntries();
		String[] names = new String[entries.size()];
		for (int i = 0; i < names.length; i++) {
			File f = entries.get(i);
			names[i] = f == null ? PARENT : (f.isDirectory() ? f.getName() + "/" : f.getName());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mTitle + (mDirectory != null ? "\n" + mDirectory.getAbsolutePath() : ""));
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File f = entries.get(which);
				if (f == null) {
					mDirectory = mDirectory.getParentFile();
					show();
				} else if (f.isDirectory()) {
					boolean close = mListener != null && mListener.onDirectorySelected(f);
					if (!close) {
						mDirectory = f;
						show();
					}
				} else {
					boolean close = mListener == null || mListener.onFileSelected(f);
					if (!close) show();
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** The entries of the current directory; null stands for its parent */
	private List<File> listEntries() {
		List<File> dirs = new ArrayList<>();
		List<File> files = new ArrayList<>();
		File[] all = mDirectory != null ? mDirectory.listFiles() : null;
		if (all != null) {
			for (File f : all) {
				if (f.isHidden()) continue;
				if (f.isDirectory()) {
					dirs.add(f);
				} else if (!mShowDirectoryOnly && acceptFile(f)) {
					files.add(f);
				}
			}
		}
		Comparator<File> comparator = new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (mSortedBy == SORT_BY_DATE) return Long.compare(a.lastModified(), b.lastModified());
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(dirs, comparator);
		Collections.sort(files, comparator);

		List<File> entries = new ArrayList<>();
		if (mDirectory != null && mDirectory.getParentFile() != null) entries.add(null);
		entries.addAll(mListFileFirst ? files : dirs);
		entries.addAll(mListFileFirst ? dirs : files);
		return entries;
	}

	private boolean acceptFile(File f) {
		if (mFileEndsWith == null) return true;
		String name = f.getName().toLowerCase();
		for (String ext : mFileEndsWith) {
			if (name.endsWith("." + ext.toLowerCase())) return true;
		}
		return false;
	}

}
