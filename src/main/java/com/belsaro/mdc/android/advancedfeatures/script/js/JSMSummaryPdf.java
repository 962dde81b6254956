package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.pdf.PdfField;

import java.util.Vector;

/**
 * The fields of the summary PDF template: the summary-PDF mapping script of a form sets them,
 * then the summary panel hands them to PdfMapper.
 */
public class JSMSummaryPdf extends AJSM {

	private Context mContext = null;

	private final Vector<PdfField> mFieldList = new Vector<PdfField>();

	public JSMSummaryPdf(Context context) {
		mContext = context;
	}

	/**
	 * Text value of a form field of the template
	 */
	@JavascriptInterface
	public void setField(String fieldName, String value) {
		putField(fieldName, value != null ? value : "", PdfField.TYPE_STRING);
	}

	/**
	 * Image (file path) placed over a field of the template
	 */
	@JavascriptInterface
	public void setImageField(String fieldName, String imagePath) {
		putField(fieldName, StringUtils.trim(imagePath), PdfField.TYPE_IMAGE_PATH);
	}

	private void putField(String fieldName, Object value, int type) {
		String name = StringUtils.trim(fieldName);
		if (name.length() <= 0) {
			printJsError(getClass().getName(), "setField", "fieldName must be valued.");
			return;
		}
		synchronized (mFieldList) {
			// A field set again takes the new value
			for (int i = 0; i < mFieldList.size(); i++) {
				if (mFieldList.get(i).getFieldName().equals(name)) {
					mFieldList.set(i, new PdfField(name, value, type));
					return;
				}
			}
			mFieldList.add(new PdfField(name, value, type));
		}
		Log.println("JSMSummaryPdf field " + name + " = " + value);
	}

	/**
	 * A copy of the fields set so far
	 */
	public Vector<PdfField> getFieldList() {
		synchronized (mFieldList) {
			return new Vector<PdfField>(mFieldList);
		}
	}

	public void clearFieldList() {
		mFieldList.clear();
	}

}
