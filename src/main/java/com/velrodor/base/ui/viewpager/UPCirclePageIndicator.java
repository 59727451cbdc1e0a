package com.velrodor.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link com.velrodor.base.ui.widget.UPCirclePageIndicator} under the name some screens use.
 */
public class UPCirclePageIndicator extends com.velrodor.base.ui.widget.UPCirclePageIndicator {

    public UPCirclePageIndicator(Context context) {
        super(context);
    }

    public UPCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
