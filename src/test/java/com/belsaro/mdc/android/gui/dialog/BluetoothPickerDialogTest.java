package com.belsaro.mdc.android.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.mdc.android.gui.AppHost;
import com.belsaro.mdc.android.gui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPickerDialogTest {

	// The printer picker of the settings on a device with no paired printer: the notice, not an empty list
	@Test
	public void noPairedDeviceShowsTheNotice() throws Exception {
		new AppHost();
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
		activity.setTheme(R.style.Theme_Mdc);
		new BluetoothPickerDialog(activity, null, "").show();

		MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(activity.getString(R.string.msgBTNoPaired), shown.getContentView().getText().toString());
	}

}
