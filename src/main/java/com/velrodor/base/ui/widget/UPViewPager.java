package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link com.velrodor.base.ui.viewpager.UPViewPager} under the name some pagers extend.
 */
public class UPViewPager extends com.velrodor.base.ui.viewpager.UPViewPager {

    public UPViewPager(Context context) {
        super(context);
    }

    public UPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
