/*
 * Draws its text through a horizontal gradient of text colour, white, text colour, one third of
 * the view wide, shifted to maskX while sinking is on. This shows a white band across the letters;
 * otherwise the text draws normally. setMaskX and setSinking both invalidate, so each animation
 * frame repaints.
 */
package com.jalvirex.fxc.open.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字上有一道光扫过的TextView; TitanicAnimator moves the light.
 */
public class TitanicTextView extends TextView {
	private LinearGradient shader;
	private final Matrix shaderMatrix = new Matrix();
	private float maskX;
	private boolean sinking;

	public TitanicTextView(Context context) {
		super(context);
	}

	public TitanicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMaskX() {
		return maskX;
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	public void setSinking(boolean sinking) {
		this.sinking = sinking;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient takes the text colour at the moment of the size change, so a later colour
		// change shows in the band only after the next resize.
		int color = getCurrentTextColor();
		// Math.max keeps the gradient from having zero length at width 0. CLAMP paints text colour
		// on both sides of the band.
		shader = new LinearGradient(0, 0, Math.max(w, 1) / 3f, 0, new int[]{color, Color.WHITE, color}, null,
				Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sinking && shader != null) {
			shaderMatrix.setTranslate(maskX, 0);
			shader.setLocalMatrix(shaderMatrix);
			getPaint().setShader(shader);
		} else {
			// The Paint is reused between draws, so the shader has to be cleared or the band would
			// stay after sinking is turned off.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
