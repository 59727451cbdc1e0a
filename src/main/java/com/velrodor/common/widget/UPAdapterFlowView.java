package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow of adapter items that layouts name; see {@link BaseAdapterFlowView}.
 */
public class UPAdapterFlowView extends BaseAdapterFlowView {

    public UPAdapterFlowView(Context context) {
        super(context);
    }

    public UPAdapterFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPAdapterFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
