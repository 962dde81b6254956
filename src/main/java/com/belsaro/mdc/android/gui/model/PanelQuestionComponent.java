/*
 * Carries what a question panel builds for display: a scrolling LinearLayout given at
 * construction, an optional fixed LinearLayout set later with its own bottom-spacer flag, and
 * flags for multi-card layout, question text and a dark single-card background.
 * PanelQuestion.addComponents returns one, built by its subclass's onAddComponents; this object
 * only stores and returns values.
 */
package com.belsaro.mdc.android.gui.model;

import android.widget.LinearLayout;

public class PanelQuestionComponent {

	// Additional LL that will be inserted into the layout of the question panel
	private LinearLayout scrollPanelConent = null;
	private boolean multicard = false;
	/**
	 * Stays null until setFixedPanelConent is called, so readers of getFixedPanelConent must
	 * handle null.
	 */
	private LinearLayout fixedPanelConent = null;
	/**
	 * Question text is shown unless a caller turns it off.
	 */
	private boolean showQuestionText = true;
	private boolean singleCardDarkBackground = false;
	private boolean scrollBottomSpacer = false;
	private boolean fixedBottomSpacer = false;

	public PanelQuestionComponent(LinearLayout scrollLLComponentsPanel, boolean multicard, boolean scrollBottomSpacer) {
		this.scrollPanelConent = scrollLLComponentsPanel;
		this.multicard = multicard;
		this.scrollBottomSpacer = scrollBottomSpacer;
	}

	public LinearLayout getScrollPanelConent() {
		return scrollPanelConent;
	}

	public LinearLayout getFixedPanelConent() {
		return fixedPanelConent;
	}

	public boolean isMulticard() {
		return multicard;
	}

	/**
	 * The content and its spacer flag are always replaced together, so a null layout also resets
	 * the flag to whatever is passed.
	 */
	public void setFixedPanelConent(LinearLayout fixedPanelConentX, boolean fixedBottomSpacer) {
		this.fixedPanelConent = fixedPanelConentX;
		this.fixedBottomSpacer = fixedBottomSpacer;
	}

	public void setSingleCardDarkBackground(boolean singleCardDarkBackground) {
		this.singleCardDarkBackground = singleCardDarkBackground;
	}

	public boolean isSingleCardDarkBackground() {
		return singleCardDarkBackground;
	}

	public boolean isShowQuestionText() {
		return showQuestionText;
	}

	public void setShowQuestionText(boolean showQuestionText) {
		this.showQuestionText = showQuestionText;
	}

	public boolean isShowScrollBottomSpacer() {
		return scrollBottomSpacer;
	}

	public boolean isShowFixedBottomSpacer() {
		return fixedBottomSpacer;
	}
}
