/*
 * FrameLayout that tells a listener about each touch-down before normal dispatch. The listener
 * therefore learns that a gesture started even when a child consumes it. Events are passed on
 * unchanged.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 自定义FrameLayout 透传onTouch 触
 *
 */

public class SearchFrameLayout extends FrameLayout {
    /**
     * When null, touch-downs are not reported.
     */
    private OnMotionEventListener motionListener;

    public interface OnMotionEventListener {
        void onActionDown();
    }

    public SearchFrameLayout(Context context) {
        super(context);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        motionListener = listener;
    }


    public SearchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so a second finger arrives as a pointer-down action and is not
        // reported.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (motionListener != null) {
                    motionListener.onActionDown();
                }

                break;
            default:
                break;
        }
        // The return value comes from normal dispatch, so the listener never changes who handles
        // the event.
        return super.dispatchTouchEvent(ev);
    }
}
