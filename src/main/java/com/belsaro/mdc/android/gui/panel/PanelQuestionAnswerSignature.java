/*
 * Lets a question be answered with a drawn signature image. Tapping the button or the preview
 * calls captureSign, which opens the drawing form. That form returns the image path in
 * setDataFromActivityResult. The image is decoded into the preview, and isValidSignature is set
 * only once that decoding succeeds. That flag decides whether AnswerExt and summary rows are
 * produced, while the stored answer is always " | |" followed by the path.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.gui.FrmDrawAndSignatureCapture;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;

import java.io.FileInputStream;
import java.util.Vector;

public class PanelQuestionAnswerSignature extends PanelQuestion{

	private ImageButton btnSign 		= null;
	private ImageView imgPreview 		= null;

	/**
	 * Absolute path of the signature image; an empty string means there is no signature.
	 */
	private String signFileName 		= "";
	/**
	 * Set only after the image at signFileName has been decoded and shown, so a path that cannot
	 * be read never counts as a signature.
	 */
	private boolean isValidSignature 	= false;


	public PanelQuestionAnswerSignature(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q){
		super(frmMdcApp, inflater, q);
		this.signFileName = "";
		this.isValidSignature = false;
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		// Set data
		if (mCurrentQuestion.getAnswer() != null) {

			String answerVal = mCurrentQuestion.getAnswer().getVal();
			StringTokenizerUtils stk = new StringTokenizerUtils(answerVal, "|");
			// The path is taken only when the stored value has three "|" parts, which is the shape
			// getCurrentAnswerValue writes; any other shape leaves signFileName empty.
			if( stk.size() == 3 ){
				// Getting file name from value stored
				signFileName = stk.getString(3);
			}
		}

		// Expand layout
		LinearLayout panelContent = (LinearLayout)mInflater.inflate(R.layout.panel_question_signature, null);

		// Set components
		this.btnSign = ((ImageButton)panelContent.findViewById(R.id.btnSign));
		this.btnSign.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureSign();
			}
		});

		this.imgPreview = ((ImageView)panelContent.findViewById(R.id.imgSignPreview));
		this.imgPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.imgPreview.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureSign();
			}
		});

		// isValidSignature is set last, so it stays false if opening or decoding the file throws.
		if( signFileName.length() > 0 ){

			try{
				FileInputStream fis = new FileInputStream(signFileName);
				Bitmap signBitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				this.imgPreview.setImageBitmap(signBitmap);
				this.imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
				this.imgPreview.setVisibility(View.VISIBLE);
				this.btnSign.setVisibility(View.GONE);
				this.isValidSignature = true;
			}catch (Exception e) {
				Log.printException(this, e);
			}

		}else{
			this.imgPreview.setVisibility(View.GONE);
			this.btnSign.setVisibility(View.VISIBLE);
		}

		// Wrap component into a PanelComponent
		PanelQuestionComponent  pqc = new PanelQuestionComponent(panelContent, false, false);
		return pqc;
	}

	/**
	 * Riceve il risultato dell'activity di acquisizione della firma
	 */
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {

		// Other request codes, and results with no data, are ignored, yet true is still returned.
		if(requestCode == FrmDrawAndSignatureCapture.REQUEST_CODE_GET_SIGNATURE && data != null){

			// Update signature sign data
			this.isValidSignature = false;
			signFileName = data.getExtras().getString("signatureImagFilePath");

			try{
				// An empty path means no signature was saved, so the sign button is shown again.
				if(signFileName.length() > 0){
					FileInputStream fis = new FileInputStream(signFileName);
					Bitmap signBitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					this.imgPreview.setImageBitmap(signBitmap);
					this.imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
					this.imgPreview.setVisibility(View.VISIBLE);
					this.btnSign.setVisibility(View.GONE);
					this.isValidSignature = true;
				}else{
					this.imgPreview.setVisibility(View.GONE);
					this.btnSign.setVisibility(View.VISIBLE);
				}
			}catch (Exception e) {
				Log.printException(this, e);
			}

		}
		return true;
	}

	@Override
	public boolean onValidate() {
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		// Al momento non verranno salvati i dati dell'operatore ma solo la firma grafica
		return " | |" + signFileName;
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		// Generate Vector<AnswerExt>
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();
		// At most one row, numbered 1, and only for a signature that was decoded.
		if( this.isValidSignature ){
			AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, 1, "", signFileName, "", "", "", "", "", "", "", "", "");
			vRet.addElement(awExt);
		}
		return vRet;
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {

		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();

		if( this.isValidSignature ){

			String absoluteFileName = "";
			try{
				absoluteFileName = this.signFileName;
			}catch (Exception e) {
			}
			Log.println("absoluteFileName : " + absoluteFileName);

			// An empty path adds no row, so the returned vector is empty.
			if( absoluteFileName.length() > 0 ){
				AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
				summaryRowGenerator.setVal1(absoluteFileName);
				summaryRowGenerator.addRow();
				vRet.add(summaryRowGenerator.getSummaryRow());
			}
		}

		return vRet;
	}

	/**
	 * Richiama l'activity di acquisizione della firma
	 */
	private void captureSign(){

		// Nome univoco per il file immagine firma
		String prefix = mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd() + "-" + AppDataCollection.getInstance().getCurrentIdgr(); 

		// Call Form
		Bundle extra = new Bundle();
		// The prefix is made from the question, document and group ids; the current path is sent
		// too and may be empty.
		extra.putString("signatureImageNamePrefix", prefix);
		extra.putString("signatureImagFilePath", this.signFileName);
		extra.putInt("drawType", FrmDrawAndSignatureCapture.TYPE_SIGNATURE);
		// The result comes back through setDataFromActivityResult with REQUEST_CODE_GET_SIGNATURE.
		mFrmMdcApp.showForm(FrmDrawAndSignatureCapture.class, FrmDrawAndSignatureCapture.REQUEST_CODE_GET_SIGNATURE, extra, true, false);

	}

}
