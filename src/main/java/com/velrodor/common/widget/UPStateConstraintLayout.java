/*
 * A ConstraintLayout that shows pressed and disabled states through its own alpha. Each drawable
 * state change sets 0.5 when it is pressed or not enabled and 1.0 otherwise, so its children fade
 * along with it.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 点按改变透明度类型View（约束布局） : ConstraintLayout
 *
 */
public class UPStateConstraintLayout extends ConstraintLayout {

    public UPStateConstraintLayout(Context context, AttributeSet attrs) {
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
