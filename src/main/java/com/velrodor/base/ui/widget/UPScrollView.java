package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that can bring one of its descendants to its top.
 */
public class UPScrollView extends ScrollView {

    private final Rect rect = new Rect();

    public UPScrollView(Context context) {
        super(context);
    }

    public UPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls so that the view's top is at the top of this scroller, as far as the content allows.
     */
    public void scrollToChild(View child, boolean smooth) {
        if (child == null || getChildCount() == 0) {
            return;
        }
        child.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(child, rect);
        int range = Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        int y = Math.max(0, Math.min(rect.top - getPaddingTop(), range));
        if (smooth) {
            smoothScrollTo(0, y);
        } else {
            scrollTo(0, y);
        }
    }
}
