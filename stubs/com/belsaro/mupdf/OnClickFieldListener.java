// Plain stand-in for the MuPDF viewer's field listener: a tap on a page, inside a form field
// (page from 0, field name, type as AcroFields' FIELD_TYPE_*, 7 = signature, value, and the page
// image under the field) or outside every field.
package com.belsaro.mupdf;

import android.graphics.Bitmap;

public interface OnClickFieldListener {
	void onClickInField(int pageNumber, String fieldName, int type, String value, Bitmap background);
	void onClickOutOfField();
}
