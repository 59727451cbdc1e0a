/*
 * Schedules a runnable for the next animation frame, using View.postOnAnimation from API 16 and a
 * 16 ms delayed post, roughly one 60 fps frame, on older versions.
 */
package com.velrodor.sdk.hybrid.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 页面执行api封装
 *
 */
class ViewCompat2 {

    /**
     * 兼容版本api
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            postOnAnimationApi16(view, runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    @TargetApi(16)
    private static void postOnAnimationApi16(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
