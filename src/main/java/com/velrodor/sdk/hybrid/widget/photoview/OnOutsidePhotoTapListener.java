package com.velrodor.sdk.hybrid.widget.photoview;

import android.widget.ImageView;

/**
 * 外部监听器，点击事件
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * The outside of a photo has been tapped
     */
    void onOutsidePhotoTap(ImageView imageView);
}
