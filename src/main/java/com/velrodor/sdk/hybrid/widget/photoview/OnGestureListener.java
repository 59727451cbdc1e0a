package com.velrodor.sdk.hybrid.widget.photoview;

/**
 * 手势监听器
 *
 */
interface OnGestureListener {
    // 拖拽
    void onDrag(float dx, float dy);

    // Fling
    void onFling(float startX, float startY, float velocityX, float velocityY);

    // 缩放
    void onScale(float scaleFactor, float focusX, float focusY);
}
