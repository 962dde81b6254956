package com.belsaro.mdc.android.gui.panel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.EditTextAsDateTime;
import com.belsaro.mdc.android.gui.helper.NumericTextWatcher;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.OnLookupButtonListener;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenExt;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * Shows one editable card per lookup-table record. The kind of editor on each card follows the
 * question type. The answer stores one value per card, in card order.
 */
public class PanelQuestionAnswerLookupGrid extends PanelQuestion implements TextWatcher {

	/** The Constant DEFAULT_LINE_NUMBER_OF_MEMO_TEXT. */
	private final static int DEFAULT_LINE_NUMBER_OF_MEMO_TEXT = 6;
	
	/** The v data. */
	private Vector<TabGen> vData = null;
	
	/** The v of row panel. */
	private Vector<LinearLayout> vOfRowPanel = null;
	
	/** The v of txt. */
	private Vector<EditText> vOfTxt = null;
	
	/** The v of tm. */
	private Vector<EditText> vOfTm  = null;
	
	/** The v of dt. */
	private Vector<EditText> vOfDt  = null;
	
	/** The txt sum. */
	private TextView txtSum = null;
	
	/** The m tg def. */
	private TabGenDef mTgDef = null;
	
	/** The calc amount required. */
	private boolean calcAmountRequired = false;
	
	/**
	 * Instantiates a new panel question answer lookup grid.
	 *
	 * @param frmMdcApp the frm mdc app
	 * @param inflater the inflater
	 * @param q the q
	 */
	public PanelQuestionAnswerLookupGrid(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {
		super(frmMdcApp, inflater, q);
		// The lists are created here, so the answer methods return empty results when
		// onAddComponents finds no rows.
		vOfRowPanel = new Vector<LinearLayout>();
		vOfTxt = new Vector<EditText>();
		vOfTm = new Vector<EditText>();
		vOfDt = new Vector<EditText>();
	}

	@Override
	@SuppressLint("NewApi")
	public PanelQuestionComponent onAddComponents() {
		
		// Get lookup tables and reference value from question
		String lookupTableName = mCurrentQuestion.getLookupTableName();
		String lookupAlternativeTableName = mCurrentQuestion.getLookupAlternativeTableName();
		// An empty reference means that all records of the table are searched, not only those
		// matching a reference.
		String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
	
		// Get search and order field info from question
		int searchFieldIndex = mCurrentQuestion.getLookupSearchFieldIndex();
		int orderFieldIndex  = mCurrentQuestion.getLookupOrderFieldIndex();
		
		// Get order type from question
		DAOTabGen.SearchOrderType orderType = DAOTabGen.SearchOrderType.DESC;
		// Any order type other than ASC, including an unset one, sorts descending.
		if (mCurrentQuestion.getLookupOrderType() == Question.LookupOrderType.ASC) orderType = DAOTabGen.SearchOrderType.ASC;

		// Get text and memo max chars
		int textMaxChars = AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_TEXT_ANSWER;
		// A positive question maximum replaces both the text default of 250 and the memo default
		// of 500.
		if (mCurrentQuestion.getMaxChars() > 0) textMaxChars = mCurrentQuestion.getMaxChars();
		int memoMaxChars = AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_MEMO_ANSWER;
		if (mCurrentQuestion.getMaxChars() > 0) memoMaxChars = mCurrentQuestion.getMaxChars();

		// Text length filter
		InputFilter[] filterArrayText = new InputFilter[1];
		filterArrayText[0] = new InputFilter.LengthFilter(textMaxChars);

		// Memo length filter
		InputFilter[] filterArrayMemo = new InputFilter[1];
		filterArrayMemo[0] = new InputFilter.LengthFilter(memoMaxChars);

		// Integer length filter
		InputFilter[] filterArrayInteger = new InputFilter[1];
		filterArrayInteger[0] = new InputFilter.LengthFilter(AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_INTEGER_ANSWER);

		// Decimal length filter
		InputFilter[] filterArrayDecimal = new InputFilter[1]; 
		filterArrayDecimal[0] = new InputFilter.LengthFilter(AppGlobalConstant.MAX_CHAR_OF_GRID_ITEM_DECIMAL_ANSWER);
		
		// Inflate panel question 
		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_grid, null);

		try {

			// Get tabgen def of question lookup table
			mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupTableName);

			// Set tab gen rec type assuming that question theme is standard by default
			TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;

			// Detect question theme: if theme A use detail rectype otherwise use list rectype
			if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
				tgS1RecType = TabGenSegment.RecType.DETAIL;
			}

			// Search using the reference value if present
			if (findRef.length() > 0) {
				// Searches are capped at 300 rows. The warning below depends on the same number.
				vData = AppDb
						.getInstance()
						.getDAOFactory()
						.getDAOTabGen()
						.search(lookupTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
			}
			else {
				vData = AppDb
						.getInstance()
						.getDAOFactory()
						.getDAOTabGen()
						.search(lookupTableName, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
			}

			// Check if record found is 0 and if there is a table name for alternative data
			if (vData.size() == 0 && lookupAlternativeTableName.length() > 0) {

				// Search the alternative table using the reference value if present
				if (findRef.length() > 0) {
					vData = AppDb
							.getInstance()
							.getDAOFactory()
							.getDAOTabGen()
							.search(lookupAlternativeTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
				}

				// If no reference and no data found searching using reference try to search without it
				if (findRef.length() == 0 || vData.size() == 0) {

					vData = AppDb
							.getInstance()
							.getDAOFactory()
							.getDAOTabGen()
							.search(lookupAlternativeTableName, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);

				}
				
				// Retrive alternative tabgendef if data was found
				if (vData.size() > 0) {
					// Get tabgen def of alternative lookup table
					mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupAlternativeTableName);
				}

			}

			// Keep the search result count before answered records are removed
			int countSearchResult = vData.size();

			// If the table does not accept multi answers at same record, remove the records already answered
			if (mTgDef != null && mTgDef.isNotAcceptMultiAnswerAtSameRecord()) {

				// Get all target keys of current question
				Vector<String> vKeyAnswer = AppDataCollection.getInstance().getTabgenKeyInAnswerOfQuestion(mCurrentQuestion);

				// Get iterator to remove keys present from search results
				Iterator<TabGen> iter = vData.listIterator();
				while (iter.hasNext()) {
					TabGen tg = iter.next();
					if (vKeyAnswer.contains(tg.getKey())) iter.remove();
				}
			}

			// Get count search result
			int countRecordFound = vData.size();

			// Show warning in case of too many record found
			if (countSearchResult == AppGlobalConstant.LIMIT_SEARCH_RECORD) mFrmMdcApp.showMessage(String.format(mFrmMdcApp.getString(R.string.msgFoundMoreThan), countSearchResult));

			// Get previous answer values
			Vector<String> vOfPrevAnswers = new Vector<String>(vData.size()); 
			if (mCurrentQuestion.getAnswer() != null) {

				// Split previous values using token
				String prevVal = mCurrentQuestion.getAnswer().getVal();
				StringTokenizerUtils stk = new StringTokenizerUtils(prevVal, "|");
				while(stk.hasMoreElements()) vOfPrevAnswers.addElement(stk.nextString());

				// Check for a previously used lookup reference
				boolean disableRemoveExistingAnswer = (mCurrentQuestion.getLastReferenceValueUsed() != null);
				// If lookup reference was changed, remove all answers
				disableRemoveExistingAnswer &= !findRef.equalsIgnoreCase(mCurrentQuestion.getLastReferenceValueUsed());
				if (disableRemoveExistingAnswer) vOfPrevAnswers.clear();

			}

			// If records found populate the grid
			if (countRecordFound > 0) {

				// Get components from the panel question
				LinearLayout layoutResult = (LinearLayout) panelContent.findViewById(R.id.listLayoutResult);
				txtSum = (TextView) panelContent.findViewById(R.id.txtSum);

				// Populate filtered list   
				int s = vData.size();
				for (int i=0; i<s; i++) {
					TabGen tg = vData.get(i);

					// Get default value, overridden by Tabgen extended properties if present
					String defaultValue = mCurrentQuestion.getValdef();
					try {

						// A per-record default from the extended table overrides the question
						// default only when it is non-empty. A failed read is logged, and the
						// question default stays.
						TabGenExt tgExt = AppDb.getInstance().getDAOFactory().getDAOTabGenExt().getRecord(tg.getTabName(), tg.getKey(), mCurrentQuestion.getIdd());
						if (tgExt != null && tgExt.getDefValue().length() > 0) {
							defaultValue = tgExt.getDefValue();
						}
					}
					catch (Exception E) {
						Log.printException(this, E);
					}

					LinearLayout rowView = null;
					if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext_theme_a, null);
						}


						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						TextView itemSpacer = (TextView) rowView.findViewById(R.id.itemSpacer);
						itemSpacer.setVisibility(View.GONE);
						EditText txt = (EditText) rowView.findViewById(R.id.itemValue);
						txt.setEnabled(!mCurrentQuestion.isReadOnly());
						// The tag ties the editor back to its record. The answer, summary and
						// lookup-by-key methods cast getTag to ViewTag.
						txt.setTag(new ViewTag(tg));

						// Set input type and length filter
						txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
						txt.setFilters(filterArrayText);
						txt.setGravity(Gravity.NO_GRAVITY);

						// Recompute amount on text change
						txt.addTextChangedListener(this);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							txt.setText(vOfPrevAnswers.get(i));
						}
						else {
							txt.setText(defaultValue);
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add list view item to result vector
						vOfTxt.add(txt);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The first card gets no top margin. Each later card is separated by
						// cards_spacing.
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}
					else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext_theme_a, null);
						}

						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						TextView itemSpacer = (TextView) rowView.findViewById(R.id.itemSpacer);
						itemSpacer.setVisibility(View.VISIBLE);
						EditText txt = (EditText) rowView.findViewById(R.id.itemValue);
						txt.setEnabled(!mCurrentQuestion.isReadOnly());
						txt.setTag(new ViewTag(tg));

						// Set input type and length filter
						txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						txt.setFilters(filterArrayInteger);
						txt.setGravity(Gravity.RIGHT);
						txt.setHint("0");

						// Recompute amount on text change
						txt.addTextChangedListener(this);
						NumericTextWatcher.watchText(txt, false);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							txt.setText(vOfPrevAnswers.get(i));
						}
						else {
							txt.setText(defaultValue);
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add incr/decr buttons
						final EditText txtTmp = txt;
						ImageButton btnInc = (ImageButton) rowView.findViewById(R.id.btnInc);
						btnInc.setVisibility(View.VISIBLE);
						btnInc.setEnabled(!mCurrentQuestion.isReadOnly());
						btnInc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Steps the parsed integer by one. The buttons write the field
								// directly, so the text watcher updates the total.
								int iVal = NumberUtils.convertStringToInteger(txtTmp.getText().toString());
								txtTmp.setText(String.valueOf(iVal + 1));
								txtTmp.setError(null); // Clear error in case of error status when applying incr or decr button
							}
						});
						ImageButton btnDec = (ImageButton) rowView.findViewById(R.id.btnDec);
						btnDec.setVisibility(View.VISIBLE);
						btnDec.setEnabled(!mCurrentQuestion.isReadOnly());
						btnDec.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int iVal = NumberUtils.convertStringToInteger(txtTmp.getText().toString());
								txtTmp.setText(String.valueOf(iVal - 1));
								txtTmp.setError(null); // Clear error in case of error status when applying incr or decr button
							}
						});

						// Add list view item to result vector
						vOfTxt.add(txt);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}
					else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext_theme_a, null);
						}

						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						TextView itemSpacer = (TextView) rowView.findViewById(R.id.itemSpacer);
						itemSpacer.setVisibility(View.VISIBLE);
						EditText txt = (EditText) rowView.findViewById(R.id.itemValue);
						txt.setEnabled(!mCurrentQuestion.isReadOnly());
						txt.setTag(new ViewTag(tg));

						// Set input type and length filter
						txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						txt.setFilters(filterArrayDecimal);
						txt.setGravity(Gravity.RIGHT);
						// The hint uses the locale decimal separator. This matches the
						// DecimalFormat output of the increment and decrement buttons, which also
						// follows the default locale.
						txt.setHint("0" + DecimalFormatSymbols.getInstance().getDecimalSeparator() +"00");

						// Recompute amount on text change
						txt.addTextChangedListener(this);
						NumericTextWatcher.watchText(txt, true);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							txt.setText(vOfPrevAnswers.get(i));
						}
						else {
							txt.setText(defaultValue);
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add incr/decr buttons
						final EditText txtTmp = txt;
						ImageButton btnInc = (ImageButton) rowView.findViewById(R.id.btnInc);
						btnInc.setVisibility(View.VISIBLE);
						btnInc.setEnabled(!mCurrentQuestion.isReadOnly());
						btnInc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								double dVal = NumberUtils.convertStringToDouble(txtTmp.getText().toString());
								// Always rewrites the field with two decimals. For example, 1.5
								// becomes "2.50" in a locale that uses a dot.
								txtTmp.setText(new DecimalFormat("0.00").format(dVal + 1));
								txtTmp.setError(null); // Clear error in case of error status when applying incr or decr button
							}
						});
						ImageButton btnDec = (ImageButton) rowView.findViewById(R.id.btnDec);
						btnDec.setVisibility(View.VISIBLE);
						btnDec.setEnabled(!mCurrentQuestion.isReadOnly());
						btnDec.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								double dVal = NumberUtils.convertStringToDouble(txtTmp.getText().toString());
								txtTmp.setText(new DecimalFormat("0.00").format(dVal - 1));
								txtTmp.setError(null); // Clear error in case of error status when applying incr or decr button
							}
						});

						// Add list view item to result vector
						vOfTxt.add(txt);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}
					else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_lookup_and_grid_edittext_theme_a, null);
						}

						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						TextView itemSpacer = (TextView) rowView.findViewById(R.id.itemSpacer);
						itemSpacer.setVisibility(View.GONE);
						EditText txt = (EditText) rowView.findViewById(R.id.itemValue);
						txt.setEnabled(!mCurrentQuestion.isReadOnly());
						txt.setTag(new ViewTag(tg));

						// Set input type and length filter
						txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
						txt.setLines(DEFAULT_LINE_NUMBER_OF_MEMO_TEXT);
						txt.setFilters(filterArrayMemo);
						txt.setGravity(Gravity.TOP);

						// Recompute amount on text change
						txt.addTextChangedListener(this);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							txt.setText(vOfPrevAnswers.get(i));
						}
						else {
							txt.setText(defaultValue);
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add list view item to result vector
						vOfTxt.add(txt);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}
					else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_datetime, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_datetime_theme_a, null);
						}

						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						EditText txtDtTm = (EditText) rowView.findViewById(R.id.itemValueDateTime);
						txtDtTm.setClickable(!mCurrentQuestion.isReadOnly());
						txtDtTm.setEnabled(!mCurrentQuestion.isReadOnly());
						txtDtTm.setTag(new ViewTag(tg));
						// Init edittext as date
						EditTextAsDateTime edtAsDt = new EditTextAsDateTime(txtDtTm, EditTextAsDateTime.FieldType.DATE);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							Calendar cal = Calendar.getInstance();
							// Date rows store and reload values through AppDateTime with format
							// code 2. Time rows use code 21.
							cal.setTime(AppDateTime.convertStringToDate(vOfPrevAnswers.get(i), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
							edtAsDt.setDateTime(cal.getTime());
						}
						else {
							Calendar cal = Calendar.getInstance();
							cal.setTime(AppDateTime.convertStringToDate(defaultValue, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
							edtAsDt.setDateTime(cal.getTime());
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add list view item to result vector
						vOfDt.add(txtDtTm);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}
					else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME) {							

						/*
						 * GENERAL SETTINGS
						 */

						if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_datetime, null);
						}
						else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_datetime_theme_a, null);
						}

						TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
						lbl.setText(Html.fromHtml(tg.getVal01()));
						EditText txtDtTm = (EditText) rowView.findViewById(R.id.itemValueDateTime);
						txtDtTm.setClickable(!mCurrentQuestion.isReadOnly());
						txtDtTm.setEnabled(!mCurrentQuestion.isReadOnly());
						txtDtTm.setTag(new ViewTag(tg));
						// Init edittext as time
						EditTextAsDateTime edtAsDt = new EditTextAsDateTime(txtDtTm, EditTextAsDateTime.FieldType.TIME);

						// Set previous answer or default value
						if (vOfPrevAnswers.size() > i) {
							Calendar cal = Calendar.getInstance();
							cal.setTime(AppDateTime.convertStringToTime(vOfPrevAnswers.get(i), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
							edtAsDt.setDateTime(cal.getTime());
						}
						else {
							Calendar cal = Calendar.getInstance();
							cal.setTime(AppDateTime.convertStringToTime(defaultValue, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
							edtAsDt.setDateTime(cal.getTime());
						}

						// Set lookup
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

							@Override
							public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
								btnLookupClicked(tg);

							}

						});

						// Add list view item to result vector
						vOfTm.add(txtDtTm);

						// Compute item spacer between list items
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, ((i==0) ? 0 : (int) mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing)) , 0, 0);

						// Set the card background preserving padding
						int padLeft = rowView.getPaddingLeft();
						int padTop = rowView.getPaddingTop();
						int padRight = rowView.getPaddingRight();
						int padBottom = rowView.getPaddingBottom();
						rowView.setBackgroundResource(R.drawable.bg_card);
						rowView.setPadding(padLeft, padTop, padRight, padBottom);

						// Attach view tag to row panel
						rowView.setTag(new ViewTag(tg));
						vOfRowPanel.add(rowView);

						// Display item in list
						layoutResult.addView(rowView, lp);

					}

				}

				/*
				 * SET THE INPUT FOCUS
				 */

				// Request focus on the first input field
				if (vOfTxt.size() > 0) {
					vOfTxt.get(0).requestFocus();
				}
				if (vOfDt.size() > 0) {
					vOfDt.get(0).requestFocus();
				}
				if (vOfTm.size() > 0) {
					vOfTm.get(0).requestFocus();
				}

				// Compute sum of amount if question required it
				if (mCurrentQuestion.isAmountFieldPresent()) {

					// Calculate amount only for integer or decimal fields
					if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE) {

						calcAmountRequired = true;

						txtSum.setVisibility(View.VISIBLE);
						setAmount();
					}
				}

				// Add spacer to facilitate the scrolling of last item of the list
				LinearLayout llSpacer = new LinearLayout(mFrmMdcApp);
				LinearLayout.LayoutParams llSpacerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						(int) mFrmMdcApp.getResources().getDimension(R.dimen.frm_question_scroll_bottom_margin));
				layoutResult.addView(llSpacer, llSpacerParams);

			}

		}
		catch (Exception E) {
			Log.printException(this, E);
		}

		PanelQuestionComponent pqc = new PanelQuestionComponent(null, true, true);
		pqc.setFixedPanelConent(panelContent, false);
		return pqc;

	}

	@Override
	public boolean onValidate() {
		boolean bRet = true;

		// Range check only for integer or decimal fields
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE) {

			// Compute error message
			String msgError = "";
			// A bound equal to Double.MAX_VALUE in magnitude counts as unset and is left out of
			// the message. With only a minimum set, the message reads "min: " followed by that
			// value.
			if (mCurrentQuestion.getRangeMin() != -Double.MAX_VALUE) msgError += "min: " + mCurrentQuestion.getRangeMin();
			if (mCurrentQuestion.getRangeMax() != Double.MAX_VALUE) msgError += " max: " + mCurrentQuestion.getRangeMax();
			msgError = msgError.trim();

			// Validate current record using min and max range of question
			for (EditText txt : vOfTxt) {
				String sTmp = StringUtils.trimAndRemoveNewLine(txt.getText().toString());

				// if the field is not empty check range otherwise not and continue checking range of other fields 
				if (!sTmp.isEmpty()) {

					double val = NumberUtils.convertStringToDouble(sTmp);
					if (val < mCurrentQuestion.getRangeMin()) {
						bRet = false;
						txt.setError(msgError);
						return bRet; 
					}

					if (val > mCurrentQuestion.getRangeMax()) {
						bRet = false;
						txt.setError(msgError);
						return bRet; 
					}

				}

			}

		}

		return bRet;
	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		// Builds the answer as one value per row joined by "|". Empty rows are kept as empty slots
		// so that position i still lines up with row i on reload. For example, rows "5", "", "2"
		// give "5||2".
		StringBuffer sVal = new StringBuffer();
		sVal.setLength(0);

		String sTmp;
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE) {
			for (EditText txtDt : vOfDt) {
				sTmp = txtDt.getText().toString();
				sVal.append(sTmp + "|");
			}
		}
		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME) {
			for (EditText txtTm : vOfTm) {
				sTmp = txtTm.getText().toString();
				sVal.append(sTmp + "|");
			}
		}
		else {
			for (EditText txt : vOfTxt) {
				sTmp = StringUtils.trimAndRemoveNewLine(txt.getText().toString());

				// REMOVE ONLY MINUS WHEN TYPE IS NUMBER 128 OR 129
				if (sTmp.equals("-") && (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE)) {
					txt.setText("");
					sTmp = "";
				}

				sVal.append(sTmp + "|");
			}
		}

		// Removes the trailing separator. The result is empty only when there are no rows.
		if (sVal.length() > 0) {
			String tmp = sVal.toString();
			tmp = tmp.substring(0, tmp.length() - 1);
			sVal.setLength(0);
			sVal.append(tmp);
		}

		return sVal.toString();
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();

		int progressivo = 1;
		String sTmp;
		String key;
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE) {

			for (EditText txtDt : vOfDt) {
				sTmp = txtDt.getText().toString();
				if (sTmp.length() > 0) {
					ViewTag tag = (ViewTag) txtDt.getTag();
					// The key is built as "|" + table + "|-|" + record key + "|". For example,
					// table T1 and key K9 give "|T1|-|K9|".
					key = "|" + tag.getTg().getTabName() + "|-|" + tag.getTg().getKey() + "|";
					AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, sTmp, "", "", "", "", "", "", "", "", "", tag.getTg());
					vRet.add(awExt); progressivo += 1;
				}
			}
		}
		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME) {
			for (EditText txtTm : vOfTm) {
				sTmp = txtTm.getText().toString();
				if (sTmp.length() > 0) {
					ViewTag tag = (ViewTag) txtTm.getTag();
					key = "|" + tag.getTg().getTabName() + "|-|" + tag.getTg().getKey() + "|";
					AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, sTmp, "", "", "", "", "", "", "", "", "", tag.getTg());
					vRet.add(awExt); progressivo += 1;
				}
			}
		}
		else {
			for (EditText txt : vOfTxt) {
				sTmp = StringUtils.trimAndRemoveNewLine(txt.getText().toString());
				if (sTmp.length() > 0) {
					ViewTag tag = (ViewTag) txt.getTag();
					key = "|" + tag.getTg().getTabName() + "|-|" + tag.getTg().getKey() + "|";
					AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, sTmp, "", "", "", "", "", "", "", "", "", tag.getTg());
					vRet.add(awExt); progressivo += 1;
				}
			}
		}

		return vRet;
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
		boolean hasValue = false;
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();

		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());

		String sTmp;
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE) {
			for (EditText txtDt : vOfDt) {
				sTmp = txtDt.getText().toString();
				if (sTmp.length() > 0) {
					hasValue = true;
					ViewTag tag = (ViewTag) txtDt.getTag();
					// The table definition can be null when its read returned nothing. The table
					// columns are then left out of the summary.
					if (mTgDef != null) summaryRowGenerator.setValTable(mTgDef, tag.getTg());
					summaryRowGenerator.setVal1(tag.getTg().getVal01());
					summaryRowGenerator.setVal2(sTmp);
					summaryRowGenerator.addRow();
				}
			}
		}
		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME) {
			for (EditText txtTm : vOfTm) {
				sTmp = txtTm.getText().toString();
				if (sTmp.length() > 0) {
					hasValue = true;
					ViewTag tag = (ViewTag) txtTm.getTag();
					if (mTgDef != null) summaryRowGenerator.setValTable(mTgDef, tag.getTg());
					summaryRowGenerator.setVal1(tag.getTg().getVal01());
					summaryRowGenerator.setVal2(sTmp);
					summaryRowGenerator.addRow();
				}
			}
		}
		else {
			for (EditText txt : vOfTxt) {
				sTmp = StringUtils.trimAndRemoveNewLine(txt.getText().toString());
				if (sTmp.length() > 0) {
					hasValue = true;
					ViewTag tag = (ViewTag) txt.getTag();
					if (mTgDef != null) summaryRowGenerator.setValTable(mTgDef, tag.getTg());
					summaryRowGenerator.setVal1(tag.getTg().getVal01());
					summaryRowGenerator.setVal2(sTmp);
					summaryRowGenerator.addRow();
				}
			}
		}

		if (hasValue) {
			vRet.add(summaryRowGenerator.getSummaryRow());
		}

		return vRet;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for edits in every row, but the total is recomputed only when this question shows
		// one.
		if (calcAmountRequired) setAmount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Matches on the record key only, not the table name, and returns the first match. It returns
	 * null when no row panel has that key.
	 */
	private LinearLayout getRowPanel(TabGen tg) {
		LinearLayout llRet = null;

		for(LinearLayout ll : vOfRowPanel) {
			ViewTag tag = (ViewTag) ll.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				llRet = ll;
				break;
			}
		}

		return llRet;
	}

	private EditText getTxt(TabGen tg) {
		EditText txtRet = null;

		for(EditText txt : vOfTxt) {
			ViewTag tag = (ViewTag) txt.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				txtRet = txt;
				break;
			}
		}

		return txtRet;
	}

	private EditText getTm(TabGen tg) {
		EditText txtRet = null;

		for(EditText txt : vOfTm) {
			ViewTag tag = (ViewTag) txt.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				txtRet = txt;
				break;
			}
		}

		return txtRet;
	}

	private EditText getDt(TabGen tg) {
		EditText txtRet = null;

		for(EditText txt : vOfDt) {
			ViewTag tag = (ViewTag) txt.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				txtRet = txt;
				break;
			}
		}

		return txtRet;
	}

	/**
	 * Any failure is ignored, including a null view or a view without a parent. Callers can pass
	 * lookup results unchecked.
	 */
	private void selfRemoveView(View v) {
		try { ((ViewGroup)v.getParent()).removeView(v); }
		catch (Exception e) { }
	}

	/**
	 * Drops the record and its views. Each editor list is handled in its own try block, so a
	 * failure in one list does not stop removal from the others.
	 */
	private void removeDataAndUIElements(TabGen tg) {
		try {

			// Remove the tabgen from the data vector
			vData.remove(tg);

			// Find text EditText and remove it from collection of UI edittext
			try {
				EditText txt = getTxt(tg);
				selfRemoveView(txt);
				vOfTxt.remove(txt);
			}
			catch (Exception e) { }

			// Find EditText with TIME text and remove it from collection of UI edittext  
			try {
				EditText txt = getTm(tg);
				selfRemoveView(txt);
				vOfTm.remove(txt);
			}
			catch (Exception e) { }

			// Find EditText with DATE text and remove it from collection of UI edittext
			try {
				EditText txt = getDt(tg);
				selfRemoveView(txt);
				vOfDt.remove(txt);
			}
			catch (Exception e) { }

			// Find row panel and remove it from collection of row panels
			LinearLayout ll = getRowPanel(tg);			
			selfRemoveView(ll);
			vOfRowPanel.remove(ll);

		}
		catch (Exception E) {
			Log.printException(this, E);
		}


	}

	/**
	 * Refreshes only the label and the lookup button. The editor keeps its value, and the tags
	 * still hold the record given at build time.
	 */
	private void setMainTgRow(LinearLayout rowView, TabGen tg) {
		try {

			TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
			lbl.setText(Html.fromHtml(tg.getVal01()));

			// Set lookup
			setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {

				@Override
				public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
					btnLookupClicked(tg);

				}

			});

		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}

	/**
	 * Re-reads the record from its own table, so rows from the alternative table refresh
	 * correctly. A record that no longer exists is removed from the data and the grid.
	 */
	private void btnLookupClicked(TabGen tg) {
		try {

			// Set tab gen rec type assuming that question theme is standard by default
			TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;

			// Detect question theme: if theme A use detail rectype otherwise use list rectype
			if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
				tgS1RecType = TabGenSegment.RecType.DETAIL;
			}

			LinearLayout upRowView = getRowPanel(tg);

			// Reload the current tabgen record
			TabGen upTg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tg.getTabName(), tg.getKey(), tgS1RecType);
			if (upTg != null) {

				// Refresh the row with the reloaded record
				setMainTgRow(upRowView, upTg);

			}
			else {
				// Record no longer exists: remove its data and row
				removeDataAndUIElements(tg);
			}

		}
		catch (Exception E) {
			Log.printException(this, E);
		}

	}

	/**
	 * Sums every text editor and shows the total. Decimal questions use two places and all others
	 * none. For example, 1.5 and 2 give "Totale: 3.50".
	 */
	private void setAmount() {

		try {

			// Format the amount as decimal or integer
			DecimalFormat nFormat = null;
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE) {
				nFormat = new DecimalFormat("0.00");
			}
			else {
				nFormat = new DecimalFormat("0");
			}

			// Calculate the sum of amount for all items
			double amount = 0;
			int c = vOfTxt.size();
			for (int i = 0; i < c; i++) {				
				EditText txt = vOfTxt.get(i);
				amount += NumberUtils.convertStringToDouble(txt.getText().toString());
			}

			txtSum.setText("Totale: " + nFormat.format(amount));

		}
		catch (Exception E) {
			Log.printException(this, E);
		}

	}

	/**
	 * Links a view back to the lookup record it was built for.
	 */
	private class ViewTag {
		private TabGen tg = null;

		public ViewTag(TabGen tg) {
			this.tg = tg;
		}

		public TabGen getTg() {
			return tg;
		}
	}

}
