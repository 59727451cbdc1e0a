/*
 * Image view that plays a GIF resource given in XML through GifLoader while it is attached and
 * shown, and releases the loader when it is hidden or removed from the window.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrodor.common.FoldTextAttrs;

/**
 * 可以显示gif的ImageView
 *
 */
public class UPGifImageView extends AppCompatImageView {

    private boolean attached = false;
    private int gifResId;

    private com.velrodor.base.ui.imageloader.GifLoader gifRequest;

    public UPGifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, FoldTextAttrs.UPGifImageView);
        gifResId = a.getResourceId(FoldTextAttrs.UPGifImageView_src, 0);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        boolean disabled = !isEnabled();
        // Pressed or disabled views draw at half opacity; otherwise they are fully opaque.
        float alpha = (pressed || disabled) ? 0.5f : 1;
        setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        releaseGif();
        super.onDetachedFromWindow();
    }

    /**
     * Visibility changes start or release loading. Attaching alone does not start it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (isShown()) {
            loadGif();
        } else {
            releaseGif();
        }
    }

    private void loadGif() {
        // All four conditions must hold. The null check stops a second loader while one is active,
        // and a resource id of 0 means none was set.
        if (attached && isShown() && gifResId != 0 && gifRequest == null) {
            gifRequest = com.velrodor.base.ui.imageloader.GifLoader.load(getContext(), gifResId, 0, this);
        }
    }

    private void releaseGif() {
        if (gifRequest != null) {
            gifRequest.release();
            gifRequest = null;
        }
    }
}
