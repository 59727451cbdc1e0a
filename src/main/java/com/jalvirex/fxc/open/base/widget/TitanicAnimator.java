/*
 * Moves the light band on a TitanicTextView. start() first cancels any previous run, turns sinking
 * on, and loops a 1.5 s linear animation from 0 to 1 that sets the mask position. cancel() stops
 * the animation and turns sinking off.
 */
package com.jalvirex.fxc.open.base.widget;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让光从左到右反复扫过TitanicTextView
 */
public class TitanicAnimator {
	private static final long DURATION = 1500;
	private ValueAnimator animator;
	private TitanicTextView textView;

	public void start(final TitanicTextView textView) {
		cancel();
		this.textView = textView;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float width = textView.getWidth();
				// The width is read on every frame. For a 300 px view the mask runs from -100 at 0
				// to 300 at 1, so the band, a third of the width wide, starts fully off the left
				// edge and ends fully off the right.
				textView.setMaskX(-width / 3f + (float) animation.getAnimatedValue() * width * 4f / 3f);
			}
		});
		textView.setSinking(true);
		animator.start();
	}

	public void cancel() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (textView != null) {
			textView.setSinking(false);
		}
	}
}
