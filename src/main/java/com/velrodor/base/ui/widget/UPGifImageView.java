/*
 * While started, the view shows an animation loaded by GifLoader in place of its image; when
 * stopped, it restores the image shown before startGif. A non-null gifLoader marks the started
 * state.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrodor.base.ui.imageloader.GifLoader;

/**
 * Image that plays an animated GIF resource between startGif and stopGif, and shows its own
 * (still) image otherwise.
 */
public class UPGifImageView extends AppCompatImageView {

    private int gifResId;
    private GifLoader gifLoader;
    private Drawable stillImage;

    public UPGifImageView(Context context) {
        this(context, null);
    }

    public UPGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Image from the layout, kept as the still picture until startGif records the current one.
        stillImage = getDrawable();
    }

    public void setGifResource(int resId) {
        gifResId = resId;
    }

    public void startGif() {
        // Starting twice, or with no resource set (0), does nothing.
        if (gifLoader == null && gifResId != 0) {
            // Captured before loading, because the animation replaces the view's drawable.
            stillImage = getDrawable();
            gifLoader = GifLoader.load(getContext(), gifResId, 0, this);
        }
    }

    public void stopGif() {
        if (gifLoader != null) {
            gifLoader.release();
            gifLoader = null;
            setImageDrawable(stillImage);
        }
    }

    protected boolean isGifStarted() {
        return gifLoader != null;
    }
}
