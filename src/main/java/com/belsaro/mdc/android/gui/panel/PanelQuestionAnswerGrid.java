/*
 * Shows a grid question as one editable row per available answer item, as free text, signed
 * integers or signed decimals depending on the question type. onAddComponents builds the rows,
 * keeps their EditTexts in display order and refills them from the stored answer string.
 * getCurrentAnswerValue packs the fields back into that string and getCurrentAnswerSummaryValue
 * turns them into summary rows. onValidate checks numeric values against the question range. For
 * numeric grids with an amount field, the panel listens to every field and refreshes a running
 * total.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.helper.NumericTextWatcher;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Vector;

public class PanelQuestionAnswerGrid extends PanelQuestion implements TextWatcher {
	
	/**
	 * Separates the leading idri from the first item, as in "7-3{5}|4{2}".
	 */
	private final static String 	GRID_IDRI_SEPARATOR 	= "-";
	/**
	 * The item value sits between this marker and the END marker, right after the item's idi.
	 */
	private final static String 	GRID_ITEMVALUE_BEGIN 	= "{";
	private final static String 	GRID_ITEMVALUE_END	 	= "}";
	
	/**
	 * One field per available answer item, in the same order, so index i matches both the item
	 * list and the i-th token of a stored answer.
	 */
	private Vector<EditText> 		vOfTxt = null;
	/**
	 * Set only for integer or decimal grids with an amount field; until then afterTextChanged
	 * skips the total.
	 */
	private boolean					calcAmountRequired = false; 
	private int 					numberFieldWhidth = 0;
	/**
	 * Shows the running total and is made visible only when the total is required.
	 */
	private TextView				txtSum = null;
	
	public PanelQuestionAnswerGrid(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question question) {
		super(frmMdcApp, inflater, question);
		this.vOfTxt = new Vector<EditText>();
		numberFieldWhidth = (int)frmMdcApp.getResources().getDimension(R.dimen.question_grid_number_txt_field_width);				
	}
	
	@Override
	public PanelQuestionComponent onAddComponents() {
		
		Vector<AnswerItem> vAvaillableAnswersItems = mCurrentQuestion.getAvailableAnswerItems();
		
		// Vector with the previous values
		Vector<String> vOfPrevAnswers = new Vector<String>(vAvaillableAnswersItems.size());
		if (mCurrentQuestion.getAnswer() != null) {
			// The stored value has the form idri-idi{value}|idi{value}|..., with an item left
			// empty as just the "|" separator.
			String prevVal = mCurrentQuestion.getAnswer().getVal();
			StringTokenizerUtils stk = new StringTokenizerUtils(prevVal, "|");
			String sTmp = "";
			int i = 0; 
			while (stk.hasMoreElements()) {
				sTmp = stk.nextString();
				// Only the first token carries the idri prefix, so everything up to and including
				// the first "-" is cut off here.
				if (i==0) {
					
					sTmp = sTmp.substring(sTmp.indexOf(GRID_IDRI_SEPARATOR)+1);
				}
				
				try {
					// Keeps the text between the first "{" and the last "}", so a value may itself
					// contain braces. If either marker is missing, substring throws and the token
					// is kept as it is.
					sTmp = sTmp.substring(sTmp.indexOf(GRID_ITEMVALUE_BEGIN)+1, sTmp.lastIndexOf(GRID_ITEMVALUE_END));
				} catch (Exception e) {
					
				}

				vOfPrevAnswers.addElement(sTmp);
				i++;
			}
		}
		
		int textMaxChars = AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_TEXT_ANSWER;
		if (mCurrentQuestion.getMaxChars() > 0) {
			textMaxChars = mCurrentQuestion.getMaxChars();	
		}
		
		// Set the length filter
		InputFilter[] filterArrayText = new InputFilter[]	{new InputFilter.LengthFilter(textMaxChars)}; 
		// Integer and decimal limits are fixed constants, while text fields may take the
		// question's own maxChars when it is positive.
		InputFilter[] filterArrayInteger = new InputFilter[]{new InputFilter.LengthFilter(AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_INTEGER_ANSWER)};
		InputFilter[] filterArrayDecimal = new InputFilter[]{new InputFilter.LengthFilter(AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_DECIMAL_ANSWER)};
				
		LinearLayout panelContent = (LinearLayout)mInflater.inflate(R.layout.panel_question_grid, null);
		LinearLayout layoutResult = (LinearLayout)panelContent.findViewById(R.id.listLayoutResult);
		txtSum = (TextView)panelContent.findViewById(R.id.txtSum);
		
		// Populate the answers template
		LinearLayout.LayoutParams lp;
		LinearLayout rowView; 
		TextView itemSpacer; 
		TextView itemDesc;
		EditText itemValue;
		
		ImageButton btnInc;
		ImageButton btnDec;

		for (int i=0; i<vAvaillableAnswersItems.size(); i++) {
			 AnswerItem ai = vAvaillableAnswersItems.get(i);
			 rowView = (LinearLayout)mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext, null);
			 itemSpacer = (TextView)rowView.findViewById(R.id.itemSpacer);
			 itemDesc = (TextView)rowView.findViewById(R.id.itemDesc);
			 itemDesc.setText(Html.fromHtml(ai.getDesc()));
			 itemValue = (EditText)rowView.findViewById(R.id.itemValue);
			 itemValue.setEnabled(!mCurrentQuestion.isReadOnly());
			 // On API level 10 or below the keyboard action is set explicitly to Done.
			 if (Build.VERSION.SDK_INT <= 10) {
				 itemValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
			 }
			 
			 // Configure the field by question type
			 if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_TESTUALE) {
				 // Remove the space
				 itemSpacer.setVisibility(View.GONE);
				 // Text grids have no spacer or +/- buttons and keep the default left alignment.
				 itemValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				 itemValue.setFilters(filterArrayText);
				 itemValue.setGravity(Gravity.NO_GRAVITY);
				 
			 } else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_INTERA) {
				 itemSpacer.setVisibility(View.VISIBLE);
				 itemValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				 itemValue.setFilters(filterArrayInteger);
				 itemValue.setGravity(Gravity.RIGHT);
				 itemValue.setHint("0");
				 
				 // The integer watcher is called with false and the decimal one with true, which
				 // matches the decimal flag each field's input type gets.
				 NumericTextWatcher.watchText(itemValue, false);
				 final EditText txtTmp = itemValue;
				 btnInc = (ImageButton)rowView.findViewById(R.id.btnInc);
				 btnInc.setVisibility(View.VISIBLE);
				 btnInc.setEnabled(!mCurrentQuestion.isReadOnly());
				 btnInc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The buttons read the current text, add or subtract one and write the
						// result back. This fires the text listener, so the total follows button
						// presses too.
						int iVal = NumberUtils.convertStringToInteger(txtTmp.getText().toString());
						txtTmp.setText(String.valueOf(iVal + 1));
						txtTmp.setError(null);
					}
				 });
				 btnDec = (ImageButton)rowView.findViewById(R.id.btnDec);
				 btnDec.setVisibility(View.VISIBLE);
				 btnDec.setEnabled(!mCurrentQuestion.isReadOnly());
				 btnDec.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int iVal = NumberUtils.convertStringToInteger(txtTmp.getText().toString());
						txtTmp.setText(String.valueOf(iVal - 1));
						txtTmp.setError(null);
					}
				 });
				 
			 } else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE) {
				 itemSpacer.setVisibility(View.VISIBLE);

				 itemValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				 itemValue.setFilters(filterArrayDecimal);
				 itemValue.setGravity(Gravity.RIGHT);
				 // The hint uses the locale decimal separator, so it reads "0,00" where the comma
				 // is the separator.
				 itemValue.setHint("0"+DecimalFormatSymbols.getInstance().getDecimalSeparator()+"00");
				 
				 NumericTextWatcher.watchText(itemValue, true);
				 final EditText txtTmp = itemValue;
				 btnInc = (ImageButton)rowView.findViewById(R.id.btnInc);
				 btnInc.setVisibility(View.VISIBLE);
				 btnInc.setEnabled(!mCurrentQuestion.isReadOnly());
				 btnInc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						double dVal = NumberUtils.convertStringToDouble(txtTmp.getText().toString());
						// The result always gets two decimals, with the default locale, so 1.5
						// becomes "2.50".
						txtTmp.setText(new DecimalFormat("0.00").format(dVal + 1));
						txtTmp.setError(null);
					}
				 });
				 btnDec = (ImageButton)rowView.findViewById(R.id.btnDec);
				 btnDec.setVisibility(View.VISIBLE);
				 btnDec.setEnabled(!mCurrentQuestion.isReadOnly());
				 btnDec.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						double dVal = NumberUtils.convertStringToDouble(txtTmp.getText().toString());
						txtTmp.setText(new DecimalFormat("0.00").format(dVal - 1));
						txtTmp.setError(null);
					}
				 });
			 }

			 // Add a tag to identify the view
			 itemValue.setTag(new ViewTag(ai));
			 // The listener is added before the previous value is set, but calcAmountRequired is
			 // still false here, so these setText calls do not total. The total is computed once
			 // at the end instead.
			 itemValue.addTextChangedListener(this);
			 
			 // Set the previous value
			 try {
				 // A missing previous value, for example more items than stored tokens, makes get
				 // throw and leaves the field empty.
				 itemValue.setText(vOfPrevAnswers.get(i));
			 } catch (Exception E) {}
			
			 vOfTxt.add(itemValue);
			 
			 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 // The first row has no top margin and later rows get 10dp above them.
			 lp.setMargins(0, ((i==0)?0:GuiUtils.dipToPixel(mFrmMdcApp, 10)), 0, 0);

			 // Keep the original padding, setBackgroundResource resets it
			 int padLeft = rowView.getPaddingLeft();
			 int padTop = rowView.getPaddingTop();
			 int padRight = rowView.getPaddingRight();
			 int padBottom = rowView.getPaddingBottom();
			 rowView.setBackgroundResource(R.drawable.bg_card);
			 rowView.setPadding(padLeft, padTop, padRight, padBottom);

			 
			 layoutResult.addView(rowView, lp);			 
		 }
		
		
		if (vOfTxt.size() > 0) {
			vOfTxt.get(0).requestFocus();
		}

		
		// The total is only meaningful for numeric grids. It is computed here once, because the
		// initial values were set before the flag was true.
		if (mCurrentQuestion.isAmountFieldPresent() && (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE)){
			calcAmountRequired = true;
			txtSum.setVisibility(View.VISIBLE);
			setAmount();
		}
		
		return new PanelQuestionComponent(panelContent, true, true);
	}

	@Override
	public boolean onValidate() {
		boolean bRet = true;
		
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE) {
			String msgError = "";
			// -Double.MAX_VALUE and Double.MAX_VALUE mark an unset bound, so only real bounds
			// appear in the message, for example "min: 0.0 max: 10.0".
			if (mCurrentQuestion.getRangeMin() != -Double.MAX_VALUE) {
				msgError += "min: " + mCurrentQuestion.getRangeMin();
			}
			if (mCurrentQuestion.getRangeMax() != Double.MAX_VALUE) {
				msgError += " max: " + mCurrentQuestion.getRangeMax();
			}
			msgError = msgError.trim();
			
			for (EditText txt : vOfTxt) {
				// Each field gets focus in turn before it is checked. The loop stops on the first
				// value out of range, so that field keeps the focus and shows the error.
				txt.requestFocus();
				String sTmp = StringUtils.trimAndRemoveNewLine(txt.getText().toString());
				// Empty fields are never range-checked, so an empty grid always passes.
				if (!sTmp.isEmpty()) {
					double val = NumberUtils.convertStringToDouble(sTmp);
					if (val < mCurrentQuestion.getRangeMin()) {
						bRet = false;
						txt.setError(msgError);
						break;
					} else if (val > mCurrentQuestion.getRangeMax()) {
						bRet = false;
						txt.setError(msgError);
						break;
					}
				}				
			}
		}
		
		return bRet;
	}
	
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing to do
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		
		
		StringBuffer sVal = new StringBuffer();
		sVal.setLength(0);
		String sTxt;
		
		boolean hasValue = false;
		EditText txt;
		ViewTag tag;
		
		// With items idri 7, idi 3 and 4, values "5" and empty, the loop builds "7-3{5}||" and the
		// trailing separator is cut below, giving "7-3{5}|".
		int s = vOfTxt.size();
		for (int i=0; i<s; i++) {
			txt = vOfTxt.get(i);
			tag	= (ViewTag)txt.getTag();
			
			sTxt = StringUtils.trimAndRemoveNewLine(txt.getText().toString());

			// A lone minus sign, which signed input allows while typing, counts as no value and is
			// also cleared from the field.
			if (sTxt.equals("-") && (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE)) {
				txt.setText("");
				sTxt = "";
			}
			
			if (sTxt.length() > 0) {
				hasValue = true;
			}
			
			if (i == 0) {
				// Add the idri to the start
				sVal.append(tag.getAnswerItem().getIdri() + GRID_IDRI_SEPARATOR);
			}
			
			if (sTxt.length() > 0) {
				// Add the value to the end
				sVal.append(tag.getAnswerItem().getIdi() + GRID_ITEMVALUE_BEGIN + sTxt + GRID_ITEMVALUE_END + "|"); 
			} else {
				// Add only the separator
				sVal.append("|");
			}
		}

		// Removes the last "|" so the item count equals the number of separators plus one.
		if (sVal.length() > 0) {
			String tmp = sVal.substring(0, sVal.length() - 1);
			sVal.setLength(0);
			sVal.append(tmp);
		}
		
		// When every field is empty the answer is the empty string, not a row of separators.
		if (hasValue == false) {
			return "";
		} 
		
		return sVal.toString();
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		return new Vector<AnswerExt>();
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
		
		boolean hasValue = false;
		EditText txt;
		ViewTag tag;
		String sTxt;
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		// All non-empty fields feed one generator, which yields a single summary row holding one
		// line per item, its description and its value.
		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary()); 
		
		int s = vOfTxt.size();
		for (int i=0; i<s; i++) {
			txt 	= vOfTxt.get(i);
			tag	= (ViewTag)txt.getTag();
			
			sTxt = StringUtils.trimAndRemoveNewLine(txt.getText().toString());

			if (sTxt.equals("-") && (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE)) {
				txt.setText("");
				sTxt = "";
			}
			
			if (sTxt.length() > 0) {
				hasValue = true;
				
				summaryRowGenerator.setVal1(tag.getAnswerItem().getDesc());
				summaryRowGenerator.setVal2(sTxt);
				summaryRowGenerator.addRow();				
			}
			
		}

		// No summary row is returned when every field is empty.
		if (hasValue) {
			vRet.add(summaryRowGenerator.getSummaryRow());
		}
		
		return vRet;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every grid field reports here, so each edit or +/- press recomputes the whole total.
		if (calcAmountRequired) {
			setAmount();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Sums the parsed values of all fields and shows them, with two decimals for decimal grids
	 * (3.5 shows as "3.50") and none for integer grids (12.0 shows as "12"). Any exception is only
	 * logged, leaving the previous total visible.
	 */
	private void setAmount() {		
		try {
			java.text.DecimalFormat nFormat;
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_GRIGLIA_DECIMALE) {
				nFormat = new java.text.DecimalFormat("#.00");
			} else {
				nFormat = new java.text.DecimalFormat("#");
			}
			
			EditText txt;
			double amount = 0;
			int c = vOfTxt.size();
			for (int i = 0; i < c; i++) {
				txt = vOfTxt.get(i);
				amount += NumberUtils.convertStringToDouble(txt.getText().toString());
			}
			
			txtSum.setText("Totale: "+ nFormat.format(amount));
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	
	/**
	 * The class define an object to assign to the tag element. This element
	 * map a line in the list with a {@link AnswerItem}
	 * 
	 */
	private class ViewTag 		{
		/**
		 * The answer item whose row this tag marks.
		 */
		private AnswerItem  ai  = null;
		
		public ViewTag(AnswerItem ai) {
			this.ai = ai;	
		}
	
		public AnswerItem getAnswerItem(){
			return this.ai;
		}		
	}

}
