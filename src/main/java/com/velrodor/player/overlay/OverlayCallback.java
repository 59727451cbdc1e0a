package com.velrodor.player.overlay;

import android.view.View;

/**
 * 视频悬浮窗口的回调
 *
 */
public interface OverlayCallback {
    /**
     * 关闭悬浮窗口时的回调
     *
     * @param view 悬浮窗口
     */
    void onDismiss(View view);

    /**
     * 打开悬浮窗口中超链接的回调
     *
     * @param view 悬浮窗口
     * @param url  超链接
     */
    void onOpenUrl(View view, String url);
}
