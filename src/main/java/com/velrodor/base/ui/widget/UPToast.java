package com.velrodor.base.ui.widget;

import android.content.Context;

/**
 * {@link ToastUtil} under the names some screens call.
 */
public final class UPToast {

    private UPToast() {
    }

    public static ToastUtil fromResource(Context context, int resId, int duration) {
        return ToastUtil.makeText(context, resId, duration);
    }

    public static ToastUtil fromText(Context context, CharSequence text, int duration) {
        return ToastUtil.makeText(context, text, duration);
    }
}
