/*
 * Loads a URL as a bitmap through Glide and passes the request's start, success and failure on to
 * an ImageTarget. It reuses ImageRequest's request manager and the options built from its fields
 * (placeholder, error image, size, format). Each call to into starts a new load and returns this
 * same object.
 */
package com.velrodor.base.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrodor.base.ui.imageloader.ImageRequest;

/**
 * The name that many files use for an {@link ImageRequest}; it adds loading into an
 * {@link ImageTarget}.
 */
public final class ImageLoader extends ImageRequest {

    private ImageLoader(Context context, Object source) {
        super(context, source);
    }

    public static ImageLoader load(Context context, String url) {
        return new ImageLoader(context, url);
    }

    public ImageLoader into(final ImageTarget target) {
        // The no-argument CustomTarget asks for the original size, so the bitmap is decoded at
        // full size unless resize set both sides above 0.
        manager().asBitmap().load(source).apply(options()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onPrepareLoad(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                target.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
