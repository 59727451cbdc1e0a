/*
 * Builds the stock detail page. onCreate picks the index or full layout, and initView() embeds a
 * HandicapFragment, collects the sub-views that take the quote, and builds the tab controller and
 * indicator presenter. loadData(1) and loadData(2) start fetches through one QuoteRequester: tag 1
 * is the detail quote and tags 2 and 3 are related stocks, and onStopped() cancels all three. A
 * successful detail response passes through onStockDataLoaded(), which pushes the quote
 * everywhere, rebuilds the tabs when the category changes and then fetches related stocks. Rights
 * broadcasts rebuild the controllers at once or defer the rebuild through needsRefresh.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleObserver;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BasePageFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.callback.DataSink;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Toggleable;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.LinkedStockInfo;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.market.stock.detail.HandicapFragment;
import com.velrodor.market.stock.signal.StockIndexTabs;
import com.velrodor.market.stock.signal.StockTabPresenter;
import com.velrodor.market.view.MarketRelatedStockView;
import com.velrodor.market.view.MarketSizeChangeConstraintLayout;
import com.velrodor.market.view.MarketStockFlipperView;
import com.velrodor.market.view.MarketStockHisMinuteView;
import com.velrodor.market.view.MarketStockInvestLogicView;
import com.velrodor.market.view.MarketStockTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.StockDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯个股界面
 *
 */
public class StockInfoFragment extends BasePageFragment implements View.OnClickListener, MarketStockTabHost.TabChangeListener {
    /**
     * Static, so the tab last chosen in onTabChanged is shared by every instance and is reapplied
     * by updateTabHost() whenever the tab host is shown.
     */
    private static int currentTabIndex;
    private HandicapFragment quoteFragment;
    private MarketRelatedStockView relatedStockView;
    private MarketStockFlipperView flipperView;
    private MarketStockTabHost tabHost;
    private MarketStockInvestLogicView investLogicView;
    private View placeholderView;
    private ViewGroup sizeChangeContainer;
    private ImageView privacyToggle;
    private MarketStockHisMinuteView hisMinuteView;
    private StockPageListener pageListener;

    private QuoteRequester dataRequester;
    /**
     * Filled only in the full layout. DataSink members get every new quote, Toggleable ones are
     * enabled by loadData(2), Consumer ones receive this fragment, and LifecycleObserver ones
     * follow its lifecycle.
     */
    private List<View> subViews = new ArrayList<>();
    /**
     * Set when a rights broadcast arrives while the page is not in the foreground; loadData(1)
     * then rebuilds both controllers and clears it.
     */
    private boolean needsRefresh = false;
    private StockIndexTabs dataController;
    /**
     * Last bundle from onRestoreState(), replayed into each new StockIndexTabs by
     * setupDataController().
     */
    private Bundle savedState;
    /**
     * When true, only the left and right buttons are wired and setupIndicatorHelper() returns
     * early, so the related, flipper, tab host, invest logic and indicator fields stay null.
     */
    private boolean isIndexMode;
    private StockTabPresenter indicatorHelper;
    private UPNestedScrollLayout nestedScrollLayout;
    /**
     * Limits related-stock fetching to one round per detail load; only cancelRelatedRequests()
     * clears it.
     */
    private boolean relatedRequested = false;

    /**
     * An unknown title (index below 0) or a missing presenter leaves the page unchanged; a match
     * selects the tab and then scrolls the nested layout to its bottom.
     */
    private void scrollToTabByName(Context context, String key) {
        if (indicatorHelper != null) {
            int index = indicatorHelper.indexOfTitle(context, key);
            if (index >= 0) {
                indicatorHelper.selectTab(index);
                if (nestedScrollLayout != null) {
                    nestedScrollLayout.scrollToBottom();
                }
            }
        }
    }

    /**
     * Replaces any existing presenter. The old one clears its tabs first, then a new one binds to
     * the current quote and gets the current foreground state.
     */
    private void setupIndicatorHelper(View hostView) {
        if(isIndexMode) {
            return;
        }
        if (indicatorHelper != null) {
            indicatorHelper.clearTabs();
        }
        indicatorHelper = new StockTabPresenter(this);
        indicatorHelper.bindStockFragments(hostView, this.stockData);
        indicatorHelper.onVisibilityChanged(isInForeground());
    }

    /**
     * The previous StockIndexTabs is released before the new one binds, so only one set of tabs is
     * attached to the view. The new one restores savedState and shows its hint when trend hiding
     * is on in AppConfig.
     */
    private void setupDataController(View view) {
        if (dataController != null) {
            dataController.releaseTabs();
        }
        dataController = new StockIndexTabs(this);
        dataController.bindView(view, this.stockData);
        dataController.restoreState(savedState);
        dataController.setHintVisible(AppConfig.isHideStockTrendView(view.getContext()));
    }

    /**
     * onCreate replaces this quote from the saved bundle, or from getArguments() whenever
     * getArguments() is non-null.
     */
    public static StockInfoFragment newInstance(StockQuote stock) {
        StockInfoFragment fragment = new StockInfoFragment();
        fragment.stockData = stock;
        return fragment;
    }

    /**
     * A null quote sends nothing. Responses that arrive after the page has left the foreground are
     * dropped. Only a successful response updates the page and then starts the related fetch,
     * which reads relatedStocks from the freshly loaded quote.
     */
    private void requestStockDetail() {
        StockInfo2 stockInfo = this.stockData;
        if (stockInfo != null) {
            dataRequester.requestQuote(1, new QuoteRequest(stockInfo.setCode, stockInfo.code), new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (dataSet.isSuccessful()) {
                        // The quote brings no category; the code table's is kept, as initView() takes it.
                        onStockDataLoaded(StockDataUtils.copyStockWithDetail(getContext(), dataSet.getStock()));
                        requestRelatedStocks();
                    }
                }
            });
        }
    }

    /**
     * Sorts related entries by relationType: type 4 goes to cfdRequest, type 3 goes to
     * unknownRequest, and other types are ignored. For example, entries of types 4, 3 and 1 put
     * one stock in each request and drop the third. A request left with no stocks is not sent.
     */
    private void requestRelatedStocks() {
        if (relatedStockView == null) {
            return;
        }
        StockInfo2 stock = this.stockData;
        if (stock == null || relatedRequested) {
            return;
        }
        List<StockInfo2.RelatedStock> relatedStocks = stock.relatedStocks;
        if (relatedStocks == null || relatedStocks.isEmpty()) {
            return;
        }
        // Set before anything is sent, so a second call is skipped even when no entry had type 3
        // or 4.
        relatedRequested = true;
        QuoteRequest cfdRequest = new QuoteRequest();
        QuoteRequest unknownRequest = new QuoteRequest();
        for (StockInfo2.RelatedStock relatedStock : relatedStocks) {
            if (relatedStock.relationType == 4) {
                cfdRequest.addStock(relatedStock.setCode, relatedStock.code);
            } else if (relatedStock.relationType == 3) {
                unknownRequest.addStock(relatedStock.setCode, relatedStock.code);
            }
        }
        if (cfdRequest.getStockCount() > 0) {
            // Tag 2. Only the first returned entry is used, taking its primaryItem and falling
            // back to secondaryItem. It becomes a one-item StockQuote list shown as group 1 of the
            // related view.
            dataRequester.requestLinkedInfo(2, cfdRequest, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (dataSet.isSuccessful()) {
                        StockQuote cfdStock = null;
                        List<LinkedStockInfo> relatedStocks = dataSet.getLinkedInfoList();
                        if (relatedStocks != null && !relatedStocks.isEmpty()) {
                            LinkedStockInfo t = relatedStocks.get(0);
                            LinkedStockInfo.Item stockInfo = t.primaryItem;
                            if (stockInfo == null) {
                                stockInfo = t.secondaryItem;
                            }
                            if (stockInfo != null) {
                                cfdStock = new StockQuote();
                                cfdStock.setCode = stockInfo.setCode;
                                cfdStock.code = stockInfo.code;
                                cfdStock.name = stockInfo.name;
                                cfdStock.marketType = stockInfo.marketType;
                                cfdStock.stockType = stockInfo.stockType;
                                cfdStock.subType = stockInfo.subType;
                                cfdStock.linkTag = t.linkTag;
                            }
                        }
                        if (cfdStock != null) {
                            List<StockQuote> cfdList = new ArrayList<>();
                            cfdList.add(cfdStock);
                            relatedStockView.setRelatedStocks(1, cfdList);
                        }
                    }
                }
            });
        }
        if (unknownRequest.getStockCount() > 0) {
            // Tag 3. The returned quotes are shown as group 2 of the related view, but only when
            // the list is non-empty.
            dataRequester.requestQuote(3, unknownRequest, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (dataSet.isSuccessful()) {
                        List<StockQuote> relatedList = dataSet.getStockList();
                        if (relatedList != null && !relatedList.isEmpty()) {
                            relatedStockView.setRelatedStocks(2, relatedList);
                        }
                    }
                }
            });
        }
    }

    private void cancelDetailRequest() {
        dataRequester.cancel(1);
    }

    /**
     * Clearing relatedRequested lets the next detail response or loadData(2) fetch related stocks
     * again.
     */
    private void cancelRelatedRequests() {
        dataRequester.cancel(2);
        dataRequester.cancel(3);
        relatedRequested = false;
    }

    /**
     * 个股信息加载完成后回调
     */
    private void onStockDataLoaded(StockQuote stockInfo) {
        // A null quote counts as category 0, so going from null to a category-0 stock does not
        // rebuild the tabs. Going from 28 to 0 does rebuild them, and updateTabHost() then hides
        // the tab host.
        int oldMarket = (this.stockData != null) ? this.stockData.category : 0;
        int newMarket = (stockInfo != null) ? stockInfo.category : 0;
        this.stockData = stockInfo;
        // Assumes initView() has already created quoteFragment and dataController.
        quoteFragment.onStockChanged(stockInfo);
        for (View view : subViews) {
            if (view instanceof DataSink) {
                ((DataSink) view).setData(stockInfo);
            }
        }
        dataController.setStock(stockInfo);
        // The tab host and presenter depend on the category, so they are rebuilt only when it
        // changes; updateStock below then reaches the new presenter.
        if (oldMarket != newMarket) {
            updateTabHost();
            setupIndicatorHelper(rootView);
        }
        if (pageListener != null) {
            pageListener.onDataChanged(stockInfo);
        }
        if (indicatorHelper != null) {
            indicatorHelper.updateStock(stockInfo);
        }
    }

    /**
     * 更新TAB按钮
     */
    private void updateTabHost() {
        // The tab host is shown only for category 28, with the shared currentTabIndex restored.
        // Any other category or a null quote hides it.
        if (tabHost == null) {
            return;
        }
        if (stockData != null && stockData.category == 28) {
            tabHost.setCurrentTab(currentTabIndex);
            tabHost.setVisibility(View.VISIBLE);
            tabHost.setData(stockData);
        } else {
            tabHost.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // These actions are handled in onLocalBroadcastReceived().
        registerLocalReceiver("ACTION_INDEX_SETTING_CHANGED", "ACTION_USER_RIGHT_CHANGED", "ACTION_L2_KICK_OFF");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onResumeTabs();
    }

    @Override
    public void onDetach() {
        // Drops the references taken from the activity in onAttach(), so none are held once the
        // fragment is detached.
        hisMinuteView = null;
        pageListener = null;
        super.onDetach();
    }

    public void scrollToSizeChangeView() {
        // Does nothing unless isAdded() returns true.
        if (!isAdded()) {
            return;
        }
        UPNestedScrollLayout nestedScrollLayout = this.nestedScrollLayout;
        if (nestedScrollLayout == null || this.sizeChangeContainer == null) {
            return;
        }
        View container = this.sizeChangeContainer;
        // For example, a container top of 120 inside parents at 40 and 300 below the scroll layout
        // gives a target of 460. The walk also stops at a null or non-ViewGroup parent.
        int top = container.getTop();
        // 逐级累加父布局偏移，直到滚动容器
        for (ViewParent parent = container.getParent(); parent != nestedScrollLayout && parent != null && parent instanceof ViewGroup; parent = parent.getParent()) {
            top += ((ViewGroup) parent).getTop();
        }
        this.nestedScrollLayout.smoothScrollTo(top);
    }

    @Override
    public void loadData(int code) {
        // Code 1 publishes the held quote, applies any deferred rebuild and starts the detail
        // fetch. Code 2 enables Toggleable views and restarts both fetches. Any other code does
        // nothing.
        if (code == 1) {
            if (pageListener != null) {
                pageListener.onDataChanged(stockData);
            }
            updateTabHost();
            // Rebuild deferred by onLocalBroadcastReceived() while the page was inactive.
            if (needsRefresh) {
                setupDataController(rootView);
                setupIndicatorHelper(rootView);
                needsRefresh = false;
            }
            requestStockDetail();
            // dataController is created in initView(), so this path expects the view to be set up.
            dataController.refreshSelectedTab();
            if (indicatorHelper != null) {
                indicatorHelper.suspendUpdates();
            }
        } else if (code == 2) {
            for (View view : subViews) {
                if (view instanceof Toggleable) {
                    ((Toggleable) view).setEnabled(true);
                }
            }
            // Cancelling first resets relatedRequested. The direct requestRelatedStocks() call
            // then uses the quote held now, and once it sends, the detail response skips its own
            // related fetch.
            cancelDetailRequest();
            cancelRelatedRequests();
            requestStockDetail();
            requestRelatedStocks();
            dataController.onHide();
            if (indicatorHelper != null) {
                indicatorHelper.applyCurrentState();
            }
            onResumeTabs();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "data", the key onCreate reads back.
        outState.putParcelable("data", stockData);
    }

    @Override
    public Bundle onSaveState() {
        // Null before initView() has created the controller.
        return dataController != null ? dataController.saveState() : null;
    }

    @Override
    public int getLayoutId() {
        // isIndexMode is set in onCreate, so the layout choice is valid only after that has run.
        return isIndexMode ? ResourceIds.stockInfoIndexLayout : ResourceIds.stockInfoLayout;
    }

    @Override
    public void onStopped() {
        // Cancels tags 1, 2 and 3 and resets relatedRequested, so the next load starts related
        // fetching afresh.
        cancelDetailRequest();
        cancelRelatedRequests();
        dataController.onDetach();
        if (indicatorHelper != null) {
            indicatorHelper.resumeUpdates();
        }
        if (indicatorHelper != null) {
            indicatorHelper.pauseCurrent();
        }
    }

    @Override
    public void onTabChanged(int tabIndex) {
        // Tab 0 shows the invest logic view; any other index shows the detail placeholder instead.
        // Each branch records a usage count under its own event key.
        currentTabIndex = tabIndex;
        if (tabIndex == 0) {
            investLogicView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            TeachAnalytics.trackCount("tstcxqy06");
        } else {
            investLogicView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            TeachAnalytics.trackCount("tstcxqy05");
        }
    }

    @Override
    public void initView(View view) {
        // The quote is re-copied through StockDataUtils first, so the child fragment and every
        // view below start from the same object.
        rootView = view;
        Context context = getContext();
        stockData = StockDataUtils.copyStockWithDetail(context, stockData);
        dataRequester = new QuoteRequester(context);
        refreshView = view.findViewById(IdRes.pullToRefreshView);
        // Only a pull-to-refresh nested layout yields a scroll target; otherwise
        // nestedScrollLayout stays null and both scroll helpers return without scrolling.
        if(refreshView instanceof UPPullToRefreshNestedScrollLayout) {
            nestedScrollLayout = ((UPPullToRefreshNestedScrollLayout) refreshView).getRefreshableView();
        }
        quoteFragment = new HandicapFragment();
        quoteFragment.setStockData(stockData);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(IdRes.handicapContainer, quoteFragment);
        transaction.commit();
        // Index mode wires only the left and right buttons, whose clicks go to pageListener; the
        // rest is built only for the full layout.
        if (isIndexMode) {
            view.findViewById(IdRes.indexLeftButton).setOnClickListener(this);
            view.findViewById(IdRes.indexRightButton).setOnClickListener(this);
        } else {
            relatedStockView = view.findViewById(IdRes.relatedStockView);
            sizeChangeContainer = view.findViewById(IdRes.stockTrendContainer);
            flipperView = view.findViewById(IdRes.stockFlipperView);
            flipperView.setActionListener(new MarketStockFlipperView.ActionListener() {
                @Override
                public void showMessage(String text) {
                    scrollToTabByName(getContext(), text);
                }

                @Override
                public void onLoaded() {
                }
            });

            MarketSizeChangeConstraintLayout parent = view.findViewById(IdRes.sizeChangeLayout);
            // The scroll runs only while the activity's history minute view is visible. It is
            // posted to the flipper view's queue, so it runs after the current size callback
            // instead of inside it.
            parent.setSizeChangeListener(new MarketSizeChangeConstraintLayout.SizeChangeListener() {
                @Override
                public void onSizeChanged(int width, int height) {
                    if (hisMinuteView != null && hisMinuteView.isVisible()) {
                        flipperView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToSizeChangeView();
                            }
                        });
                    }
                }
            });
            tabHost = view.findViewById(IdRes.stockTabHost);
            tabHost.setTabTexts(new String[]{getString(InfoStrings.investLogicTabTitle), getString(InfoStrings.detailTabTitle)});
            tabHost.setCallback(this);
            investLogicView = view.findViewById(IdRes.investLogicView);
            investLogicView.setData(stockData);
            // This order is the order in which sub-views are visited for DataSink, Toggleable,
            // Consumer and LifecycleObserver handling.
            subViews.add(view.findViewById(IdRes.stockDataView));
            subViews.add(investLogicView);
            subViews.add(flipperView);
            placeholderView = view.findViewById(IdRes.detailTabContent);
            // The trend toggle exists only when SecretConfig.hideStockName is set. Its icon and
            // the trend container both follow the stored AppConfig flag.
            if (SecretConfig.hideStockName) {
                privacyToggle = view.findViewById(IdRes.trendToggleButton);
                privacyToggle.setOnClickListener(this);
                privacyToggle.setVisibility(View.VISIBLE);
                boolean isPrivacyMode = AppConfig.isHideStockTrendView(view.getContext());
                privacyToggle.setImageResource(isPrivacyMode ? ImageIds.trendHiddenIcon : ImageIds.trendShownIcon);
                sizeChangeContainer.setVisibility(isPrivacyMode ? View.GONE : View.VISIBLE);
            }
        }

        // In index mode subViews is empty, so this loop does nothing.
        for (View view1 : subViews) {
            if (view1 instanceof Consumer) {
                ((Consumer) view1).accept(this);
            }
            if (view1 instanceof LifecycleObserver) {
                getLifecycle().addObserver((LifecycleObserver) view1);
            }
        }
        bindRefreshView(refreshView);
        // Controllers are built last, after the sub-views and the refresh view are bound.
        setupDataController(view);
        setupIndicatorHelper(view);
    }

    @Override
    public void onResumeTabs() {
        if (indicatorHelper != null) {
            indicatorHelper.refreshCurrent();
        }
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        // An index setting change only notifies the current controller. A rights or L2 kick-off
        // change rebuilds both controllers at once in the foreground; otherwise it sets
        // needsRefresh for loadData(1).
        if ("ACTION_INDEX_SETTING_CHANGED".equals(intent.getAction())) {
            if (dataController != null) {
                dataController.onShow();
            }
        } else if ("ACTION_USER_RIGHT_CHANGED".equals(intent.getAction()) || "ACTION_L2_KICK_OFF".equals(intent.getAction())) {
            if (isInForeground()) {
                setupDataController(rootView);
                setupIndicatorHelper(rootView);
            } else {
                needsRefresh = true;
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (indicatorHelper != null) {
            indicatorHelper.disableCurrentLoad();
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Kept so that a controller built later by setupDataController() also receives this state.
        this.savedState = savedState;
        if (dataController != null) {
            dataController.restoreState(savedState);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.indexLeftButton) {
            if (pageListener != null) {
                pageListener.onLeftButtonClick();
            }
        } else if (viewId == IdRes.indexRightButton) {
            if (pageListener != null) {
                pageListener.onRightButtonClick();
            }
        } else if (viewId == IdRes.trendToggleButton) {
            // The value returned by setHideStockTrendView, not the requested one, drives the icon,
            // the container and the hint, so all three follow what AppConfig holds.
            boolean isPrivacyMode = AppConfig.isHideStockTrendView(v.getContext());
            boolean newState = !isPrivacyMode;
            newState = AppConfig.setHideStockTrendView(v.getContext(), newState);
            privacyToggle.setImageResource(newState ? ImageIds.trendHiddenIcon : ImageIds.trendShownIcon);
            sizeChangeContainer.setVisibility(newState ? View.GONE : View.VISIBLE);
            dataController.setHintVisible(newState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each reference is taken only if the host activity provides it; otherwise the field stays
        // null and its uses are skipped.
        if (context instanceof MarketStockActivity) {
            hisMinuteView = ((MarketStockActivity) context).getHisMinuteView();
        }
        if (context instanceof StockPageListener) {
            pageListener = (StockPageListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle wins; otherwise the "data" entry of getArguments() replaces the quote
        // whenever getArguments() is non-null.
        if (savedInstanceState != null) {
            stockData = savedInstanceState.getParcelable("data");
        } else {
            if (getArguments() != null) {
                stockData = (StockQuote) getArguments().getParcelable("data");
            }
        }
        // Decides the layout that getLayoutId() returns and whether initView() builds the
        // full-page views.
        isIndexMode = MarketFormatter.isLandscapeActivity(getContext());
    }
}
