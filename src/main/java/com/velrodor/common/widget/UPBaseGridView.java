package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link GridAdapter} under the name some screens use for its ItemAdapter and ItemHolder.
 */
public abstract class UPBaseGridView extends GridAdapter {

    public UPBaseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
