package com.belsaro.mdc.android.gui.dialog;

import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;

/**
 * Outcome of the LookupTabGenDialog: a record selected (or none), a record's detail asked, or cancel.
 */
public interface LookupTabGenDialogListener {

	public void onSelected(TabGenDef tgDef, TabGen tg);

	public void onButtonDetailClick(TabGenDef tgDef, TabGen tg);

	public void onCancel();

}
