package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velrodor.market.dataset.StockQuote;

/**
 * 个股页面的基础Fragment: a BaseRefreshFragment that keeps the stock it shows; the pages shown as tabs
 * (bindStock gives them their stock) name it BaseTabFragment, the others BaseStockFragment (a subclass).
 *
 * The stock pages come from several builds that name the same hooks differently; each hook runs
 * under every name they use, so a page overrides whichever name it knows:
 * <ul>
 * <li>layout: getLayoutId, getTitleResId, getFragmentLayoutId, getLayoutResId, getLayoutRes (the
 * first that is not 0);</li>
 * <li>views: initView, onViewCreated(View), initViews;</li>
 * <li>loading (1 the page became active, 2 a refresh was asked for, 0 a direct call): loadData,
 * onStateChanged, startRefreshData, onDisplayStateChanged, onUserChanged, onPageSelected; onFirstVisible the
 * first time and onActive each time the page becomes active; startRefresh asks for type 2;</li>
 * <li>stopping: onStopped, onRefresh, stopRefreshData, cancelAllRequests;</li>
 * <li>title: getTitle, getFragmentTitle; visibility: onVisibleChanged, onVisibilityChanged,
 * onHiddenStateChanged (its opposite);</li>
 * <li>whether the page is in the foreground: isInForeground, isActive, isFragmentActive,
 * isPageActive, isActiveState, isReady, isFragmentReady;</li>
 * <li>the stock: setStockData, onStockChanged, bindStock, setData; it is kept in stockData,
 * stockInfo, mStockData and stock alike;</li>
 * <li>as a tab: getTabTitle (= getTitle), saveTabState / restoreTabState (the state its tab host keeps).</li>
 * </ul>
 */
public abstract class BaseTabFragment extends BaseRefreshFragment implements StockChangeListener {

    // 当前股票
    protected StockQuote stockData;
    protected StockQuote stockInfo;
    protected StockQuote mStockData;
    protected StockQuote stock;

    private boolean visibleBefore = false;

    @Override
    public int getLayoutId() {
        int layoutId = getTitleResId();
        if (layoutId == 0) {
            layoutId = getFragmentLayoutId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        return layoutId;
    }

    public int getTitleResId() {
        return 0;
    }

    public int getFragmentLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void initView(View view) {
        onViewCreated(view);
        initViews(view);
    }

    public void onViewCreated(View view) {
    }

    public void initViews(View view) {
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            if (!visibleBefore) {
                visibleBefore = true;
                onFirstVisible();
            }
            onActive();
        }
        onStateChanged(type);
        startRefreshData(type);
        onDisplayStateChanged(type);
        onUserChanged(type);
        onPageSelected(type);
    }

    public void onFirstVisible() {
    }

    public void onActive() {
    }

    public void onStateChanged(int state) {
    }

    public void startRefreshData(int type) {
    }

    public void onDisplayStateChanged(int state) {
    }

    public void onUserChanged(int action) {
    }

    public void onPageSelected(int type) {
    }

    /**
     * Asks the page to load again, as a pull to refresh does (type 2).
     */
    public void startRefresh() {
        loadData(2);
    }

    @Override
    public void onStopped() {
        onRefresh();
        stopRefreshData();
        cancelAllRequests();
    }

    public void onRefresh() {
    }

    public void stopRefreshData() {
    }

    public void cancelAllRequests() {
    }

    @Override
    public String getTitle(Context context) {
        return getFragmentTitle(context);
    }

    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        onVisibilityChanged(visible);
        onHiddenStateChanged(!visible);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onHiddenStateChanged(boolean hidden) {
    }

    public boolean isActive() {
        return isInForeground();
    }

    public boolean isFragmentActive() {
        return isInForeground();
    }

    public boolean isPageActive() {
        return isInForeground();
    }

    public boolean isActiveState() {
        return isInForeground();
    }

    public boolean isReady() {
        return isInForeground();
    }

    public boolean isFragmentReady() {
        return isInForeground();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * The string, or def when there is no context (or no string) to give it.
     */
    public String getStringOrDefault(int resId, String def) {
        Context context = getContext();
        if (context == null || resId == 0) {
            return def;
        }
        return context.getString(resId);
    }

    /**
     * 设置股票数据
     */
    public void setStockData(StockQuote quote) {
        this.stockData = quote;
        this.stockInfo = quote;
        this.mStockData = quote;
        this.stock = quote;
    }

    /**
     * The page's stock changed (or is given for the first time): kept as with setStockData.
     */
    @Override
    public void onStockChanged(StockQuote quote) {
        setStockData(quote);
    }

    public void bindStock(StockQuote quote) {
        onStockChanged(quote);
    }

    public void setData(StockQuote quote) {
        onStockChanged(quote);
    }

    /**
     * Listens for these in-app (local) broadcasts; they arrive at onReceive.
     */
    public void registerActions(String... actions) {
        registerLocalReceiver(actions);
    }

    public void registerAction(String action) {
        registerLocalReceiver(action);
    }

    public void unregisterActions() {
        unregisterLocalReceiver();
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        onReceive(context, intent);
    }

    public void onReceive(Context context, Intent intent) {
    }

    public String getTabTitle(Context context) {
        return getTitle(context);
    }

    /**
     * The state the tab host keeps for this page; null when it has none.
     */
    public android.os.Bundle saveTabState() {
        return null;
    }

    public void restoreTabState(android.os.Bundle state) {
    }
}
