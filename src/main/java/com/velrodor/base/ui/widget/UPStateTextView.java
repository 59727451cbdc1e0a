/*
 * Sets the whole view's alpha to 0.5 while it is pressed or disabled, and to 1 otherwise.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn at half opacity while pressed or disabled.
 */
public class UPStateTextView extends AppCompatTextView {

    public UPStateTextView(Context context) {
        super(context);
    }

    public UPStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so the alpha follows press and release as well as
        // enable changes; it replaces any alpha set from outside.
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1.0f);
    }
}
