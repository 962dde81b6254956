package com.belsaro.android.lib.gui.widget.planner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView with a circle behind its text, filled or drawn as a thick ring.
 */
public class CircularIndicatorTextView extends TextView {

	public enum CircleStyle {
		FILL, BOLD_BORDER
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCircleColor = Color.BLACK;
	private CircleStyle mCircleStyle = CircleStyle.FILL;
	private boolean mDrawIndicator = false;

	public CircularIndicatorTextView(Context context) {
		this(context, null);
	}

	public CircularIndicatorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER);
	}

	// Square, so that the circle fits around the text
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
		invalidate();
	}

	public void setCircleStyle(CircleStyle style) {
		mCircleStyle = style;
		invalidate();
	}

	public void setDrawIndicator(boolean drawIndicator) {
		mDrawIndicator = drawIndicator;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawIndicator) {
			float stroke = 3 * getResources().getDisplayMetrics().density;
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			mPaint.setColor(mCircleColor);
			if (mCircleStyle == CircleStyle.BOLD_BORDER) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(stroke);
				radius -= stroke / 2f;
			} else {
				mPaint.setStyle(Paint.Style.FILL);
			}
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
		}
		super.onDraw(canvas);
	}
}
