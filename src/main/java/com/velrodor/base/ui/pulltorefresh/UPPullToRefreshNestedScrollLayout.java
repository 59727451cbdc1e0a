/*
 * Supplies a UPNestedScrollLayout as the view that the pull-to-refresh base wraps. The base builds
 * it during its own construction by calling createRefreshableView.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.ui.widget.UPNestedScrollLayout;

/**
 * Pull to refresh around a {@link UPNestedScrollLayout}; children given in a layout go into it.
 */
public class UPPullToRefreshNestedScrollLayout extends UPPullToRefreshBase<UPNestedScrollLayout> {

    public UPPullToRefreshNestedScrollLayout(Context context) {
        super(context);
    }

    public UPPullToRefreshNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected UPNestedScrollLayout createRefreshableView(Context context, AttributeSet attrs) {
        UPNestedScrollLayout view = new UPNestedScrollLayout(context, attrs);
        // The inner view is built from the same attributes, so any android:id in them would repeat
        // this layout's id; NO_ID removes it.
        view.setId(View.NO_ID);
        return view;
    }
}
