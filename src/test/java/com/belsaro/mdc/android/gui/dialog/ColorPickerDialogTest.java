package com.belsaro.mdc.android.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

	private static GridLayout grid(View v) {
		if (v instanceof GridLayout) return (GridLayout) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridLayout g = grid(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		return null;
	}

	// As FrmDrawAndSignatureCapture: the pen colour picked goes to the listener
	@Test
	public void pickedColourReachesTheListener() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
		activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
		final int[] picked = { 0 };
		new ColorPickerDialog(activity, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				picked[0] = color;
			}
		}, Color.BLACK).show();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		GridLayout swatches = grid(dialog.getWindow().getDecorView());
		for (int i = 0; i < swatches.getChildCount(); i++) {
			View swatch = swatches.getChildAt(i);
			if (((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor() == Color.RED) swatch.performClick();
		}
		assertEquals(Color.RED, picked[0]);
		assertFalse(dialog.isShowing());
	}

}
