/*
 * Base web page fragment on top of UPWebViewFragment that adds foreground tracking, a quote that
 * can trigger the first load, JS handler registration and touch handling. Once the hybrid fragment
 * is created, initWebView installs a touch listener, then registerHandlers adds the broadcast and
 * extension handlers. Each handler is kept in a list so onPause can forward to it. The touch
 * listener decides whether parent views may intercept a gesture and, when pull refresh is on,
 * reloads the page after a long enough pull from the top.
 */
package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.webview.handler.BroadcastJsHandler;
import com.velrodor.common.webview.handler.ExtJsHandler;
import com.velrodor.hybrid.ui.BaseJsHandler;
import com.velrodor.hybrid.ui.web.WebViewController;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持数据刷新的基础Fragment
 *
 */
public abstract class BaseWebViewFragment extends UPWebViewFragment {

    private String tag = null;
    private boolean inForeground = false;
    public StockQuote quoteData;

    /**
     * Holds every handler added through registerBridge, so onPause can notify each one.
     */
    private final List<BaseJsHandler> jsHandlers = new ArrayList<>();
    private boolean pageVisible = false;
    private boolean gestureEnabled = false;
    private boolean pullRefreshEnabled = false;
    private WebViewController.WebViewStateListener touchHandler;
    private float touchDownY;

    public abstract void loadData(int type);

    /**
     * 停止数据加载、定时数据停止等事件处理
     */
    public abstract void onStopped();

    public boolean isInForeground() {
        return inForeground;
    }

    public boolean isTag(String compare) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return TextUtils.equals(tag, compare);
    }

    /**
     * 显示事件处理
     */
    public void onShow() {
    }

    /**
     * 隐藏事件处理
     */
    public void onHide() {
    }

    /**
     * 设置切换股票数据
     *
     * @param quote
     */
    public void setQuoteData(StockQuote quote) {
        // Loads with type 0 only when the first non-null quote arrives while the fragment is in
        // the foreground. For example, null→A loads, A→B does not, and A→null→C loads again.
        // Outside the foreground, the next onResume loads with type 1 anyway.
        boolean refresh = (quoteData == null && quote != null);
        quoteData = quote;
        if (refresh && inForeground) {
            this.loadData(0);
        }
    }

    /**
     * 获取当前Fragment标题
     *
     * @param context
     * @return
     */
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        // The touch listener is installed before the JS handlers are registered.
        initWebView();
        registerHandlers();
    }

    /**
     * 页面内核创建后调用，子类在此配置WebView
     */
    public void initWebView() {
        // A subclass that overrides this without calling super loses the gesture claiming and the
        // pull-to-reload handling.
        getEngine().getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onWebViewTouch(view, event);
            }
        });
    }

    /**
     * 注册页面的JS处理者
     */
    public void registerHandlers() {
        registerBridge(new BroadcastJsHandler());
        registerBridge(new ExtJsHandler(getEngine()));
    }

    public void registerBridge(BaseJsHandler handler) {
        // Kept for pause forwarding and added as a plugin. Registering the same handler twice adds
        // it twice.
        jsHandlers.add(handler);
        addPlugin(handler);
    }

    private boolean onWebViewTouch(View view, MotionEvent event) {
        // the page keeps the gesture from its parents (pagers) while gestures are enabled, or as
        // the touch handler decides
        boolean claim = touchHandler != null ? touchHandler.dispatchTouchEvent(event) : gestureEnabled;
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(claim);
        }
        // Records the Y position on down. On up, the page reloads only when it is scrolled to the
        // very top and the finger moved down more than a quarter of the view height; for example,
        // an 800 px view needs more than 200 px.
        if (pullRefreshEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchDownY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && view.getScrollY() == 0
                    && event.getY() - touchDownY > view.getHeight() / 4f) {
                // pulled down from the top of the page
                reloadPage();
            }
        }
        // Always returns false, so the WebView still handles every event itself.
        return false;
    }

    public void reloadPage() {
        reload();
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setTouchHandler(WebViewController.WebViewStateListener handler) {
        touchHandler = handler;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setNestedScrollEnabled(boolean enabled) {
        getEngine().getWebView().setNestedScrollingEnabled(enabled);
    }

    /**
     * @param mode WebSettings的缓存模式（LOAD_DEFAULT -1, LOAD_CACHE_ELSE_NETWORK 1, LOAD_NO_CACHE 2, LOAD_CACHE_ONLY 3）
     */
    public void setCacheMode(int mode) {
        // The mode applies only when the engine's view is an android.webkit.WebView; any other
        // view ignores it.
        View webView = getEngine().getWebView();
        if (webView instanceof WebView) {
            ((WebView) webView).getSettings().setCacheMode(mode);
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        pageVisible = true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        pageVisible = false;
    }

    @Override
    public void onPause() {
        // Handlers are paused before the flag is cleared, onStopped runs and super.onPause is
        // called.
        for (BaseJsHandler handler : jsHandlers) {
            handler.onPause();
        }
        inForeground = false;
        // 停止数据加载等事件处理
        onStopped();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with type 1.
        inForeground = true;
        // 开始数据加载等事件
        loadData(1);
    }

    public BaseWebViewFragment setTag(String tag) {
        // Returns this so the call can be chained.
        this.tag = tag;
        return this;
    }
}
