package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;

import com.belsaro.mdc.android.gui.R;

/**
 * Lets the user pick a pen colour from a palette; the current colour is outlined.
 */
public class ColorPickerDialog {

	private static final int[] COLORS = {
			Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
			Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50,
			0xFF03A9F4, Color.BLUE, 0xFF9C27B0, 0xFF795548 };
	private static final int COLUMNS = 4;

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final Context mContext;
	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		mContext = context;
		mListener = listener;
		mInitialColor = initialColor;
	}

	public void show() {
		float density = mContext.getResources().getDisplayMetrics().density;
		int size = (int) (48 * density);
		int margin = (int) (6 * density);

		GridLayout grid = new GridLayout(mContext);
		grid.setColumnCount(COLUMNS);
		grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.choseColor)
				.setView(grid)
				.setNegativeButton(android.R.string.cancel, null)
				.create();

		for (final int color : COLORS) {
			View swatch = new View(mContext);
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(color);
			shape.setStroke(color == mInitialColor ? margin / 2 : 1, color == mInitialColor ? Color.MAGENTA : Color.LTGRAY);
			swatch.setBackground(shape);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(margin, margin, margin, margin);
			swatch.setLayoutParams(lp);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (mListener != null) mListener.colorChanged(color);
				}
			});
			grid.addView(swatch);
		}
		dialog.show();
	}

}
