/*
 * Adds play, pause and stop on top of the parent's start/stop cycle. Pausing stops the Animatable
 * drawable but keeps the loader, so a later play resumes the animation instead of loading it
 * again.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * {@link UPGifImageView} that can also pause the animation where it is.
 */
public class UPGifView extends UPGifImageView {

    public UPGifView(Context context) {
        super(context);
    }

    public UPGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        // The first play loads the animation; later plays restart the drawable already in place.
        if (!isGifStarted()) {
            startGif();
        } else if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public void stop() {
        stopGif();
    }

    public boolean isPlaying() {
        Drawable drawable = getDrawable();
        // Playing means started and running, so a paused animation counts as not playing.
        return isGifStarted() && drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }
}
