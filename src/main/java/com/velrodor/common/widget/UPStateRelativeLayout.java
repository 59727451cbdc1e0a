/*
 * A RelativeLayout whose alpha follows its state. Each drawable state change first runs the
 * parent's handling, then sets alpha to 0.5 when pressed or disabled and back to 1.0 once neither
 * holds.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 点按改变透明度类型View（相对布局） : RelativeLayout
 *
 */
public class UPStateRelativeLayout extends RelativeLayout {

    public UPStateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
