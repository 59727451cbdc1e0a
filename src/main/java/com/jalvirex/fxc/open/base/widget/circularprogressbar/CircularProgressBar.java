/*
 * An indeterminate ProgressBar whose spinner is a CircularProgressDrawable made with the builder's
 * defaults: one colour, a 4 dp stroke, normal speeds and flat ends.
 */
package com.jalvirex.fxc.open.base.widget.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 不确定进度的转圈进度条; its drawable is a CircularProgressDrawable.
 */
public class CircularProgressBar extends ProgressBar {

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
		setIndeterminateDrawable(new CircularProgressDrawable.CircularProgressDrawableBuilder(context).build());
	}
}
