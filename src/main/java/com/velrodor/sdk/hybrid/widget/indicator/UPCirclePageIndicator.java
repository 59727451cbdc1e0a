package com.velrodor.sdk.hybrid.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆点页面指示器
 */
public class UPCirclePageIndicator extends com.velrodor.base.ui.widget.UPCirclePageIndicator {

    public UPCirclePageIndicator(Context context) {
        super(context);
    }

    public UPCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
