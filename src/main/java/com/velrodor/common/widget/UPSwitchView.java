/*
 * A Switch whose click listener is kept privately and called when the finger first touches down,
 * not on release. setOnClickListener never passes the listener on to Switch, so the platform's
 * click path goes unused.
 */
package com.velrodor.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * Switch
 *
 */
public class UPSwitchView extends Switch {
    private OnClickListener clickListener;

    public UPSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // With a listener set, the down event is consumed after calling it and never reaches
        // Switch. Without a listener, every touch goes to Switch as usual.
        if (action == MotionEvent.ACTION_DOWN) {
            if (clickListener != null) {
                clickListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
