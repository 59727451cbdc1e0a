/*
 * Wraps a RecyclerView that is built from the wrapper's own attributes, and uses its horizontal
 * scroll checks as the edge tests.
 */
package com.velrodor.common.hrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sideways pull to refresh around a horizontal RecyclerView.
 */
public class UPHPullToRefreshRecyclerView extends HorizontalRefreshView<RecyclerView> {

    public UPHPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createContentView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context, attrs);
        // The attributes may carry the wrapper's android:id, so the inner view's id is cleared to
        // keep the two from sharing it.
        view.setId(View.NO_ID);
        return view;
    }

    @Override
    protected boolean isContentAtStart() {
        // canScrollHorizontally(-1) is false only when no more content lies to the left.
        return !contentView.canScrollHorizontally(-1);
    }

    @Override
    protected boolean isContentAtEnd() {
        return !contentView.canScrollHorizontally(1);
    }
}
