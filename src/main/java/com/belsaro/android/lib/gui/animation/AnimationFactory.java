package com.belsaro.android.lib.gui.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations relative to the parent; a null interpolator means an accelerating one.
 */
public class AnimationFactory {

	public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
		return slide(0f, 0f, 1f, 0f, duration, interpolator);
	}

	public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
		return slide(0f, 0f, 0f, 1f, duration, interpolator);
	}

	public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
		return slide(-1f, 0f, 0f, 0f, duration, interpolator);
	}

	public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
		return slide(1f, 0f, 0f, 0f, duration, interpolator);
	}

	private static Animation slide(float fromX, float toX, float fromY, float toY, long duration, Interpolator interpolator) {
		Animation a = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		a.setDuration(duration);
		a.setInterpolator(interpolator != null ? interpolator : new AccelerateInterpolator());
		return a;
	}
}
