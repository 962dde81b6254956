/*
 * Panel for a file-upload answer: a button opens a FileChooserDialog limited to document and image
 * extensions, and the chosen absolute path becomes the answer. selectedFileName and fileDone are
 * the shared state. onAddComponents resets them and then restores the saved answer only if that
 * file still exists. The dialog listener sets them through setSelectedFile, and the cancel image
 * clears them through resetSelectedFile. The value, extended-answer and summary getters all report
 * the path only while fileDone is true.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.FileChooserDialog;
import com.belsaro.mdc.android.gui.dialog.FileChooserDialogListener;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;

import java.io.File;
import java.util.Vector;

public class PanelQuestionAnswerFileUpload extends PanelQuestion {

	private static final String PHOTO_SUB_FOLDER_NAME = "camera";

	private ImageButton btnChooseFile = null;
	private ImageView imgCancel = null;
	private TextView txtChoseFile = null;

	private String selectedFileName = "";
	/**
	 * True only while selectedFileName holds a path that was chosen in the dialog or restored from
	 * an existing file.
	 */
	private boolean fileDone = false;

	public PanelQuestionAnswerFileUpload(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {
		super(frmMdcApp, inflater, q);
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		// Default
		resetSelectedFile();

		// Check for data
		if (mCurrentQuestion.getAnswer() != null) {
			// A saved path whose file no longer exists is dropped, so the answer becomes "" until
			// a new file is chosen.
			String av = mCurrentQuestion.getAnswer().getVal();
			if (av.length() > 0) {
				File selectedFile = new File(av);
				if (selectedFile.exists()) {
					selectedFileName = av;
					fileDone = true;
				}
			}
		}

		// Build the view
		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_fileupload, null);
		btnChooseFile = (ImageButton) panelContent.findViewById(R.id.btnChooseFile);
		imgCancel = (ImageView) panelContent.findViewById(R.id.imgCancel);
		txtChoseFile = (TextView) panelContent.findViewById(R.id.txtChooseFile);

		btnChooseFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFileClick();
			}
		});

		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSelectedFile();
			}
		});

		// Show previously selected file
		if (fileDone) {
			// A restored path is shown as plain text, while a path chosen in the dialog gets the
			// bold label from setSelectedFile.
			txtChoseFile.setText(selectedFileName);
		}

		PanelQuestionComponent pqc = new PanelQuestionComponent(panelContent, false, false);
		return pqc;

	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}

	@Override
	public boolean onValidate() {
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		// Returns "" whenever no file is selected, even though selectedFileName is also "" after a
		// reset.
		return (fileDone) ? selectedFileName : "";
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {

		Vector<AnswerExt> vRet = new Vector<AnswerExt>();

		if (fileDone) {

			// An extended answer carrying the selected path is produced only while a file is
			// selected.
			AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, 
					1, "", selectedFileName, "", "", "", "", "", "", "", "", "");

			vRet.addElement(awExt);

		}

		return vRet;

	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {

		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();

		// The summary shows the full selected path as its single value.
		if (fileDone) {

			String absoluteFileName = selectedFileName;
			if (absoluteFileName.length() > 0) {
				AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
				summaryRowGenerator.setVal1(absoluteFileName);
				summaryRowGenerator.addRow();
				vRet.add(summaryRowGenerator.getSummaryRow());
			}

		}

		return vRet;

	}

	private void chooseFileClick() {

		FileChooserDialog fileDialog = new FileChooserDialog(mFrmMdcApp);

		// Choose only allowed file extensions
		String[] vExt = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "png", "jpeg", "jpg"};
		fileDialog.setFileEndsWith(vExt);

		fileDialog.setFileSortedBy(1);

		// Show files too, not only directories
		fileDialog.setShowDirectoryOnly(false);

		// Don't list files first
		fileDialog.setListFileFirst(false);

		// Set title
		fileDialog.setTitle(mFrmMdcApp.getResources().getString(R.string.fileUploadDialogTitle));

		// Init directory
		if (selectedFileName.equals("")) {
			// With no selection the dialog starts in the public Downloads directory.
			fileDialog.initDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		} else {
			// Otherwise it reopens the folder that holds the current selection.
			File f = new File(selectedFileName);
			fileDialog.initDirectory(f.getParentFile().getAbsolutePath());
		}

		// Listener (file paths are absolute)
		fileDialog.setFileChooserListener(new FileChooserDialogListener() {
			@Override
			public boolean onFileSelected(File file) {
				// The dialog hands over a File, and its absolute path is stored as the answer.
				setSelectedFile(file.getAbsolutePath());
				return true;
			}
			@Override
			public boolean onDirectorySelected(File file) {
				return false;
			}
		});

		// Show
		fileDialog.show();

	}

	/**
	 * Also used by the cancel image, so clearing the selection empties the answer value, the
	 * extended answer and the summary.
	 */
	private void resetSelectedFile() {

		// Set default values
		fileDone = false;
		selectedFileName = "";

		// On the first call from onAddComponents the views have not been inflated yet, so only the
		// fields are reset.
		if (txtChoseFile != null) {
			txtChoseFile.setText("");
		}

	}

	private void setSelectedFile(String fileName) {

		// Store the selected file
		fileDone = true;
		selectedFileName = fileName;

		// This is reached only from the dialog, which the button opens after onAddComponents, so
		// txtChoseFile is already set.
		txtChoseFile.setText(Html.fromHtml(
				"<b>"+mFrmMdcApp.getResources().getString(R.string.lblSelectedFile)+":</b><br/>"+
						fileName));

	}

}
