/*
 * Shows a theme's persona: a title, a list of at most ten related entries, a summary tip with a
 * "more" link, and a products view. onIntentReceived reads the theme from the intent's "data"
 * extra and must come before onStart, since each loader returns early while themeInfo is null.
 * onStart sets active and launches each loader not yet marked done; all three callbacks drop
 * results while inactive, and personaLoaded and productsLoaded keep a finished load from running
 * again on a later onStart. The list area switches among list, empty, network-error and loading
 * states, and the error state's button retries the persona load.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.chart.ChartApi;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.widget.UPAdapterListView2;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.activity.MarketFakeShareActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.EventListAdapter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 题材画像
 *
 */
public class MarketThemePersonaView extends FrameLayout implements ReceiverCallback, View.OnClickListener {
    private TextView titleView;
    private UPAdapterListView2 listView;
    private UPEmptyView emptyView;
    private View loadingView;
    private TextView relatedView;
    private View moreView;
    private MarketMainProductsView productsView;

    private EventListAdapter adapter;
    /**
     * Set only when the hosting context is MarketFakeShareActivity; otherwise the adapter never
     * receives one.
     */
    private FragmentManager fragmentManager;

    private StockQuote themeInfo;
    private List<Stock2> personas = new ArrayList<>();
    /**
     * Set only after a successful persona response, so failed or dropped loads are retried on the
     * next onStart.
     */
    private boolean personaLoaded = false;
    /**
     * Set only when products data arrives as root; the summary request is tied to this flag too.
     */
    private boolean productsLoaded = false;
    /**
     * True between onStart and onStop; every async callback checks it before touching views.
     */
    private boolean active = false;

    public MarketThemePersonaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemePersonaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ResourceIds.market_theme_persona_view, this);
        titleView = (TextView) findViewById(IdRes.theme_persona_title);
        listView = (UPAdapterListView2) findViewById(IdRes.theme_persona_list);
        emptyView = (UPEmptyView) findViewById(IdRes.theme_persona_empty);
        loadingView = findViewById(IdRes.theme_persona_loading);
        adapter = new EventListAdapter();
        listView.setAdapter(adapter);

        moreView = findViewById(IdRes.theme_persona_more);
        relatedView = (TextView) findViewById(IdRes.theme_persona_tips);
        productsView = (MarketMainProductsView) findViewById(IdRes.theme_persona_products);

        moreView.setOnClickListener(this);
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        if (context instanceof MarketFakeShareActivity) {
            // The adapter receives the fragment manager only in this case.
            fragmentManager = ((MarketFakeShareActivity) context).getSupportFragmentManager();
            adapter.setFragmentManager(fragmentManager);
        }

        themeInfo = intent.getParcelableExtra("data");
        if (themeInfo != null) {
            // A missing name is looked up locally; if that also gives nothing, the title falls
            // back to "--".
            if (TextUtils.isEmpty(themeInfo.name)) {
                themeInfo.name = queryThemeName(context, themeInfo.market, themeInfo.code);
            }
            String title = TextUtils.isEmpty(themeInfo.name) ? "--" : themeInfo.name;
            titleView.setText(title + "的题材画像");

            adapter.setStock(themeInfo);
        }
    }

    @Override
    public void onStart() {
        active = true;

        if (!personaLoaded) {
            loadPersonas();
        }

        if (!productsLoaded) {
            // The summary is requested again on each onStart until products load, even if an
            // earlier summary already succeeded.
            loadSummary();
            loadProducts();
        }
    }

    @Override
    public void onStop() {
        active = false;
    }

    private String queryThemeName(Context context, int market, String code) {
        StockInfo2 info = KLineApi.queryStockInfo(context, market, code);
        // Returns null for a missing record or an empty name, so the caller shows "--".
        return (info != null && !TextUtils.isEmpty(info.name)) ? info.name : null;
    }

    private void loadPersonas() {
        if (themeInfo == null) {
            return;
        }

        QuoteRequest request = new QuoteRequest(themeInfo.market, themeInfo.code);
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet mds) {
                // A result that arrives while stopped is discarded without setting personaLoaded,
                // so the next onStart requests it again.
                if (!active) {
                    return;
                }

                if (mds.isSuccess()) {
                    // Cleared first so a successful but empty response leads to the empty state.
                    personas.clear();
                    List<Stock2> datas = mds.getExtLines();
                    if (datas != null && !datas.isEmpty()) {
                        for (Stock2 item : datas) {
                            // 过滤概念中本身是概念的
                            if (item != null && item.sections != null && !item.sections.isEmpty()) {
                                for (Stock2.Section sec : item.sections) {
                                    // Entries without sections are skipped. In each section with
                                    // more than one item, the first item whose code equals the
                                    // entry's own code is removed and the rest reversed: for entry
                                    // T, section [A, T, B] becomes [A, B], then [B, A]. Sections
                                    // with one item stay unchanged.
                                    if (sec != null && sec.items != null && sec.items.size() > 1) {
                                        Iterator<Stock2.QuoteItem> iter = sec.items.iterator();
                                        while (iter.hasNext()) {
                                            Stock2.QuoteItem quoteItem = iter.next();
                                            if (TextUtils.equals(item.code, quoteItem.code)) {
                                                iter.remove();
                                                break;
                                            }
                                        }
                                        Collections.reverse(sec.items);
                                    }
                                }
                                personas.add(item);
                            }
                        }
                    }
                    // Caps the list at ten entries: twelve kept entries become the first ten.
                    if (personas.size() > 10) {
                        personas = personas.subList(0, 10);
                    }
                    adapter.setItems(personas);

                    if (personas.isEmpty()) {
                        showEmpty();
                    } else {
                        showList();
                    }

                    personaLoaded = true;
                } else {
                    // A failure shows the network error only when no list is on screen; earlier
                    // data stays visible.
                    if (personas.isEmpty()) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void loadProducts() {
        if (themeInfo == null) {
            return;
        }
        // Only root chart data is applied; any other result leaves productsLoaded false, so
        // products and summary are requested again on the next onStart.
        ChartApi.queryChart(getContext(), themeInfo.market, themeInfo.code, new ChartCallback() {
            @Override
            public void onResult(ChartData data) {
                if (!active) {
                    return;
                }

                if (data.isRoot()) {
                    productsView.setData(data.getLevel(), data.getOverlays());
                    productsLoaded = true;
                }
            }
        });
    }

    private void loadSummary() {
        if (themeInfo == null) {
            return;
        }

        List<StockQuote> stocks = new ArrayList<>();
        stocks.add(new StockQuote(themeInfo.market, themeInfo.code));
        // Queries a single stock, the current theme, and reads only the first returned entry's
        // detail URL and summary.
        SpecialThemeApi.queryStocks(getContext(), null, stocks, new int[] { 7 }, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if (!active) {
                    return;
                }

                if (result.isSuccess()) {
                    List<ThemeStock> stocks = result.getStockList();

                    String tips = null;
                    String url = null;

                    if (stocks != null && !stocks.isEmpty()) {
                        ThemeStock item = stocks.get(0);
                        if (item != null) {
                            url = item.detailUrl;
                            tips = !TextUtils.isEmpty(item.summary) ? item.summary : null;
                        }
                    }

                    // The URL is kept in the view's tag for onClick; the link is hidden when no
                    // URL came back.
                    if (TextUtils.isEmpty(url)) {
                        moreView.setVisibility(GONE);
                    } else {
                        moreView.setTag(url);
                        moreView.setVisibility(VISIBLE);
                    }

                    // The tip text is shown only when the summary is non-empty.
                    if (TextUtils.isEmpty(tips)) {
                        relatedView.setVisibility(GONE);
                    } else {
                        relatedView.setText(tips);
                        relatedView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    private void showList() {
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    private void showEmpty() {
        listView.setVisibility(GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(GONE);
    }

    private void showNetworkError() {
        listView.setVisibility(GONE);
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getContext().getString(InfoStrings.network_error_tip), null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry shows the loading view and reloads personas; that result is still
                // dropped if the view has stopped meanwhile.
                showLoading();
                loadPersonas();
            }
        });
        loadingView.setVisibility(GONE);
    }

    private void showLoading() {
        listView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.theme_persona_more) {
            // Reads the URL stored by loadSummary; an empty tag opens nothing.
            String url = (String) view.getTag();
            if (!TextUtils.isEmpty(url)) {
                UrlSchemeUtils.startUrl(getContext(), url);
            }
        }
    }
}
