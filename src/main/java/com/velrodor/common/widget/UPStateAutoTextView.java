/*
 * Dims this auto-size text view to half opacity while it is pressed or disabled and returns it to
 * full opacity otherwise, checked again on every drawable state change.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 点按改变透明度类型TextView : UPAutoSizeTextView
 *
 */
public class UPStateAutoTextView extends UPAutoSizeTextView {

    public UPStateAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final boolean pressed = isPressed();
        final boolean disable = !isEnabled();
        setAlpha(pressed || disable ? 0.5f : 1.0f);
    }
}
