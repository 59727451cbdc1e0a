/*
 * Draws an arc that spins while its length grows and shrinks. Two endless animators run together.
 * rotation moves the start angle linearly from 0 to 360, and sweep moves the arc length between 20
 * and 300 degrees, reversing direction each cycle. Both only store their value and invalidate.
 * Each time sweep repeats, the paint switches to the next colour; if progressiveStop() was called,
 * both animators are cancelled instead. Instances are created only through
 * CircularProgressDrawableBuilder, which supplies the defaults.
 */
package com.jalvirex.fxc.open.base.widget.circularprogressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 转圈的进度条: an arc that turns and grows and shrinks, changing colour on each sweep.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
	private static final long ROTATION_DURATION = 2000;
	private static final long SWEEP_DURATION = 600;
	private static final float MIN_SWEEP = 20f;
	private static final float MAX_SWEEP = 300f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final int[] colors;
	private final float strokeWidth;
	private final ValueAnimator rotation;
	private final ValueAnimator sweep;
	private float startAngle;
	/**
	 * Starts at the smallest arc so the first frame matches where sweep begins.
	 */
	private float sweepAngle = MIN_SWEEP;
	private int colorIndex;
	private boolean running;
	/**
	 * Set by progressiveStop() and acted on only at the next sweep repeat, so the arc stops at the
	 * end of a stretch or shrink.
	 */
	private boolean stopping;

	private CircularProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, float rotationSpeed,
			Paint.Cap cap, Interpolator sweepInterpolator) {
		this.colors = colors;
		this.strokeWidth = strokeWidth;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(cap);
		paint.setColor(colors[0]);

		rotation = ValueAnimator.ofFloat(0f, 360f);
		rotation.setInterpolator(new LinearInterpolator());
		// Base durations are divided by the speed. For example, a rotationSpeed of 2 gives 1000 ms
		// per turn, and a sweepSpeed of 2 gives 300 ms per stretch.
		rotation.setDuration((long) (ROTATION_DURATION / rotationSpeed));
		rotation.setRepeatCount(ValueAnimator.INFINITE);
		rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				startAngle = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});

		sweep = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP);
		sweep.setInterpolator(sweepInterpolator);
		sweep.setDuration((long) (SWEEP_DURATION / sweepSpeed));
		sweep.setRepeatCount(ValueAnimator.INFINITE);
		// With REVERSE the arc grows from 20 to 300 and then shrinks from 300 to 20. Each half
		// counts as one repeat, so the colour changes at both the longest and the shortest arc.
		sweep.setRepeatMode(ValueAnimator.REVERSE);
		sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sweepAngle = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
		sweep.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (stopping) {
					stop();
					return;
				}
				// Wraps around with modulo. With three colours the index runs 0, 1, 2, 0.
				colorIndex = (colorIndex + 1) % CircularProgressDrawable.this.colors.length;
				paint.setColor(CircularProgressDrawable.this.colors[colorIndex]);
			}
		});
	}

	@Override
	public void draw(Canvas canvas) {
		// useCenter is false, so only the stroke of the arc is drawn, with no wedge to the centre.
		canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
	}

	@Override
	protected void onBoundsChange(Rect b) {
		super.onBoundsChange(b);
		// The rectangle is inset by half the stroke plus half a pixel so the stroke is not clipped
		// at the edges. For example, a 4 dp stroke at density 2 is 8 px, giving a 4.5 px inset.
		float inset = strokeWidth / 2f + .5f;
		bounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
	}

	@Override
	public void start() {
		// Calling start while running only cancels a pending progressive stop and does not restart
		// the animators.
		if (running) {
			stopping = false;
			return;
		}
		running = true;
		stopping = false;
		rotation.start();
		sweep.start();
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
		stopping = false;
		rotation.cancel();
		sweep.cancel();
		invalidateSelf();
	}

	/** Stops once the arc has finished its current sweep. */
	public void progressiveStop() {
		if (running) {
			// Has no effect unless the drawable is running.
			stopping = true;
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class CircularProgressDrawableBuilder {
		/**
		 * One colour by default. colors() replaces it only with a non-null, non-empty array, so
		 * index 0 always exists.
		 */
		private int[] colors = {0xFF33B5E5};
		private float sweepSpeed = 1f;
		private float rotationSpeed = 1f;
		private float strokeWidth;
		private Paint.Cap cap = Paint.Cap.BUTT;
		private Interpolator sweepInterpolator = new LinearInterpolator();

		public CircularProgressDrawableBuilder(Context context) {
			// A 4 dp stroke converted to pixels with the screen density, for example 8 px at
			// density 2.
			strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
		}

		public CircularProgressDrawableBuilder colors(int[] colors) {
			if (colors != null && colors.length > 0) {
				this.colors = colors;
			}
			return this;
		}

		public CircularProgressDrawableBuilder sweepSpeed(float sweepSpeed) {
			this.sweepSpeed = sweepSpeed;
			return this;
		}

		public CircularProgressDrawableBuilder rotationSpeed(float rotationSpeed) {
			this.rotationSpeed = rotationSpeed;
			return this;
		}

		public CircularProgressDrawableBuilder strokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
			return this;
		}

		/** The arc's ends: 0 flat, 1 round, 2 square. */
		public CircularProgressDrawableBuilder style(int style) {
			// Indexes Paint.Cap in declaration order: BUTT, ROUND, SQUARE. Any value outside 0 to
			// 2 throws ArrayIndexOutOfBoundsException.
			this.cap = Paint.Cap.values()[style];
			return this;
		}

		public CircularProgressDrawableBuilder sweepInterpolator(Interpolator sweepInterpolator) {
			this.sweepInterpolator = sweepInterpolator;
			return this;
		}

		public CircularProgressDrawable build() {
			return new CircularProgressDrawable(colors, strokeWidth, sweepSpeed, rotationSpeed, cap, sweepInterpolator);
		}
	}
}
