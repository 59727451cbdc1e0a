package com.velrodor.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.advisor.StatusBarTintHelper;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;

/**
 * The advisor space's page: the advisor's header scrolls away above the tabs and pages, and the
 * listener learns how far, against the height the header can scroll below the title bar.
 */
public class AdvisorHeaderExpandLayout extends UPNestedScrollLayout {

    public interface ScrollListener {
        /** Height kept over the header (the title bar), in pixels. */
        int getTopOffset();

        void onScroll(int scrollY, int threshold);
    }

    private ScrollListener callback;
    private StatusBarTintHelper tintHelper;

    public AdvisorHeaderExpandLayout(Context context) {
        this(context, null);
    }

    public AdvisorHeaderExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollListener(new UPNestedScrollLayout.ScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                if (callback != null) {
                    int threshold = maxScrollY - callback.getTopOffset()
                            - (tintHelper != null ? tintHelper.getStatusBarOffset(getContext()) : 0);
                    callback.onScroll(scrollY, Math.max(1, threshold));
                }
            }
        });
    }

    public void setCallback(ScrollListener callback) {
        this.callback = callback;
    }

    /** The helper that made the window draw under the status bar; its height counts as kept. */
    public void setImmersionState(StatusBarTintHelper helper) {
        this.tintHelper = helper;
    }

    /** Shows the whole header again. */
    public void reset() {
        scrollTo(0, 0);
    }
}
