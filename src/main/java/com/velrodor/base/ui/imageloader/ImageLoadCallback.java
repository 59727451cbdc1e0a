package com.velrodor.base.ui.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a requested bitmap instead of having it set into the view.
 */
public interface ImageLoadCallback {
    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(Bitmap resource);

    void onLoadCleared(Drawable placeholder);
}
