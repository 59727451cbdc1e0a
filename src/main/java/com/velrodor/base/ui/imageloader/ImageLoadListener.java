package com.velrodor.base.ui.imageloader;

/**
 * Told whether an image request ended with the image shown or with the error image.
 */
public interface ImageLoadListener {
    void onSuccess();

    void onError();
}
