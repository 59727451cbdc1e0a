package com.velrodor.sdk.hybrid.widget.photoview;

/**
 * 放大缩小事件监听器
 *
 */
public interface OnScaleChangeListener {

    /**
     * 触发监听器时的一个比例的变化
     *
     * @param scaleFactor  比例变化
     * @param focusX       ImageView的焦点X轴
     * @param focusY       ImageView的焦点Y轴
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
