/*
 * Pager that, once started, advances one page every five seconds and wraps from the last page to
 * the first. A Handler runnable does each step and reposts itself. A page change listener cancels
 * the pending step while the user drags or the pager settles, and schedules a new one when
 * scrolling goes idle. Steps run only while both the auto-scroll flag and the attached flag are
 * set, and the listener is registered only while attached.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.viewpager.UPViewPager;

public class UPAutoScrollViewPager extends UPViewPager  {

    public UPAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private Handler handler = new Handler();
    private boolean autoScrolling = false;
    private boolean attached = false;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A runnable left queued after detach still fires, so both flags are checked here.
            if (autoScrolling && attached) {
                scrollToNext();
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // 0, 1 and 2 are ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING and
            // SCROLL_STATE_SETTLING.
            switch (state) {
                // 空闲
                case 0:
                    if (autoScrolling) {
                        scheduleNextScroll();
                    }
                    break;
                // 拖动中或滚动中
                case 1:
                case 2:
                    cancelScheduledScroll();
                    break;
                default:
                    break;
            }
        }
    };

    private void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getCount();
        if (itemCount > 0) {
            int index = getCurrentItem() + 1;
            // Wrap example: with 4 pages, the next index after 3 is 4, which exceeds 3, so the
            // pager goes to 0.
            setCurrentItem(index > itemCount - 1 ? 0 : index, true);
            // Reposts itself so the steps continue. While the listener is registered, the smooth
            // scroll's settling state removes this post and its idle state queues a fresh one.
            handler.postDelayed(scrollRunnable, 5000L);
        }
    }

    private void scheduleNextScroll() {
        // Cancelling first means repeated calls leave at most one step pending.
        cancelScheduledScroll();
        PagerAdapter adapter = getAdapter();
        // Nothing is scheduled for zero or one page, so a single page never moves.
        if (adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(scrollRunnable, 5000L);
        }
    }

    private void cancelScheduledScroll() {
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNextScroll();
    }

    public void start() {
        startAutoScroll();
    }

    public void stop() {
        stopAutoScroll();
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        cancelScheduledScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        addOnPageChangeListener(pageChangeListener);
        // Resumes a scroll that was started before attach, or that was running when the view was
        // last detached.
        if (autoScrolling) {
            scheduleNextScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag turns any step still queued into a no-op; the runnable is not removed
        // from the handler.
        attached = false;
        removeOnPageChangeListener(pageChangeListener);
        super.onDetachedFromWindow();
    }
}
