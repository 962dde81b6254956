/*
 * Builds the panel for a closed-answer question, with one check box per available answer item for
 * multiple-choice questions or one radio button per item for single-choice ones, each tagged with
 * its AnswerItem. onAddComponents inflates the rows and pre-checks items whose id appears in the
 * saved answer or, if there is none, in the default value. The two widget vectors are the shared
 * state that the value and summary getters read and the select and unselect hooks change, so
 * onAddComponents must run before any of them. onClick unchecks another checked radio, and a
 * second tap on the same radio clears it.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;

import java.util.Vector;

public class PanelQuestionAnswerClosed extends PanelQuestion implements View.OnClickListener {

	/**
	 * Filled in the same order as the available answer items, and only for the type that matches
	 * the question; the answer value below depends on this order.
	 */
	private Vector<CheckBox> vOfChk = null;
	private Vector<RadioButton> vOfRb = null;
	/**
	 * Radio last checked by a user click, or null; comparing against it is how a repeated tap is
	 * detected and turned into an uncheck.
	 */
	private RadioButton lastChecked = null;

	public PanelQuestionAnswerClosed(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {
		super(frmMdcApp, inflater, q);
		vOfChk = new Vector<CheckBox>();
		vOfRb = new Vector<RadioButton>();
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_closed, null);

		String defValue = mCurrentQuestion.getValdef();
		Vector<AnswerItem> vAvaillableAnswersItems = mCurrentQuestion.getAvailableAnswerItems();
		// The size only sets the initial capacity; the vector starts empty.
		Vector<String> vOfPrevAnswers = new Vector<String>(vAvaillableAnswersItems.size());

		// A saved answer takes priority over the default, and both are pipe-separated lists of
		// item ids, e.g. "3|7" pre-checks the items with ids 3 and 7.
		if (mCurrentQuestion.getAnswer() != null) {
			@SuppressWarnings("deprecation")
			StringTokenizerUtils stk = new StringTokenizerUtils(mCurrentQuestion.getAnswer().getVal(), "|");
			while (stk.hasMoreElements()) {
				vOfPrevAnswers.add(stk.nextString());
			}
		} else if (defValue.length() > 0) {
			@SuppressWarnings("deprecation")
			StringTokenizerUtils stk = new StringTokenizerUtils(defValue, "|");
			while (stk.hasMoreElements()) {
				vOfPrevAnswers.add(stk.nextString());
			}
		}

		// For any other question type no rows are added, and the panel stays empty.
		int s = vAvaillableAnswersItems.size();
		for (int i=0; i<s; i++) {

			AnswerItem ai = vAvaillableAnswersItems.get(i);
			View rowView = null;

			// Checkbox
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {

				rowView = mInflater.inflate(R.layout.row_question_check, null);

				CheckBox itemValueChk = (CheckBox) rowView.findViewById(R.id.itemValue);
				itemValueChk.setEnabled(!mCurrentQuestion.isReadOnly());
				itemValueChk.setTag(new ViewTag(ai));
				itemValueChk.setText(Html.fromHtml(ai.getDesc()));
				itemValueChk.setOnClickListener(this);

				// Matching uses the string form of the item id, so the id 7 matches the token "7".
				if (vOfPrevAnswers.contains(String.valueOf(ai.getIdi()))) {
					itemValueChk.setChecked(true);
				}

				vOfChk.add(itemValueChk);

				panelContent.addView(rowView);

			}

			// Radiobutton
			else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {

				rowView = mInflater.inflate(R.layout.row_question_radiobutton, null);

				RadioButton itemValueRb = (RadioButton) rowView.findViewById(R.id.itemValue);
				itemValueRb.setEnabled(!mCurrentQuestion.isReadOnly());
				itemValueRb.setTag(new ViewTag(ai));
				itemValueRb.setText(Html.fromHtml(ai.getDesc()));
				itemValueRb.setOnClickListener(this);

				if (vOfPrevAnswers.contains(String.valueOf(ai.getIdi()))) {
					itemValueRb.setChecked(true);
				}

				vOfRb.add(itemValueRb);

				panelContent.addView(rowView);

			}

		}

		PanelQuestionComponent pqc = new PanelQuestionComponent(panelContent, false, true);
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

		// Each widget adds one slot in order, either its id followed by "|" or a bare "|", so
		// positions are kept. With ids 3, 5, 7 and only 3 and 7 checked, the result is "3||7|",
		// then "3||7" after trimming. With nothing checked it becomes "||", and with no widgets it
		// is "".
		StringBuffer sVal = new StringBuffer();

		sVal.setLength(0);

		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			int s = vOfChk.size();
			for (int i=0; i<s; i++) {
				CheckBox chk = vOfChk.get(i);
				if (chk.isChecked()) {
					ViewTag tag = (ViewTag) chk.getTag();
					sVal.append(tag.getAnswerItem().getIdi()+"|");
				} else {
					sVal.append("|");
				}
			}
		} 
		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {
			int s = vOfRb.size();
			for (int i=0; i<s; i++) {
				RadioButton rb = vOfRb.get(i);
				if (rb.isChecked()) {
					ViewTag tag = (ViewTag) rb.getTag();
					sVal.append(tag.getAnswerItem().getIdi()+"|");
				} else {
					sVal.append("|");
				}
			}
		}

		// Drops only the single trailing separator that the loop always leaves after the last
		// slot.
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
		return new Vector<AnswerExt>();
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {

		// One summary row is built for the whole question, with one addRow per checked item's
		// description; hasValue keeps the result empty when nothing is checked.
		boolean hasValue = false;
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());

		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			int s = vOfChk.size();
			for (int i=0; i<s; i++) {
				CheckBox chk = vOfChk.get(i);
				if (chk.isChecked()) {
					ViewTag tag = (ViewTag) chk.getTag();
					summaryRowGenerator.setVal1(tag.getAnswerItem().getDesc());
					summaryRowGenerator.addRow();
					hasValue = true;
				}
			}
		} 
		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {
			int s = vOfRb.size();
			for (int i=0; i<s; i++) {
				RadioButton rb = vOfRb.get(i);
				if (rb.isChecked()) {
					ViewTag tag = (ViewTag) rb.getTag();
					summaryRowGenerator.setVal1(tag.getAnswerItem().getDesc());
					summaryRowGenerator.addRow();
					hasValue = true;
				}
			}
		}

		if (hasValue) {
			vRet.add(summaryRowGenerator.getSummaryRow());
		}

		return vRet;

	}

	@Override
	public void onClick(View v) {

		// Only radio clicks on single-choice questions are handled here; check boxes toggle
		// themselves and need no bookkeeping.
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA && v instanceof RadioButton) {

			RadioButton srcRb = (RadioButton) v;

			// A newly clicked radio becomes lastChecked, and the first other checked radio is
			// cleared; the break relies on at most one other being checked.
			if (srcRb != lastChecked) {
				lastChecked = srcRb;
				int s = vOfRb.size();
				for (int i=0; i<s; i++) {
					RadioButton rb = vOfRb.get(i);
					if (rb != srcRb && rb.isChecked()) {
						rb.setChecked(false);
						break;
					}
				}
			} else {
				// Tapping the already selected radio again clears it, so a single choice can be
				// taken back.
				srcRb.setChecked(false);
				lastChecked = null;
			}

			// Auto next on every radio button click
			if (mCurrentQuestion.isAutoNext()) {
				mFrmMdcApp.getController().asyncNext();
			}

		}

	}

	@Override
	public void onSelectAllCheckBox() {

		// Select-all applies only to check boxes; radio buttons are left unchanged.
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			for (CheckBox chk : vOfChk) {
				chk.setChecked(true);
			}
		}

	}

	@Override
	public void onUnselectAllCheckBoxOrRadioButton() {

		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			for (CheckBox chk : vOfChk) {
				chk.setChecked(false);
			}
		}

		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {
			for (RadioButton rb : vOfRb) {
				rb.setChecked(false);
			}
			// Cleared so that the next click on any radio counts as a new selection and not as a
			// repeat.
			lastChecked = null;
		}

	}

	@Override
	public void onSelectCheckBoxOrRadioButton(String keyOrVal) {

		// Items are matched by their varreturn value, ignoring case; only the first matching check
		// box is checked, and the rest keep their state.
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			for (CheckBox chk : vOfChk) {
				ViewTag tag = (ViewTag) chk.getTag();
				if (tag.getAnswerItem().getVarreturn().equalsIgnoreCase(keyOrVal)) {
					chk.setChecked(true);
					break;
				}
			}
		}

		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {

			// Every radio is set explicitly. Those whose varreturn matches are checked and all
			// others are cleared, and lastChecked ends at the last match, or null when nothing
			// matches.
			lastChecked = null;
			for (RadioButton rb : vOfRb) {
				ViewTag tag = (ViewTag) rb.getTag();
				if (tag.getAnswerItem().getVarreturn().equalsIgnoreCase(keyOrVal)) {
					rb.setChecked(true);
					lastChecked = rb;
				} else {
					rb.setChecked(false);
				}
			}
		}

	}

	@Override
	public void onUnselectCheckBoxOrRadioButton(String keyOrVal) {

		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MULTIPLA) {
			for (CheckBox chk : vOfChk) {
				ViewTag tag = (ViewTag) chk.getTag();
				if (tag.getAnswerItem().getVarreturn().equalsIgnoreCase(keyOrVal)) {
					chk.setChecked(false);
					break;
				}
			}
		}

		else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_SINGOLA) {
			// For a single choice any key clears the whole selection, whether or not it matches
			// the checked item.
			onUnselectAllCheckBoxOrRadioButton();
		}
	}

	/**
	 * Carries the AnswerItem behind a widget, stored with setTag and cast back by the getters and
	 * hooks.
	 */
	private class ViewTag {
		private AnswerItem ai = null;

		public ViewTag(AnswerItem ai) {
			this.ai = ai;
		}

		public AnswerItem getAnswerItem() {
			return ai;
		}
	}

}
