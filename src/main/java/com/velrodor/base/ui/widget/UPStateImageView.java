/*
 * Sets the whole view's alpha to 0.5 while it is pressed or disabled, and to 1 otherwise.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn at half opacity while pressed or disabled.
 */
public class UPStateImageView extends AppCompatImageView {

    public UPStateImageView(Context context) {
        super(context);
    }

    public UPStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
