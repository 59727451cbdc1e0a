package com.velrodor.base.ui.span;

import android.graphics.drawable.Drawable;

/**
 * {@link CenterImageSpan} under the name some screens use.
 */
public class DrawableSpan extends CenterImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
