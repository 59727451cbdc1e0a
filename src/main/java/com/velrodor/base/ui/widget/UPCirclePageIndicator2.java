/*
 * Feeds the dot row from a ViewPager2. A page-change callback passes each selected position to
 * update, which reads the item count from the adapter and hands both values to setPages.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

/**
 * {@link UPCirclePageIndicator} for a ViewPager2.
 */
public class UPCirclePageIndicator2 extends UPCirclePageIndicator {

    private ViewPager2 viewPager2;

    /**
     * Only selection is handled, so scroll events leave the dots unchanged.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            update(position);
        }
    };

    public UPCirclePageIndicator2(Context context) {
        super(context);
    }

    public UPCirclePageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 view) {
        // Detaches from the previous pager before switching.
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPager2 = view;
        view.registerOnPageChangeCallback(pageChangeCallback);
        update(view.getCurrentItem());
    }

    private void update(int position) {
        // A missing adapter counts as zero pages, so nothing is drawn.
        int count = viewPager2.getAdapter() == null ? 0 : viewPager2.getAdapter().getItemCount();
        setPages(count, position);
    }
}
