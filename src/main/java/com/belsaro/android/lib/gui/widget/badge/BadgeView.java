package com.belsaro.android.lib.gui.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A small counter drawn over a corner of another view. The target is moved into a FrameLayout that
 * takes its place and also holds the badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

	private final View mTarget;
	private int mBadgePosition = POSITION_TOP_RIGHT;
	private int mBadgeMarginH;
	private int mBadgeMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		mTarget = target;

		int pad = dipToPixels(5);
		setPadding(pad, 0, pad, 0);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		float r = dipToPixels(8);
		float[] radii = new float[8];
		Arrays.fill(radii, r);
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(DEFAULT_BADGE_COLOR);
		setBackground(background);
		setBadgeMargin(DEFAULT_MARGIN_DIP);

		if (target != null) applyTo(target);
		setVisibility(View.GONE);
	}

	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) return;
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = group.indexOfChild(target);
		group.removeView(target);

		// The container takes the target's place and size
		FrameLayout container = new FrameLayout(getContext());
		group.addView(container, index, lp);
		int w = (lp == null || lp.width == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
		int h = (lp == null || lp.height == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
		container.addView(target, new FrameLayout.LayoutParams(w, h));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(target.getVisibility());
		applyLayout();
	}

	public View getTarget() {
		return mTarget;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		mBadgePosition = position;
		applyLayout();
	}

	public void setBadgeMargin(int badgeMarginDip) {
		mBadgeMarginH = mBadgeMarginV = dipToPixels(badgeMarginDip);
		applyLayout();
	}

	private void applyLayout() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (mBadgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(mBadgeMarginH, mBadgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(mBadgeMarginH, 0, 0, mBadgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, mBadgeMarginH, mBadgeMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
}
