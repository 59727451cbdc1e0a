package com.velrodor.common.widget.fixedview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Column of a fixed-row table: a {@link UPFixedScrollView} that also reports its scroll state
 * (0 idle, 1 dragged, 2 settling after a fling) and can stop a fling.
 */
public class ColumnScrollView extends UPFixedScrollView {

    public interface ScrollStateListener {
        void onScrollStateChanged(ColumnScrollView scrollView, int state);
    }

    private ScrollStateListener scrollStateListener;
    private int scrollState;
    private int lastScrollY;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastScrollY) {
                setScrollState(0);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ColumnScrollView(Context context) {
        super(context);
    }

    public void setScrollStateChangeListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Stops a fling where it is.
     */
    public void stopFling() {
        smoothScrollBy(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() != lastScrollY) {
                    setScrollState(1);
                    lastScrollY = getScrollY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != 0) {
                    setScrollState(2);
                    lastScrollY = getScrollY();
                    removeCallbacks(idleCheck);
                    postDelayed(idleCheck, 50);
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
