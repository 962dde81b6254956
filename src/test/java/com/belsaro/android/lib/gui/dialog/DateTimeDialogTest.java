package com.belsaro.android.lib.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.appeaser.sublimepickerlibrary.timepicker.SublimeTimePicker;
import com.belsaro.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateTimeDialogTest {

	@Test
	public void aPickedDateAndTimeReachTheListenerOnOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> picked = new ArrayList<>();

		DateDialog date = new DateDialog(activity, 2026, Calendar.MARCH, 10);
		date.setOnDateDialogListener(cal -> picked.add(cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH)));
		date.show();
		MaterialDialog dlg = (MaterialDialog) ShadowDialog.getLatestDialog();
		((SublimeDatePicker) dlg.findViewById(R.id.dtInput)).updateDate(2027, Calendar.JANUARY, 31);
		dlg.getActionButton(DialogAction.POSITIVE).performClick();

		TimeDialog time = new TimeDialog(activity, 8, 30);
		time.setOnTimeDialogListener((hour, minute, cal) -> picked.add(hour + ":" + minute + "=" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)));
		time.show();
		MaterialDialog tdlg = (MaterialDialog) ShadowDialog.getLatestDialog();
		SublimeTimePicker picker = (SublimeTimePicker) tdlg.findViewById(R.id.tmInput);
		picker.setCurrentHour(17);
		picker.setCurrentMinute(45);
		tdlg.getActionButton(DialogAction.POSITIVE).performClick();

		assertEquals(List.of("2027-0-31", "17:45=17:45"), picked);
		assertFalse(dlg.isShowing() || tdlg.isShowing());
	}
}
