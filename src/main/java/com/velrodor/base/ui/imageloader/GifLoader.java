/*
 * Starts a GIF resource playing in an ImageView through Glide and returns a handle that can later
 * stop and clear it. load runs the request on the application context and sets the loop count once
 * the drawable is ready. It keeps that context and the view, so release clears the view through
 * the same request manager that loaded it.
 */
package com.velrodor.base.ui.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Plays an animated GIF resource in a view until released.
 */
public final class GifLoader {
    private final Context context;
    private final ImageView view;

    private GifLoader(Context context, ImageView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * A loop count of 0 or less plays forever (as in the GIF format), else that many times.
     */
    public static GifLoader load(Context context, int resId, final int loopCount, ImageView view) {
        // A request on the application context is not tied to the calling screen's lifecycle, so
        // only release ends it.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Glide.with(app).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's normal handling of the view.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The listener runs before Glide sets the drawable into the view and starts it, so
                // the count applies from the first play.
                resource.setLoopCount(loopCount <= 0 ? GifDrawable.LOOP_FOREVER : loopCount);
                return false;
            }
        }).into(view);
        return new GifLoader(app, view);
    }

    public void release() {
        // Only a GIF drawable is stopped; any other drawable in the view is left to the clear
        // below.
        Drawable drawable = view.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
        // Clearing through the same context as the load cancels it, or frees the drawable and
        // empties the view.
        Glide.with(context).clear(view);
    }
}
