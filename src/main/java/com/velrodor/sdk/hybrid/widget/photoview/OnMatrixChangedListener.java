package com.velrodor.sdk.hybrid.widget.photoview;

import android.graphics.RectF;

/**
 * 事件监听器
 *
 */
public interface OnMatrixChangedListener {

    /**
     * 触发监听器当ImageView的matrix变化。在给定RectF对象提供一个矩形范围。
     */
    void onMatrixChanged(RectF rect);
}
