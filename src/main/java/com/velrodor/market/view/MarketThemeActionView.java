/*
 * Shows a plot of quote items fetched over the network and swaps between the plot, a placeholder
 * (no data or load failed) and a loading view; tapping a plotted item opens a bottom-sheet detail
 * dialog. The owner set through setLifeCycle gates every response, which is dropped while the
 * owner reports invalid. onStop issues the load and onStart cancels request id 0. On success the
 * stored list is replaced, the plot refreshed, any open dialog pointed at the fresh matching item,
 * and a MarketThemeBiddingView owner hidden when the list is empty. setFragment must run before
 * any tap, since the dialog is shown on that fragment's child fragment manager.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.StockDetailFragment;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 题材异动图
 *
 */
public class MarketThemeActionView extends FrameLayout implements LifecycleOwner, MarketThemeActionPlotView.ItemClickListener {
    private RequestManager requestClient;
    private MarketThemeActionPlotView plotView;
    private View placeholderView;
    private View loadingView;
    private ImageView placeholderImage;
    private TextView placeholderText;
    private Validatable lifeCycle;

    /**
     * Last successful result. It survives failed loads, so a failure after earlier data keeps the
     * old plot instead of showing the error placeholder.
     */
    private List<QuoteItem> items = new ArrayList<>();

    private BaseRefreshFragment fragment;
    /**
     * Non-null only while the detail dialog is open; the dismiss listener clears it, so
     * syncDialogSelection does nothing once the dialog is closed.
     */
    private StockDetailFragment themeDialog;

    public MarketThemeActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every request here uses id 0, so cancelRequest(0) targets exactly the load that loadData
        // starts.
        requestClient = new RequestManager(context, 15 * 1000);

        LayoutInflater.from(context).inflate(ResourceIds.market_theme_action_view, this);
        plotView = (MarketThemeActionPlotView) findViewById(IdRes.theme_action_plot);
        placeholderView = findViewById(IdRes.theme_action_empty);
        loadingView = findViewById(IdRes.theme_action_loading);
        // Registering this view routes plot taps to onItemClick.
        plotView.setItemClickListener(this);

        placeholderImage = (ImageView) placeholderView.findViewById(IdRes.empty_image);
        placeholderText = (TextView) placeholderView.findViewById(IdRes.empty_text);
    }

    public void setFragment(BaseRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public void onStart() {
        // MarketThemeBiddingView.start calls this on every page before a tab switch, so a load
        // still pending on the page being left is cancelled.
        cancelRequest();
    }

    @Override
    public void onStop() {
        // The owner calls onStop only on the visible page, so only that page fetches.
        loadData();
    }

    private void showLoadError() {
        plotView.setVisibility(GONE);
        placeholderView.setVisibility(VISIBLE);
        placeholderImage.setImageResource(ImageIds.empty_data);
        placeholderText.setText(InfoStrings.theme_action_load_failed);
        loadingView.setVisibility(GONE);
    }

    private void showPlotView() {
        plotView.setVisibility(VISIBLE);
        placeholderView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    private void showNoDataState() {
        plotView.setVisibility(GONE);
        placeholderView.setVisibility(VISIBLE);
        placeholderImage.setImageResource(ImageIds.empty_data);
        placeholderText.setText(InfoStrings.theme_action_no_data);
        loadingView.setVisibility(GONE);
    }

    private void showThemeDialog(QuoteItem item) {
        // Each tap builds a new dialog; fragment must already be set or the show call below fails.
        themeDialog = new StockDetailFragment();
        themeDialog.setStockData(item);
        themeDialog.setDismissListener(new BaseBottomDialogFragment.BottomDismissListener() {
            @Override
            public void onDismiss(BaseBottomDialogFragment fragment) {
                themeDialog = null;
            }
        });
        themeDialog.show(fragment.getChildFragmentManager(), "theme_action_dialog");
    }

    /**
     * After a refresh, finds the item whose market and code match the stock the dialog shows and
     * hands it the new object so its values update; if several items match, the last one wins.
     */
    private void syncDialogSelection() {
        if (themeDialog != null) {
            StockInfo2 info = themeDialog.getStockData();
            if (info != null) {
                for (QuoteItem item : items) {
                    if (item != null && item.market == info.market && TextUtils.equals(item.code, info.code)) {
                        themeDialog.setStockData(item);
                    }
                }
            }
        }
    }

    private void loadData() {
        QuoteRequest request = new QuoteRequest();
        request.setQuoteType(19);
        request.setPageIndex(0);
        requestClient.requestType17(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext rc) {
                // lifeCycle must be set before a response arrives; results that come while the
                // owner is not in the foreground are ignored and the views keep their state.
                if (!lifeCycle.isValid()) {
                    return;
                }

                if (rc.isSuccess()) {
                    // Clearing first means a successful but null or empty result leaves items
                    // empty, which leads to the no-data placeholder rather than stale points.
                    items.clear();
                    List<QuoteItem> result = rc.getList();
                    if (result != null && !result.isEmpty()) {
                        items.addAll(result);
                    }
                    plotView.setData(items);

                    if (items.isEmpty()) {
                        showNoDataState();
                    } else {
                        showPlotView();
                    }
                    syncDialogSelection();

                    // Only when the owner is the bidding container: the whole container disappears
                    // when there is nothing to plot and reappears once data arrives.
                    if (lifeCycle instanceof MarketThemeBiddingView) {
                        ((MarketThemeBiddingView) lifeCycle).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // A failed load keeps any earlier plot on screen; the error placeholder shows
                    // only when nothing has loaded yet.
                    if (items.isEmpty()) {
                        showLoadError();
                    }
                }
            }
        });
    }

    private void cancelRequest() {
        requestClient.cancelRequest(0);
    }

    @Override
    public void onItemClick(View view, QuoteItem item) {
        if (item != null) {
            showThemeDialog(item);
        }
    }
}
