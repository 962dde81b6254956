/*
 * Panel for a drawing answer: a button or the preview image opens FrmDrawAndSignatureCapture, and
 * the image path it returns is shown as a bitmap and kept as the answer value. drawFilePath and
 * isValidSignature are the shared state. onAddComponents loads them from the saved answer,
 * setDataFromActivityResult updates them from the result Intent, and the getters read them.
 * isValidSignature becomes true only after the file at the path was opened and decoded without an
 * exception. It controls the extended answer and the summary row, while getCurrentAnswerValue
 * returns the path regardless.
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

public class PanelQuestionAnswerDraw extends PanelQuestion {

	private ImageButton btnDraw = null;
	private ImageView imgPreview = null;
	private String drawFilePath = "";
	/**
	 * True only when the current drawFilePath was loaded into the preview without an exception.
	 */
	private boolean isValidSignature = false;

	public PanelQuestionAnswerDraw(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {
		super(frmMdcApp, inflater, q);
		drawFilePath = "";
		isValidSignature = false;	// Default value
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		// With no saved answer the path stays "", and the draw button is shown instead of a
		// preview.
		if (mCurrentQuestion.getAnswer() != null) {
			drawFilePath = mCurrentQuestion.getAnswer().getVal();
		}

		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_draw, null);

		btnDraw = (ImageButton) panelContent.findViewById(R.id.btnDraw);
		btnDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureDraw();
			}
		});

		imgPreview = (ImageView) panelContent.findViewById(R.id.imgDrawPreview);
		imgPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureDraw();
			}
		});

		// Show signature
		if (drawFilePath.length() > 0) {
			// If the file cannot be read, the exception is only logged, neither view's visibility
			// is changed, and isValidSignature stays false.
			try {
				FileInputStream fis  = new FileInputStream(drawFilePath);
				Bitmap mBitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				imgPreview.setImageBitmap(mBitmap);
				imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
				imgPreview.setVisibility(View.VISIBLE);
				btnDraw.setVisibility(View.GONE);
				isValidSignature = true;
			} catch (Exception E) {
				Log.printException(this, E);		
			}
		} else {
			imgPreview.setVisibility(View.GONE);
			btnDraw.setVisibility(View.VISIBLE);
		}

		PanelQuestionComponent pqc = new PanelQuestionComponent(panelContent, false, false);
		return pqc;

	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {

		// Ottengo il path del disegno eventualmente fatto nel form
		if (requestCode == FrmDrawAndSignatureCapture.REQUEST_CODE_GET_SIGNATURE && data != null) {

			// Reset before reloading, so a failed or empty result cannot keep an earlier drawing
			// marked valid.
			isValidSignature = false;	// Default

			// Update the image name
			drawFilePath = data.getExtras().getString("signatureImagFilePath");
			try {
				// An empty returned path restores the draw button, and the answer value becomes
				// "".
				if (drawFilePath.length() > 0) {
					FileInputStream fis  = new FileInputStream(drawFilePath);
					Bitmap mBitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					imgPreview.setImageBitmap(mBitmap);
					imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
					imgPreview.setVisibility(View.VISIBLE);
					btnDraw.setVisibility(View.GONE);
					isValidSignature = true;
				} else {
					imgPreview.setVisibility(View.GONE);
					btnDraw.setVisibility(View.VISIBLE);
				}
			} catch (Exception E) {
				Log.printException(this, E);		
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
		return drawFilePath;
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {

		Vector<AnswerExt> vRet = new Vector<AnswerExt>();

		// An extended answer carrying the drawing path is produced only for a path that loaded
		// successfully.
		if (isValidSignature) {

			AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, 
					1, "", drawFilePath, "", "", "", "", "", "", "", "", "");

			vRet.addElement(awExt);

		}

		return vRet;

	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {

		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();

		// The summary shows the file path itself as the value, and only for a loaded drawing.
		if (isValidSignature) {

			String absoluteFileName = "";
			try {
				absoluteFileName = drawFilePath;
			} catch (Exception e) {}
			if (absoluteFileName.length() > 0) {
				AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
				summaryRowGenerator.setVal1(absoluteFileName);
				summaryRowGenerator.addRow();
				vRet.add(summaryRowGenerator.getSummaryRow());
			}

		}

		return vRet;

	}

	private void captureDraw() {

		// Build a key = idq-idd-idgruppo
		String prefix = mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd() + "-" + AppDataCollection.getInstance().getCurrentIdgr();

		// The current path is passed along with the prefix built from idq, idd and the current
		// group id; the result is read back under the same "signatureImagFilePath" key in
		// setDataFromActivityResult.
		Bundle extra = new Bundle();
		extra.putString("signatureImageNamePrefix", prefix);
		extra.putString("signatureImagFilePath", drawFilePath);
		extra.putInt("drawType", FrmDrawAndSignatureCapture.TYPE_DRAW);

		// The result comes back later through setDataFromActivityResult with
		// REQUEST_CODE_GET_SIGNATURE.
		mFrmMdcApp.showForm(FrmDrawAndSignatureCapture.class, FrmDrawAndSignatureCapture.REQUEST_CODE_GET_SIGNATURE, extra, true, false);

	}

}
