package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.market.dataset.StockQuote;

/**
 * 支持数据刷新的基础Fragment
 *
 */
public abstract class BaseWebViewFragment extends UPWebViewFragment {

    private String tag = null;
    private boolean inForeground = false;
    public StockQuote quoteData;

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
        // A load runs only when going from no quote to a quote while in foreground. Switching to
        // another quote, or to null, does not reload.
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
    public void onPause() {
        // Cleared before onStopped. On resume the flag is set before loadData(1).
        inForeground = false;
        // 停止数据加载等事件处理
        onStopped();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        // 开始数据加载等事件
        loadData(1);
    }

    /**
     * Returns this for chaining. Null or empty tags never satisfy isTag.
     */
    public BaseWebViewFragment setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
