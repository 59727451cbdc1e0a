package com.velrodor.sdk.hybrid.widget.photoview;

import android.widget.ImageView;

/**
 * 图片点击监听器
 *
 */
public interface OnPhotoTapListener {

    /**
     * 照片点击
     */
    void onPhotoTap(ImageView imageView, float x, float y);
}
