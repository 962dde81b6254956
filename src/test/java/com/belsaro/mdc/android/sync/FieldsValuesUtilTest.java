package com.belsaro.mdc.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldsValuesUtilTest {

	@Test
	public void readsSyncFieldsByNameKeepingEmptyAndTrailingValues() {
		FieldsValuesUtil f = new FieldsValuesUtil("IDQ|?|Desc|?|Note|?|Qty", "7|?|a$#!NL!#$b|?||?|");
		assertEquals(7, f.getValueInt("idq"));
		assertEquals("a\nb", f.getValueString("DESC"));
		assertEquals("", f.getValueString("note"));
		assertEquals(0.0, f.getValueDouble("qty"), 0);
		assertEquals("", f.getValueString("missing"));
	}

	@Test
	public void mupdfFixedIdsPointAtTheAppStrings() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(ctx.getString(com.belsaro.mdc.android.gui.R.string.yes), ctx.getString(com.belsaro.mupdf.R.string.yes));
		assertEquals(ctx.getString(com.belsaro.mdc.android.gui.R.string.no), ctx.getString(com.belsaro.mupdf.R.string.no));
	}

	@Test
	public void mupdfFixedAnimatorIdIsTheInfoSet() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(AnimatorInflater.loadAnimator(ctx, com.belsaro.mupdf.R.animator.info) instanceof AnimatorSet);
	}
}
