/*
 * A FrameLayout that fades to alpha 0.5 while pressed or disabled and returns to 1.0 otherwise.
 * The check runs again on every drawable state change, after the parent's own handling.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 点按改变透明度类型View（帧布局）: FrameLayout
 *
 */
public class UPStateFrameLayout extends FrameLayout {

    public UPStateFrameLayout(Context context, AttributeSet attrs) {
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
