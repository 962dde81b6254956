package com.belsaro.android.lib.gui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimeDialogTest {

	// The first view of the given type under a view
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static MaterialDialog shownDialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void pickedDateReachesTheListenerOnOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Calendar[] picked = { null };
		DateDialog dialog = new DateDialog(activity, 2024, 1, 29);
		dialog.setOnDateDialogListener(new OnDateDialogListener() {
			@Override
			public void onDateChanged(Calendar calendar) {
				picked[0] = calendar;
			}
		});
		dialog.show();
		MaterialDialog shown = shownDialog();
		find(shown.getWindow().getDecorView(), DatePicker.class).updateDate(2025, 11, 3);
		shown.getActionButton(DialogAction.POSITIVE).performClick();

		assertEquals(2025, picked[0].get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, picked[0].get(Calendar.MONTH));
		assertEquals(3, picked[0].get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void pickedTimeReachesTheListenerOnOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] picked = { -1, -1 };
		TimeDialog dialog = new TimeDialog(activity, 8, 15);
		dialog.setOnTimeDialogListener(new OnTimeDialogListener() {
			@Override
			public void onTimeChanged(int hour, int minute, Calendar calendar) {
				picked[0] = calendar.get(Calendar.HOUR_OF_DAY);
				picked[1] = calendar.get(Calendar.MINUTE);
			}
		});
		dialog.show();
		MaterialDialog shown = shownDialog();
		TimePicker picker = find(shown.getWindow().getDecorView(), TimePicker.class);
		assertEquals(8, picker.getHour());
		picker.setHour(21);
		picker.setMinute(40);
		shown.getActionButton(DialogAction.POSITIVE).performClick();

		assertEquals(21, picked[0]);
		assertEquals(40, picked[1]);
	}
}
