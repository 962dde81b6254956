/*
 * Serializable holder of one PDF form field: its name, a value typed as Object and a type code
 * that tells how the value is used. With TYPE_STRING and TYPE_IMAGE_PATH the value is a String,
 * with TYPE_IMAGE_BITMAP it is a Bitmap, and the typed getters cast it.
 */
package com.belsaro.mdc.android.advancedfeatures.pdf;

import android.graphics.Bitmap;

import com.belsaro.android.lib.log.Log;

import java.io.Serializable;

public class PdfField implements Serializable 
{
	private static final long serialVersionUID = -8388021760766990243L;

	// Field type	
	public static final int TYPE_STRING = 1;
	public static final int TYPE_IMAGE_PATH = 2;
	public static final int TYPE_IMAGE_BITMAP = 3;
	
	private String fieldName = "";
	private Object fieldValue = "";
	private int fieldType = TYPE_STRING;
	

	/**
	 * Constructor of PdfField <br>
	 * @param fieldName
	 * @param fieldValue
	 * @param fieldType can be: <b>PdfField.TYPE_STRING</b>, <b>PdfField.TYPE_IMAGE_PATH</b> or <b>PdfField.TYPE_IMAGE_BITMAP</b>
	 */
	public PdfField(String fieldName, Object fieldValue, int fieldType)
	{
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.fieldType = fieldType;
	}
	
	public String getFieldName() {
		return fieldName;
	}

	public Object getFieldValue() {
		return fieldValue;
	}
	
	public String getFieldValueAsString() {
		String sRet = "";
		// A value of another class throws ClassCastException, which is logged and leaves ""; a
		// null value casts to null.
		try{ sRet = (String)fieldValue; }
		catch(Exception E)
		{
			Log.printException(this, E);
		}
		return sRet;
	}

	public Bitmap getFieldValueAsBitmap() {
		Bitmap bmpRet = null;
		try{ bmpRet = (Bitmap)fieldValue; }
		catch(Exception E)
		{
			Log.printException(this, E);
		}
		return bmpRet;
	}
	
	public int getFieldType() {
		return fieldType;
	}
	
}
