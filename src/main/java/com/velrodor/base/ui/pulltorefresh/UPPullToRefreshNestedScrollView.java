/*
 * Supplies a NestedScrollView as the view that the pull-to-refresh base wraps. The base calls
 * createRefreshableView while it is being constructed.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Pull to refresh around a NestedScrollView; children given in a layout go into it.
 */
public class UPPullToRefreshNestedScrollView extends UPPullToRefreshBase<NestedScrollView> {

    public UPPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public UPPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView view = new NestedScrollView(context, attrs);
        // Built from the same attributes, the inner view would otherwise share this view's
        // android:id; NO_ID keeps that id unique.
        view.setId(View.NO_ID);
        return view;
    }
}
