package com.belsaro.mdc.android.gui.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;

/**
 * Input mask for numeric fields: keeps a leading minus and the digits, and with decimals one
 * decimal separator, typed as point or comma and shown as the locale's separator.
 */
public class NumericTextWatcher implements TextWatcher {

	private final EditText mEditText;
	private final boolean mDecimal;
	private final char mDecimalSeparator;
	private boolean mChanging = false;

	private NumericTextWatcher(EditText editText, boolean decimal) {
		mEditText = editText;
		mDecimal = decimal;
		mDecimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
	}

	public static void watchText(EditText editText, boolean decimal) {
		editText.addTextChangedListener(new NumericTextWatcher(editText, decimal));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mChanging) return;
		String text = s.toString();
		String masked = mask(text);
		if (!masked.equals(text)) {
			mChanging = true;
			mEditText.setText(masked);
			mEditText.setSelection(masked.length());
			mChanging = false;
		}
	}

	private String mask(String text) {
		StringBuilder sb = new StringBuilder();
		boolean separatorDone = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			} else if (c == '-' && sb.length() == 0) {
				sb.append(c);
			} else if (mDecimal && !separatorDone && (c == '.' || c == ',' || c == mDecimalSeparator)) {
				sb.append(mDecimalSeparator);
				separatorDone = true;
			}
		}
		return sb.toString();
	}

}
