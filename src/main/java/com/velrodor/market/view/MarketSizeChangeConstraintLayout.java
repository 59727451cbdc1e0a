/*
 * A ConstraintLayout that sends each size change, as the new width and height only, to one
 * optional listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 尺寸变化时通知监听器的ConstraintLayout
 */
public class MarketSizeChangeConstraintLayout extends ConstraintLayout {
    private MarketSizeChangeConstraintLayout.SizeChangeListener sizeChangeListener;

    public MarketSizeChangeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no listener the change is ignored; a later setSizeChangeListener call replaces the
        // earlier listener.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h);
        }
    }

    public void setSizeChangeListener(MarketSizeChangeConstraintLayout.SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h);
    }
}
