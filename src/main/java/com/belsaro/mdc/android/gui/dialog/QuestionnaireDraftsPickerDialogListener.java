package com.belsaro.mdc.android.gui.dialog;

import com.belsaro.mdc.android.model.QuestionnaireDraft;

/**
 * Told the draft picked in QuestionnaireDraftsPickerDialog.
 */
public interface QuestionnaireDraftsPickerDialogListener {

	public void onDraftSelected(QuestionnaireDraft draft);

}
