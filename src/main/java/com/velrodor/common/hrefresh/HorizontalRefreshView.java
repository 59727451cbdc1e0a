package com.velrodor.common.hrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sideways pull to refresh whose content view a subclass makes, with the edge tests that follow
 * the content's own scrolling.
 */
public abstract class HorizontalRefreshView<T extends View> extends HorizontalRefreshBase<T> {

    public HorizontalRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
