/*
 * Gives callers the page engine's View, and a listener type that sees touch events first.
 */
package com.velrodor.hybrid.ui.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * 页面内核的控制接口（由 sdk.hybrid.engine.BaseWebEngine 实现）
 */
public interface WebViewController {

    View getWebView();

    /**
     * 触摸事件先交给监听者，返回false的事件不再交给页面
     */
    interface WebViewStateListener {
        boolean dispatchTouchEvent(MotionEvent event);
    }
}
