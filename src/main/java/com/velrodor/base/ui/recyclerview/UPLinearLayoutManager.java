/*
 * Linear layout manager that does not scroll vertically until setScrollEnabled(true) is called.
 * Once enabled, it defers to the normal check, which also requires a vertical orientation.
 * Horizontal scrolling is unchanged.
 */
package com.velrodor.base.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 包含滑动状态控制的LinearLayoutManager
 *
 */
public class UPLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = false;

    public UPLinearLayoutManager(Context context, int orientation, boolean reverse) {
        super(context, orientation, reverse);
    }

    public UPLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
