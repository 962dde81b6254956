package com.belsaro.mdc.android.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooserDialogTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private static List<String> shownNames() {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(String.valueOf(list.getAdapter().getItem(i)));
		return names;
	}

	private static void click(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		int pos = shownNames().indexOf(name);
		list.performItemClick(list.getChildAt(pos), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	// As PanelQuestionAnswerFileUpload: only the allowed extensions, into a folder, the file to the listener
	@Test
	public void chosenFileReachesTheListener() throws Exception {
		File docs = mTmp.newFolder("docs");
		File pdf = new File(docs, "a.pdf");
		pdf.createNewFile();
		new File(docs, "b.txt").createNewFile();
		mTmp.newFile("c.JPG");

		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
		activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
		final List<File> chosen = new ArrayList<>();
		FileChooserDialog dialog = new FileChooserDialog(activity);
		dialog.setFileEndsWith(new String[] {"pdf", "jpg"});
		dialog.setFileSortedBy(1);
		dialog.initDirectory(mTmp.getRoot());
		dialog.setFileChooserListener(new FileChooserDialogListener() {
			@Override
			public boolean onFileSelected(File file) {
				chosen.add(file);
				return true;
			}
			@Override
			public boolean onDirectorySelected(File file) {
				return false;
			}
		});
		dialog.show();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("..", "docs/", "c.JPG"), shownNames());

		click("docs/");
		assertEquals(List.of("..", "a.pdf"), shownNames());
		click("a.pdf");
		assertEquals(List.of(pdf), chosen);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

}
