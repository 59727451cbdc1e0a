package com.velrodor.base.ui.span;

import android.graphics.drawable.Drawable;

/**
 * {@link CenterImageSpan} under the name some screens use.
 */
public class TagSpan extends CenterImageSpan {

    public TagSpan(Drawable drawable) {
        super(drawable);
    }
}
