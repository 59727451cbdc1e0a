/*
 * Wraps an Android Toast made on the application context. Every static factory, under its several
 * names, ends in one of the two makeText overloads, which resolve the context through contextOf.
 * show and showToast both show the same wrapped Toast.
 */
package com.velrodor.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen. A toast is made on the application context (set by {@link #init} or
 * taken from the caller's context), so it outlives the screen that asked for it.
 */
public final class ToastUtil {
    /**
     * Holds the context set by init, which is the application context whenever one is available.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private final Toast toast;

    private ToastUtil(Toast toast) {
        this.toast = toast;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A null context falls back to the one stored by init. Before init has run that is null, so
     * callers passing null need init called first.
     */
    private static Context contextOf(Context context) {
        if (context == null) {
            return appContext;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(Toast.makeText(contextOf(context), text, duration));
    }

    public static ToastUtil makeText(Context context, int resId, int duration) {
        Context ctx = contextOf(context);
        // The text is resolved on the same context the toast uses.
        return new ToastUtil(Toast.makeText(ctx, ctx.getText(resId), duration));
    }

    public static ToastUtil makeTextRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil make(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil makeToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    /**
     * Repeated calls reuse the one Toast object made by the factory.
     */
    public void show() {
        toast.show();
    }

    public void showToast() {
        toast.show();
    }
}
