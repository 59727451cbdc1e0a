/*
 * Shows one stock's data pages as tabs backed by a view pager. onCreate first reads the set code,
 * code, LGT flag and date from the launching Intent through parseIntent, and finishes with a toast
 * if they are unusable. Otherwise it builds the fragment array, registers each fragment under its
 * title and calls requestStockInfo. That request's callback, unless destroyed is set, passes the
 * first returned quote to showStockInfo. showStockInfo replaces stockQuote, sets the title and
 * pushes the quote into the fragments.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.market.stock.StockInfoFragment;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.common.widget.UPCommonViewPager;
import com.velrodor.market.stock.detail.H5WebFragment;
import com.velrodor.market.stock.detail.StockCapitalFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

/**
 * 行情中心个股数据Activity
 *
 */
public class MarketStockDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private UPTabLayout tabLayout;
    private UPCommonViewPager viewPager;

    /**
     * Starts true, so it is false only from the end of a successful onCreate until onDestroy; the
     * quote callback checks it before touching any view.
     */
    private boolean destroyed = true;

    /**
     * Built once in onCreate; its order is the tab order, and showStockInfo walks it again to
     * deliver the quote.
     */
    private Fragment[] fragments;

    /**
     * Holds the request parameters parsed from the Intent until a successful response replaces it
     * with the server's quote.
     */
    private StockQuote stockQuote;
    /**
     * Date extra from the Intent, 0 when absent; it is only handed to StockCapitalFragment.
     */
    private int date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a non-negative set code and a non-empty code there is nothing to request, so the
        // activity finishes before inflating its layout; stockQuote is null here and the rest of
        // onCreate must not run.
        if (!parseIntent()) {
            ToastUtil.makeText(this, InfoStrings.market_param_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(ResourceIds.market_stock_data_activity);

        destroyed = false;

        findViewById(IdRes.market_stock_data_back).setOnClickListener(this);

        titleView = findViewById(IdRes.market_stock_data_title);
        tabLayout = findViewById(IdRes.market_stock_data_tab_layout);
        viewPager = findViewById(IdRes.market_stock_data_view_pager);

        // With the LGT flag set, a capital fragment fed with date comes first and there are seven
        // tabs; otherwise only web pages 1 to 6 are shown, so the page at index 0 differs between
        // the two cases.
        if (stockQuote.isLGT) {
            fragments = new Fragment[] {
                    StockCapitalFragment.newInstance(date),
                    H5WebFragment.newInstance(1),
                    H5WebFragment.newInstance(2),
                    H5WebFragment.newInstance(3),
                    H5WebFragment.newInstance(4),
                    H5WebFragment.newInstance(5),
                    H5WebFragment.newInstance(6),
            };
        } else {
            fragments = new Fragment[] {
                    H5WebFragment.newInstance(1),
                    H5WebFragment.newInstance(2),
                    H5WebFragment.newInstance(3),
                    H5WebFragment.newInstance(4),
                    H5WebFragment.newInstance(5),
                    H5WebFragment.newInstance(6),
            };
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0, size = fragments.length; i < size; i++) {
            Fragment fragment = fragments[i];
            String title = null;
            // Only these two base types supply titles; any other fragment is added with a null
            // title.
            if (fragment instanceof BaseRefreshFragment) {
                title = ((BaseRefreshFragment) fragment).getTitle(this);
            } else if (fragment instanceof BaseWebViewFragment) {
                title = ((BaseWebViewFragment) fragment).getTitle(this);
            }
            adapter.addFragment(title, fragment);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setScrollEnable(false);

        // Sent last, after fragments exists, because the response handler walks fragments.
        requestStockInfo();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a response that arrives afterwards is dropped.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.market_stock_data_back) {
            finish();
        }
    }

    /**
     * Returns true only when the setCode extra is at least 0 (a missing extra reads as -1) and
     * code is non-empty; a null Intent gives false. date is stored even on failure. Example:
     * setCode 0 with code present builds a quote whose isLGT defaults to false, while setCode 2
     * with an empty code returns false.
     */
    private boolean parseIntent() {
        boolean ret = false;
        Intent intent = getIntent();
        int setCode = intent == null ? -1 : intent.getIntExtra("setCode", -1);
        String code = intent == null ? null : intent.getStringExtra("code");
        boolean isLGT = intent != null && intent.getBooleanExtra("isLGT", false);
        date = intent == null ? 0 : intent.getIntExtra("date", 0);
        if (setCode >= 0 && !TextUtils.isEmpty(code)) {
            stockQuote = new StockQuote();
            stockQuote.setCode = setCode;
            stockQuote.code = code;
            stockQuote.isLGT = isLGT;
            ret = true;
        }
        return ret;
    }

    private void requestStockInfo() {
        QuoteRequest request = new QuoteRequest(stockQuote.setCode, stockQuote.code);
        request.setSimpleData(true);
        KLineApi.requestQuote(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Ignores responses after onDestroy so the views of a finished activity are never
                // updated.
                if (destroyed) {
                    return;
                }
                // A failed response or an empty result is ignored silently, leaving the title and
                // fragments unchanged.
                if (dataSet.isSuccess()) {
                    StockQuote quote = dataSet.getFirstIndex();
                    if (quote != null) {
                        showStockInfo(quote);
                    }
                }
            }
        });
    }

    private void showStockInfo(StockQuote stockQuote) {
        // Replaces the quote built from the Intent, so later reads of stockQuote see the server
        // data.
        this.stockQuote = stockQuote;
        // An empty name is shown as "--" inside the title format.
        titleView.setText(getString(InfoStrings.market_stock_data_title_format, TextUtils.isEmpty(stockQuote.name) ? "--" : stockQuote.name));

        // Fragments of neither type receive no quote.
        for (Fragment fragment : fragments) {
            if (fragment instanceof StockInfoFragment) {
                ((StockInfoFragment) fragment).setStockData(stockQuote);
            } else if (fragment instanceof BaseWebViewFragment) {
                ((BaseWebViewFragment) fragment).setQuoteData(stockQuote);
            }
        }
    }
}
