/*
 * Tells TabFragment pages when they become, or stop being, the active page. A page change listener
 * tracks the scroll state. A selection made while idle is applied at once. During settling, the
 * update waits until the scroll offset is within one twenty-fifth of the width from a page edge.
 * setFragmentSelected deactivates the previous page and activates the new one, but only when the
 * adapter is an UPCommonPagerAdapter.
 */
package com.velrodor.common.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.velrodor.base.ui.viewpager.UPViewPager;

/**
 * 通用ViewPager，支持Fragment的显示状态通知
 *
 */
public class UPCommonViewPager extends UPViewPager {
    /**
     * Position last reported as active; it starts at 0 and is reset by setAdapter.
     */
    private int mLastPage;
    private int mScrollState;
    /**
     * Set when a settle starts or a page is selected mid-settle; cleared once the near-edge check
     * fires.
     */
    private boolean mNeedDetectIdle;
    private final ViewPager.OnPageChangeListener mStatePageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!mNeedDetectIdle) {
                return;
            }
            // For example, with width 1000, offsets below 40 or above 960 count as arrived, so the
            // update comes slightly before the scroll fully stops.
            int width = getWidth();
            int offsetX = positionOffsetPixels % width;
            if (offsetX < width / 25 || offsetX > width * 24 / 25) {
                mNeedDetectIdle = false;
                setFragmentSelected(getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selections made while dragging are not handled here; the settle that follows sets
            // the flag instead.
            if (mScrollState == SCROLL_STATE_IDLE) {
                setFragmentSelected(position);
            } else if (mScrollState == SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (state == SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }
    };

    public UPCommonViewPager(@NonNull Context context) {
        super(context);
        // The attrs constructor adds the listener in onFinishInflate instead.
        addOnPageChangeListener(mStatePageChangeListener);
    }

    public UPCommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addOnPageChangeListener(mStatePageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // State from the previous adapter is dropped, and page 0 is activated when the adapter has
        // at least one page.
        mLastPage = 0;
        mScrollState = SCROLL_STATE_IDLE;
        mNeedDetectIdle = false;
        if (adapter != null && adapter.getCount() > 0) {
            setFragmentSelected(0);
        }
    }

    private void setFragmentSelected(int position) {
        if (getAdapter() instanceof UPCommonPagerAdapter) {
            UPCommonPagerAdapter adapter = (UPCommonPagerAdapter) getAdapter();
            // The old page is deactivated only when it differs, so reselecting the same page just
            // re-sends the active state.
            if (mLastPage != position) {
                Fragment lastFragment = adapter.getItem(mLastPage);
                if (lastFragment instanceof TabFragment) {
                    ((TabFragment) lastFragment).setActiveState(false);
                }
            }
            mLastPage = position;
            Fragment fragment = adapter.getItem(position);
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).setActiveState(true);
            }
        }
    }
}
