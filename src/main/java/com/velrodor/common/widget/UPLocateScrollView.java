package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link UPScrollView} used to locate a row (scrollToChild) in a list of products.
 */
public class UPLocateScrollView extends UPScrollView {

    public UPLocateScrollView(Context context) {
        super(context);
    }

    public UPLocateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
