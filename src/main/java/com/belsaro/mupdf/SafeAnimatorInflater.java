/*
 * Plays the R.animator.info animator set once on a given view, making the view visible when the
 * animation starts and invisible when it ends; all of this happens inside the constructor.
 */
package com.belsaro.mupdf;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;

public class SafeAnimatorInflater {

	public SafeAnimatorInflater(Activity activity, int resid, final View view) {

		// Any Throwable from loading, the AnimatorSet cast or starting is swallowed, so
		// construction never throws.
		try {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.info);
			// Set before start(), since the listener reads this field rather than the parameter.
			mView = view;
			set.setTarget(view);
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					mView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		} catch (Throwable x) {
			// Do nothing
		}

	}

	private View mView;

}
