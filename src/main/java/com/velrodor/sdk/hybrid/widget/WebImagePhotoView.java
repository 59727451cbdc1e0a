/*
 * Photo view for web images whose only addition is a load-finish listener without arguments,
 * adapted onto the base class's listener, which receives a success flag.
 */
package com.velrodor.sdk.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.base.ui.widget.UPWebImagePhotoView;

/**
 * 加载网络图片的图片查看控件
 */
public class WebImagePhotoView extends UPWebImagePhotoView {

    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public WebImagePhotoView(Context context) {
        super(context);
    }

    public WebImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadFinishListener(final OnLoadFinishListener listener) {
        // A null listener is passed on as null rather than wrapped, and the success flag is
        // dropped, so the caller learns that loading ended but not whether it succeeded.
        setOnLoadFinishListener(listener == null ? null : new UPWebImagePhotoView.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(boolean success) {
                listener.onLoadFinish();
            }
        });
    }
}
