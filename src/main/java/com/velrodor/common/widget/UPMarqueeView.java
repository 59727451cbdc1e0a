package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.velrodor.common.R;

import java.util.List;

/**
 * Shows its views one at a time, each sliding up out of the way of the next every few seconds.
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.up_marquee_in);
        setOutAnimation(context, R.anim.up_marquee_out);
    }

    /**
     * Replaces the views shown; more than one starts the turning.
     */
    public void setViews(List<? extends View> views) {
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
