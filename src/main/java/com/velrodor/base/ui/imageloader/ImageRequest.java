/*
 * Builds one Glide image load. The factories take a string or a resource id, and the setters store
 * placeholder, error image, size, format and listener in fields. Each into call turns those fields
 * into RequestOptions through options() and starts the load, so the setters must run first.
 * into(ImageView) lets Glide fill the view and only reports the outcome. The callback form decodes
 * a bitmap and leaves it to the callback, and cancel clears a view's load.
 */
package com.velrodor.base.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * One image to load with Glide: from a URL (or file path) or a resource, with a placeholder shown
 * while loading, an error image on failure, an optional size and pixel format, and a listener.
 * Requests run on the application context, so a screen that closes first is not touched.
 */
public class ImageRequest {
    protected final Context context;
    protected final Object source;
    /**
     * Zero means unset: options() skips a placeholder or error id of 0, and skips the size unless
     * both sides are above 0.
     */
    protected int placeholderId;
    protected int errorId;
    protected int width;
    protected int height;
    protected Bitmap.Config config;
    protected ImageLoadListener listener;

    protected ImageRequest(Context context, Object source) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.source = source;
    }

    public static ImageRequest load(Context context, String url) {
        return new ImageRequest(context, url);
    }

    public static ImageRequest loadResource(Context context, int resId) {
        return new ImageRequest(context, resId);
    }

    public ImageRequest placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    public ImageRequest error(int resId) {
        this.errorId = resId;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * RGB_565 halves the memory of opaque pictures; other configs decode as ARGB_8888.
     */
    public ImageRequest config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ImageRequest listener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The image is wanted as a bitmap: {@link #into(ImageView, ImageLoadCallback)} gives it one.
     */
    public ImageRequest asBitmap() {
        return this;
    }

    protected RequestManager manager() {
        return Glide.with(context);
    }

    protected RequestOptions options() {
        RequestOptions options = new RequestOptions();
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            options = options.error(errorId);
        }
        // Example: resize(200, 0) adds no override, so Glide falls back to the target's own size.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (config == Bitmap.Config.RGB_565) {
            options = options.format(DecodeFormat.PREFER_RGB_565);
        }
        return options;
    }

    public ImageRequest into(ImageView view) {
        // The load is a Drawable, so a GIF source can also animate in the view.
        RequestBuilder<Drawable> builder = manager().load(source).apply(options());
        if (listener != null) {
            // The listener is captured now, so a later listener() call does not change this load.
            final ImageLoadListener l = listener;
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    l.onError();
                    // Returning false keeps Glide's normal handling, so the error image is still
                    // set into the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    l.onSuccess();
                    // onSuccess runs before the drawable is shown; returning false lets Glide set
                    // it afterwards.
                    return false;
                }
            });
        }
        builder.into(view);
        return this;
    }

    public void cancel(ImageView view) {
        // Clears the request Glide tracks for this view, from either into form; for a callback
        // load this reaches callback.onLoadCleared.
        manager().clear(view);
    }

    /**
     * Loads a bitmap sized for the view and hands it to the callback, which sets it itself.
     */
    public void into(ImageView view, final ImageLoadCallback callback) {
        // CustomViewTarget waits for the view's laid-out size unless resize set one, and keeps the
        // request on the view so cancel(view) can find it.
        manager().asBitmap().load(source).apply(options()).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Runs when the load is cleared, for example by cancel or a new load into the
                // view; the callback should stop using the bitmap, which Glide may reuse.
                callback.onLoadCleared(placeholder);
            }
        });
    }
}
