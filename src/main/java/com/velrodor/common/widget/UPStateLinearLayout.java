/*
 * A LinearLayoutCompat that shows pressed or disabled through its alpha rather than through a
 * drawable. After the parent updates the drawable state, alpha becomes 0.5 if it is pressed or not
 * enabled and 1.0 otherwise. Both the plain and the style constructors are provided.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * 点按改变透明度类型View（线性布局） : LinearLayoutCompat
 *
 */
public class UPStateLinearLayout extends LinearLayoutCompat {

    public UPStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final boolean pressed = isPressed();
        final boolean disable = !isEnabled();
        setAlpha(pressed || disable ? 0.5f : 1.0f);
    }
}
