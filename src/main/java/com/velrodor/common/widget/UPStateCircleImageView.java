/*
 * Gives the circular image view press feedback. Whenever its drawable state changes, alpha becomes
 * 0.5 if it is pressed or disabled and 1.0 otherwise. The two-argument constructor passes style 0
 * to the three-argument one.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.base.ui.widget.UPCircleImageView;

/**
 * 点按改变透明度类型View（圆形图片）: UPCircleImageView
 *
 */
public class UPStateCircleImageView extends UPCircleImageView {
    public UPStateCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPStateCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
