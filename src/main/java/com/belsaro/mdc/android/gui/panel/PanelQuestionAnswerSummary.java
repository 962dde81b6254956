/*
 * Shows a questionnaire's summary step in one of two modes chosen by the question: a PDF template
 * filled from script-mapped values, or an HTML page built from the summary rows of the questions
 * already shown. In PDF mode, control passes along a chain: the download dialog, then
 * downloadHandler, then the script's mapping callback, then showPdfHandler, which fills the
 * template and calls showPdf to build the MuPDF viewer. Tapping an empty signature field opens a
 * signature form, and its result reloads the document. The shared fields isPDFTemplate, pdfFile,
 * mCore and mDocView are set along that chain and later read by validation, answer export and
 * sharing, and onRemoved releases the viewer.
 */
package com.belsaro.mdc.android.gui.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsaro.android.lib.gui.animation.AnimationFactory;
import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.dialog.OnDialogSingleChoice;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileUtils;
import com.belsaro.android.lib.util.IOUtils;
import com.belsaro.mdc.android.advancedfeatures.pdf.PdfField;
import com.belsaro.mdc.android.advancedfeatures.pdf.PdfMapper;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSReturnCallBack;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDataCollectionSummary.SummaryRow;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.FrmSignature;
import com.belsaro.mdc.android.gui.FrmSignatureAdvanced;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialog;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialogListener;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.dialog.ProgressDialogTransparent;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.helper.ResourcesDownloader;
import com.belsaro.mdc.android.gui.helper.ResourcesDownloader.DownloadFolder;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.gui.model.WebviewJsInterface;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mupdf.MuPDFCore;
import com.belsaro.mupdf.MuPDFPageAdapter;
import com.belsaro.mupdf.MuPDFReaderView;
import com.belsaro.mupdf.OnClickFieldListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

public class PanelQuestionAnswerSummary extends PanelQuestion implements android.view.View.OnClickListener {

	/**
	 * Written under the public download folder; it is the target the HTML summary is generated
	 * into.
	 */
	private static final String HTML_FILE_NAME = "panel_summary.html";

	private LinearLayout 	panelContent 		= null;
	//new top bar for PDF
	private FrameLayout 	mainPdfContentLLayout = null;
	/**
	 * Container that receives the MuPDF reader view; showPdf empties it before adding a new one.
	 */
	private LinearLayout 	pdfContentLLayout = null;
	
	//new bottom bar for PDF
	private LinearLayout 	bottomBar 		= null;
	private TextView    	txtPage			= null;
	private SeekBar		    sbPages			= null;
	
	/**
	 * Visible only in HTML mode; hidden when the question asks for a PDF summary.
	 */
	private WebView webViewSummary = null;
	private WebviewJsInterface webviewJsInterface = null;

	/**
	 * Collects the SummaryRow entries that make up the HTML summary; rows are only added in HTML
	 * mode.
	 */
	private AppDataCollectionSummary summary = null;
	/**
	 * Kept after onAddComponents so that onShareMenuClick renders the shared PDF with the same
	 * header and footer as the on-screen HTML; stays "" in PDF mode.
	 */
	private String summaryHeaderRelativeFileName = "";
	private String summaryFooterRelativeFileName = "";

	/**
	 * Set in onAddComponents and read by onValidate, getCurrentAnswerValue,
	 * getCurrentAnswerExtValue and onShareMenuClick to pick PDF or HTML behaviour.
	 */
	private boolean isPDFTemplate = false;
	/**
	 * Filled copy of the template in the app's private files folder; null until showPdfHandler
	 * runs, so answers and sharing treat the PDF as absent before then.
	 */
	private File pdfFile = null;

	/**
	 * Created in showPdf, reloaded by refreshPdf, destroyed and nulled in onRemoved; null checks
	 * elsewhere depend on that reset.
	 */
	private MuPDFCore mCore = null;
	private MuPDFReaderView mDocView = null;
	
	public PanelQuestionAnswerSummary(FrmMdcApp frm, LayoutInflater inflater, Question currentQuestion, WebviewJsInterface webviewJsInterface) {
		super(frm, inflater, currentQuestion);

		this.webviewJsInterface = webviewJsInterface;
		summary = new AppDataCollectionSummary(frm);
	}


	/**
	 * Redraws the PDF after a rotation or other configuration change; does nothing in HTML mode or
	 * before the viewer exists.
	 */
	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		if (mDocView != null) {
			mDocView.refresh(false);
		}
	}

	/**
	 * Inflates the panel and starts one of the two summary modes. The PDF mode returns a component
	 * with no direct content, setting the panel as fixed content with a dark background instead.
	 * The HTML mode passes the panel directly. The PDF is not ready on return; it appears later
	 * through the handler chain.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public PanelQuestionComponent onAddComponents() {
		PanelQuestionComponent pqc;
		panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_summary, null);

		webViewSummary = (WebView) panelContent.findViewById(R.id.webViewSummary);
		//new top bar for PDF
		mainPdfContentLLayout = (FrameLayout) panelContent.findViewById(R.id.mainPdfContentLLayout);
		pdfContentLLayout = (LinearLayout) panelContent.findViewById(R.id.pdfContentLLayout);

		//new bottom bar for PDF
		bottomBar = (LinearLayout) panelContent.findViewById(R.id.bottomBar);
		txtPage = (TextView) panelContent.findViewById(R.id.txtPage);
		sbPages = (SeekBar) panelContent.findViewById(R.id.sbPages);

		//create the pdf summary...
		if(mCurrentQuestion.isSummaryPDF()){

			isPDFTemplate = true;
			webViewSummary.setVisibility(View.GONE);
			mainPdfContentLLayout.setBackgroundColor(Color.BLACK);

			//change the value from "Total pages" to ""
			txtPage.setText("");

			//show the bottom bar...
			showBottomBar();


			//disable the swipe gesture and the prev and next buttons while the pdf is shown...
			mFrmMdcApp.disableNextAndPrevGesture();
			// Navigation stays disabled until the handler chain ends; each failure branch below
			// and the success branch re-enable the buttons.
			mFrmMdcApp.disableNextAndPrevButtons();

			final String pdfTemplateFileName = mCurrentQuestion.getSummaryPDF();

			//once the template is downloaded and mapped, fill it and show the pdf
			final ProgressDialogTransparent progressDialogTransparent = new ProgressDialogTransparent(mFrmMdcApp);
			// Final step of the chain: reads the fields the script mapped, writes the filled
			// template to pdfFile, then builds the viewer. Any exception is logged, the dialog is
			// dismissed at once and navigation re-enabled, leaving the PDF area empty.
			final Handler showPdfHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					Vector<PdfField> vFields = AppDataCollectionScript.getInstance().getJSMSummaryPdf().getFieldList();
					// Name depends on question ids and the current idgr (see getPdfFileName), so
					// each question and collection gets its own filled file.
					pdfFile = new File(mFrmMdcApp.getFilesDir(), getPdfFileName());

					PdfMapper pdfMapper = new PdfMapper(mFrmMdcApp,
							AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME+"/"+pdfTemplateFileName, pdfFile.getAbsolutePath());

					try{

						pdfMapper.fillPdfIfNecessary(vFields);
						mainPdfContentLLayout.setVisibility(View.VISIBLE);

						showPdf(pdfFile.getAbsolutePath());
						progressDialogTransparent.dismiss(1000);

						//enable the prev and next buttons again...
						mFrmMdcApp.enableNextAndPrevButtons(1000);

					}catch(Exception E){
						Log.printException(this, E);
						progressDialogTransparent.dismiss(0);
						mFrmMdcApp.enableNextAndPrevButtons(0);
					}
				}
			};

			// Runs once the template is on disk and asks the script to map the question's fields.
			// On success the progress dialog is shown and filling is posted 500 ms later so the
			// dialog is on screen first; on error the user sees the message with the template
			// name.
			final Handler downloadHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					AppDataCollectionScript.getInstance().summaryPdfMappingQuestion(mCurrentQuestion.getIdd(), new JSReturnCallBack() {
						@Override
						public void onReturn(int totActivated) {

							progressDialogTransparent.show();
							showPdfHandler.sendEmptyMessageDelayed(0, 500);
						}
						@Override
						public void onError(String message) {

							mFrmMdcApp.enableNextAndPrevButtons(0);

							//show info to the user
							mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgUnableToDownloadFile) + " " + pdfTemplateFileName + " message "+ message);
						}
					});
				}
			};

			// Entry point of the chain: both a completed download and an existing local file post
			// to downloadHandler, so mapping runs in either case, while download and folder errors
			// only re-enable navigation.
			FileDownloadDialog fdd = new FileDownloadDialog(mFrmMdcApp, pdfTemplateFileName, true);
			fdd.setFileDownloadDialogListener(new FileDownloadDialogListener(){

				@Override
				public void onFileDownloadError(String remoteUrlFileName, File localFile){

					mFrmMdcApp.enableNextAndPrevButtons(0);

					//show info to the user
					mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgUnableToDownloadFile) + " " + pdfTemplateFileName);
				}
				@Override
				public void onFileDownloadCreateFolderError(File folder) {

					mFrmMdcApp.enableNextAndPrevButtons(0);
				}
				@Override
				public void onFileDownloadCompleted(File localFile){

					//if on download completed go to the JS
					downloadHandler.sendEmptyMessage(0);
				}
				@Override
				public boolean onFileDownloadAlreadyExist(File localFile) {

					//if the file already exists go to the JS
					downloadHandler.sendEmptyMessage(0);
					return false;
				}
			});
			// Posting to the handlers defers the mapping step, so the field list cleared right
			// after this call is cleared before the script's mapping runs.
			fdd.startDownload(true);

			//clear the vector with the answers...
			AppDataCollectionScript.getInstance().getJSMSummaryPdf().clearFieldList();

			pqc = new PanelQuestionComponent(null, false, false);
			pqc.setFixedPanelConent(panelContent, false);
			pqc.setSingleCardDarkBackground(true);
		}
		else{//create the html template

			isPDFTemplate = false;
			webViewSummary.setVisibility(View.VISIBLE);
			mainPdfContentLLayout.setVisibility(View.GONE);

			// Iterate all visualized question and store the original SummaryRow that represent the answer already given
			Vector<Question> vVisualizedQ = AppDataCollection.getInstance().getVisualizedQuestion();

			// ########### ADD LINE WITH IDENT ##########
			if(mCurrentQuestion.isSummaryUniqueID()){
				String uidLAbel = mCurrentQuestion.getSummaryUniqueIDLabel();
				// Synthetic question used only to carry the label of the identifier row; it is not
				// part of the visualized questions.
				Question qUID = new Question(0, 0, uidLAbel, 0, 0, 0, "", 0, "", "", "", "", "", "", "", "", "", "");
				AppDataCollectionSummary.SummaryRowGenerator srg = AppDataCollectionSummary.getSummaryRowGenerator	(qUID, false);
				// The value is a plain concatenation, e.g. current idgr "G7" and parameter value
				// "A1" give "G7A1".
				srg.setVal1(AppDataCollection.getInstance().getCurrentIdgr() + AppParams.getInstance().getStringValue("serveridagente"));
				srg.addRow();
				summary.addContent(srg.getSummaryRow());
			}

			// Rows keep the order of the visualized questions and, within a question, the order of
			// its rows; null rows are skipped and questions with no summary add nothing.
			for (int i = 0, size = vVisualizedQ.size(); i < size; i++) {
				Question q = vVisualizedQ.get(i);
				if (q.isSummaryPresent()) {
					// Add the original SummaryRow present in the question
					for (SummaryRow summaryRow : q.getSummaryRow()){
						if (summaryRow != null)
							summary.addContent(summaryRow);
					}
				}
			}

			// Load Header and Footer file name and download them if necessary
			summaryHeaderRelativeFileName = mCurrentQuestion.getSummaryHeader();
			summaryFooterRelativeFileName = mCurrentQuestion.getSummaryFooter();
			// Null or empty header/footer names are skipped by downloadMediaIfNecessary.
			downloadMediaIfNecessary(summaryHeaderRelativeFileName, null);
			downloadMediaIfNecessary(summaryFooterRelativeFileName, null);

			// Set JavaScriptinterface bridge from the webview
			if (webviewJsInterface != null) {
				// JavaScript is enabled only when a bridge object is provided, and the bridge is
				// registered under its own namespace name.
				webViewSummary.getSettings().setJavaScriptEnabled(true);
				webViewSummary.addJavascriptInterface(webviewJsInterface, webviewJsInterface.getJsInterfaceNameSpace());
			}

			// download if necessary, header and footer resources and get the final html file
			File htmlFile = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, HTML_FILE_NAME);
			// Replaces htmlFile with the generated file; if the result is null the WebView loads
			// nothing.
			htmlFile = summary.getSummary().getHtmlSummaryFile(summaryHeaderRelativeFileName, summaryFooterRelativeFileName, htmlFile);

			// Load the final html into webview
			if (htmlFile != null)
				webViewSummary.loadUrl("file://" + htmlFile.getAbsolutePath());

			pqc = new PanelQuestionComponent(panelContent, false, false);
		}

		return pqc;
	}

	/**
	 * Destroys the viewer before the document core it draws from. Any exception during release is
	 * swallowed, so the swipe gesture disabled when the PDF was opened is always re-enabled.
	 */
	@Override
	public void onRemoved() {
		try {
			if (mDocView != null) {
				mDocView.destroy();
				mDocView = null;
			}
			if (mCore != null) {
				mCore.destroy();
				mCore = null;
			}
			System.gc();
		} catch (Exception e) {
		}

		//EACH TIME THAT I EXIT FROM THE PDF I ENABLE AGAIN THE GESTURE TOUCH
		mFrmMdcApp.enableNextAndPrevGesture();
	}

	/**
	 * A successful return from either signature form reloads the PDF so the new signature shows;
	 * errors are ignored. The method returns true for every request code.
	 */
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {

		// 8758: advanced signature form, 6759: plain signature form
		if(requestCode == FrmSignatureAdvanced.REQUEST_CODE_SHOW_ADVANCED_SIGNATURE || requestCode == FrmSignature.REQUEST_CODE_SHOW_SIGNATURE){
			if(resultCode == Activity.RESULT_OK){

				try{
					refreshPdf();
				}catch(Exception E){
					//do nothing
				}
			}
		}
		return true;
	}
	/**
	 * Blocks leaving the step only when all of these hold: PDF mode, a loaded document, a required
	 * question and at least one unsigned required signature field. HTML mode and unrequired
	 * questions always pass.
	 */
	@Override
	public boolean onValidate() {

		//check for the required Pdf signature field!!!
		if(isPDFTemplate && mCore != null && mCurrentQuestion.getRequired() > 0){

			Vector<String> missingSignatures = mCore.validateRequiredSignatureFields();
			if (missingSignatures.size() > 0) {

				mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgSignatureRequired), mFrmMdcApp.getString(R.string.ok));

				return false;
			}
		}
		return true;
	}


	//store just the absolute path of the file
	@Override
	public String getCurrentAnswerValue() {

		// The answer value is the filled PDF's absolute path, or "" in HTML mode or before the PDF
		// was filled.
		return  (isPDFTemplate && pdfFile != null) ? pdfFile.getAbsolutePath() : "";
	}


	//create an Vector of Answer extension with all the absolute path and fileName of the pdf
	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		String second = "";
		String third = "";
		String fourth = "";
		String fifth = "";
		String sixth = "";
		String Seventh = "";
		String eighth = "";
		String ninth = "";
		AnswerExt ae;

		Vector<AnswerExt> vRet = new Vector<AnswerExt>();

		if(isPDFTemplate && pdfFile != null){
			int progr = 0;
			// At most one extension is produced, with progressive 1 and the PDF path as its value;
			// the other text slots stay empty.
			ae = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, ++progr, "", pdfFile.getAbsolutePath(), second, third, fourth, fifth, sixth, Seventh, eighth, ninth, "");
			vRet.addElement(ae);
		}

		return vRet;
	}


	/**
	 * Returns an empty vector, so this panel contributes no row to any summary itself.
	 */
	@Override
	public Vector<SummaryRow> getCurrentAnswerSummaryValue() {
		Vector<SummaryRow> vRet = new Vector<SummaryRow>();
		return vRet;
	}

	
	@Override
	public void onClick(View v) {
	}

	//copy or generate the pdf to share and let the user choose whether to open or share it
	@Override
	public void onShareMenuClick() {

		// One fixed file name is reused for both modes and overwritten on each share. In PDF mode
		// with no filled file yet, nothing is copied.
		final File pdfToShare =  new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, "attachment.pdf");
		if(isPDFTemplate){
			if(pdfFile != null){
				FileUtils.copyfile(pdfFile, pdfToShare);
			}
		}
		else {
			// HTML mode renders a PDF version of the summary with the same header and footer used
			// on screen.
			summary.getSummary().getPdfSummaryFile(summaryHeaderRelativeFileName, summaryFooterRelativeFileName, pdfToShare);
		}

		try {

			String[] items = {
					mFrmMdcApp.getString(R.string.lblItemOpenDocument),
					mFrmMdcApp.getString(R.string.lblItemShareDocument)
			};

			CustomDialogBuilder builder = new CustomDialogBuilder(mFrmMdcApp);

			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(mFrmMdcApp.getString(R.string.select));
			// Item 0 opens the PDF with a viewer, item 1 shares it; item 0 is preselected. The
			// file was produced before the dialog opens, so both actions use it as it stood at
			// menu time.
			builder.setItems(items, 0, new OnDialogSingleChoice() {
				@Override public void onSelection(CustomDialog dialog, int which, CharSequence itemValue) {
					switch (which) {
					case 0:
						GuiUtils.openContent(mFrmMdcApp, pdfToShare, "application/pdf");
						break;
					case 1:
						GuiUtils.shareContent(mFrmMdcApp, "", "", pdfToShare);
						break;
					default:
						// Do nothing
						break;
					}
				}
			});
			builder.setNegativeButton(mFrmMdcApp.getString(R.string.cancel), null);
			builder.setPositiveButton(mFrmMdcApp.getString(R.string.lblChoose), null);
			builder.show();
		}
		catch (Exception e) {
			Log.printException(this, e);
		}
	}

	/**
	 * Builds the name from question idq, idd and the current idgr, e.g. idq 12, idd 3, idgr "G7"
	 * give "12-3-G7_summary.pdf".
	 */
	private String getPdfFileName() {

		String str1 = mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd() + "-" + AppDataCollection.getInstance().getCurrentIdgr(); // 1-1-GRXXXX
		String summayName = "summary.pdf";
		String str2 = str1 + "_" + summayName;

		return str2;
	}

	/**
	 * Skips null and empty paths; otherwise fetches the resource into the public download folder,
	 * passing the handler on to the downloader.
	 */
	private void downloadMediaIfNecessary(String relativeResourcePath, Handler handler) {
		if (relativeResourcePath != null && relativeResourcePath.length() > 0) {
			new ResourcesDownloader(mFrmMdcApp, DownloadFolder.PUBLIC).getMediaOnThread(relativeResourcePath, false, handler);
		}
	}

	/**
	 * Slides the bar in only when it is not already visible, so repeated calls do not replay the
	 * animation.
	 */
	private void showBottomBar() {

		if(bottomBar.getVisibility () != View.VISIBLE){

			bottomBar.setAnimation(AnimationFactory.inFromBottomAnimation(0,null));
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With anyway true the bar slides out over 500 ms, otherwise it hides without animation; an
	 * already hidden bar is left alone.
	 */
	private void hideBottomBar(boolean anyway) {

		if(bottomBar.getVisibility () == View.VISIBLE){

			if(anyway)
				bottomBar.setAnimation(AnimationFactory.outToBottomAnimation(500,null));
			else
				bottomBar.setAnimation(null);

			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on taps outside PDF fields to show or hide the page bar.
	 */
	private void togleBottomBar() {

		if(bottomBar.getVisibility() == View.VISIBLE){

			hideBottomBar(true);
		}
		else{

			showBottomBar();
		}
	}



	/**
	 * Saves the field's background bitmap as a PNG in the cache, replacing any earlier one, and
	 * opens the signature form with the PDF path, background path and field name. If saving fails,
	 * the form still opens with an empty background path. The result arrives in
	 * setDataFromActivityResult.
	 */
	private void showSignatureActivity(String pdfFileName, String fieldName, Bitmap signatureBackground) {
		OutputStream out = null;
		String backgroundFileName = "";
		ProgressDialog progressDialog = new ProgressDialog(mFrmMdcApp);
		progressDialog.show();

		try {
			File fileBackground = new File(mFrmMdcApp.getCacheDir(), "signbackground.png");
			org.apache.commons.io.FileUtils.deleteQuietly(fileBackground);
			out = new FileOutputStream(fileBackground);

			signatureBackground.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			backgroundFileName = fileBackground.getAbsolutePath();
		} catch (Exception e) {
			Log.printException(this, e);
			Log.println("Background Bitmap Not Found.");
		} finally {
			IOUtils.closeSilently(out);
		}

		try {

			Bundle value = new Bundle();
			value.putSerializable("KEY_PDF", pdfFileName);
			value.putSerializable("KEY_BACKGROUND_PNG", backgroundFileName);
			value.putSerializable("KEY_SIGN_FIELD_NAME", fieldName);

			// An empty parameter selects the plain signature form, any other value the advanced
			// one.
			String dalnedorLicense = AppParams.getInstance().getStringValue("namirialpromocodefromstring");
			if(dalnedorLicense.isEmpty()) {

				mFrmMdcApp.showForm(FrmSignature.class, FrmSignature.REQUEST_CODE_SHOW_SIGNATURE, value, true, false);
			} else {

				mFrmMdcApp.showForm(FrmSignatureAdvanced.class, FrmSignatureAdvanced.REQUEST_CODE_SHOW_ADVANCED_SIGNATURE, value, true, false);
			}

		} catch (Exception E) {
			Log.printException(this, E);
		}

		// The progress dialog is closed 500 ms later by a handler rather than here, so it stays up
		// while the form starts.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		};
		handler.sendEmptyMessageDelayed(0, 500);
	}


	/**
	 * Requires mCore and mDocView to exist; setDataFromActivityResult catches the exception thrown
	 * when they do not.
	 */
	private void refreshPdf() {

		mCore.reload();

		mDocView.update();
		mDocView.refresh(true);
	}


	/**
	 * Opens the filled PDF, builds the reader with page tracking, field click handling and the
	 * seek bar, and adds it to the layout hidden. A refresh is posted 10 ms later to redraw and
	 * show it. Any Throwable during setup is logged and the viewer is not shown.
	 */
	private void showPdf(final String localPath) {

		final Handler refreshViewHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				mDocView.refresh(true);
				mDocView.setVisibility(View.VISIBLE);
			}
		};
		// Used only as the message code of the delayed refresh.
		final int lastSelectedView = 0;

		try {

			mCore = new MuPDFCore(mFrmMdcApp, localPath);
			// 7 is the signature field type
			mCore.addHighlightFileType(7, Color.parseColor("#55F80000"));

			//when load the PDF i set thge first page
			txtPage.setText(String.format("%d/%d", 1, mCore.countPages()));

			mDocView = new MuPDFReaderView(mFrmMdcApp)
			{
				@Override
				protected void onMoveToChild(int pageNumber)
				{
					super.onMoveToChild(pageNumber);
					// The reader reports pages from 0, the label counts from 1 and the seek bar
					// from 0, e.g. child 0 of 5 pages shows "1/5" and progress 0.
					pageNumber++;
					txtPage.setText(String.format("%d/%d", pageNumber, mCore.countPages()));
					sbPages.setProgress(pageNumber-1);
				}
			};
			// Kept hidden until the delayed refresh, after it has been added to the layout and set
			// to fit width.
			mDocView.setVisibility(View.GONE);

			OnClickFieldListener clickFieldListener = new OnClickFieldListener() {
				@Override
				public void onClickInField(int pageNumber, String fieldName, int type, String value, Bitmap background) {
					// Only signature fields react. An empty one opens the signature form, while a
					// signed one shows a message dialog instead of signing again.
					if (type == 7) {
						if (value.isEmpty()) {
							showSignatureActivity(localPath, fieldName, background);
						} else {
							mFrmMdcApp.showDialog("Firma gi\u00e0 apposta", mFrmMdcApp.getString(R.string.ok));
						}
					}
				}

				@Override
				public void onClickOutOfField() {
					togleBottomBar();
				}
			};

			mDocView.setAdapter(new MuPDFPageAdapter(mFrmMdcApp, mCore, clickFieldListener));

			//initialise the seek bar
			sbPages.setMax((mCore.countPages()-1));
			sbPages.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {		
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Passes progress plus one, e.g. progress 2 calls moveTo(3).
					mDocView.moveTo((progress+1));
				}
			});

			// Clears any earlier viewer so that only one reader view is in the container.
			pdfContentLLayout.removeAllViews();
			pdfContentLLayout.addView(mDocView);
			mDocView.setFitWidth(true);
			//update and refresh the view 
			refreshViewHandler.sendEmptyMessageDelayed(lastSelectedView, 10);

		} catch (Throwable E) {
			Log.printException(this, E);
		}
	}

}
