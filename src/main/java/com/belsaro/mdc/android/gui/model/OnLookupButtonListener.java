package com.belsaro.mdc.android.gui.model;

import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;

/**
 * Told when a button of a lookup row (PanelQuestion.setLookupRow) is clicked; type is the button's type.
 */
public interface OnLookupButtonListener {

	public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type);

}
