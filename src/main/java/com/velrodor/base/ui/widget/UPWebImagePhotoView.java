/*
 * Loads an image from a web address into itself through ImageRequest and reports success or error
 * to an optional listener.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrodor.base.ui.imageloader.ImageLoadListener;
import com.velrodor.base.ui.imageloader.ImageRequest;

/**
 * Photo of a web address, fitted into the view, that tells a listener when loading has ended.
 */
public class UPWebImagePhotoView extends AppCompatImageView {

    public interface OnLoadFinishListener {
        void onLoadFinish(boolean success);
    }

    private OnLoadFinishListener onLoadFinishListener;

    public UPWebImagePhotoView(Context context) {
        this(context, null);
    }

    public UPWebImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the parent has read the XML attributes, so it replaces any scaleType given in
        // the layout.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        onLoadFinishListener = listener;
    }

    public void setImageWithURL(String url) {
        // The listener field is read when loading ends, not when it starts, so a listener set in
        // between still gets the result; with none set, the outcome is dropped.
        ImageRequest.load(getContext(), url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess() {
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish(true);
                }
            }

            @Override
            public void onError() {
                // false marks a failed load.
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onLoadFinish(false);
                }
            }
        }).into(this);
    }
}
