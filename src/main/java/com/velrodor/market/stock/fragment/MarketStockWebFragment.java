/*
 * Shows one of four web pages for a market item, picked by a type that newInstance sets. The type
 * and the market data decide both the tab title and the URL. startRefreshData builds the URL and
 * loads it only when the data is present and the load state is 0 or 3. onHiddenChanged calls it
 * again each time the fragment becomes visible.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseWebFragment;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

public class MarketStockWebFragment extends MarketBaseWebFragment {
    /**
     * Values accepted by newInstance. Any other value gives a null title and loads no URL.
     */
    public static final int WEB_TYPE_DSX = 1;
    public static final int WEB_TYPE_F10 = 2;
    public static final int WEB_TYPE_FINANCE = 3;
    public static final int WEB_TYPE_QA = 4;

    private int mWebType;

    /**
     * The type and data are set straight on the fields, not through fragment arguments.
     */
    public static MarketStockWebFragment newInstance(int webType, UPMarketData data) {
        MarketStockWebFragment fragment = new MarketStockWebFragment();
        fragment.mWebType = webType;
        fragment.mData = data;
        return fragment;
    }

    public int getWebType() {
        return mWebType;
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mWebType == WEB_TYPE_DSX) {
            return context.getString(R.string.up_market_stock_factor_tab_dsx);
        } else if (mWebType == WEB_TYPE_F10) {
            // Set code 2 and US markets get the gs title. For these same markets, startRefreshData
            // picks the hk and us page paths.
            if (mData != null && (mData.setCode == 2 || StockUtils.isUSMarket(mData.setCode))) {
                return context.getString(R.string.up_market_stock_factor_tab_gs);
            }
            return context.getString(R.string.up_market_stock_factor_tab_f10);
        } else if (mWebType == WEB_TYPE_FINANCE) {
            return context.getString(R.string.up_market_stock_factor_tab_cw);
        } else if (mWebType == WEB_TYPE_QA) {
            return context.getString(R.string.up_market_stock_factor_tab_qa);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(true);
        setErrorViewType(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The reason value is not read by startRefreshData. The load-state check decides
            // whether anything loads.
            startRefreshData(1);
        }
    }

    @Override
    public void startRefreshData(int reason) {
        if (mData == null) {
            return;
        }
        // Only load states 0 and 3 allow a new load. Any other state returns before a URL is
        // built.
        if (getLoadState() != 0 && getLoadState() != 3) {
            return;
        }

        String url = null;
        if (mWebType == WEB_TYPE_DSX) {
            // With no logged-in user, the empty uid and token are still sent as query parameters.
            String uid = "";
            String token = "";
            UPUser user = UserApi.getUser(getContext());
            if (user != null) {
                uid = user.getUid();
                String[] tokenAndSign = user.getUidTokenAndSign();
                // Only the first element of the token-and-sign array is used.
                token = tokenAndSign[0];
            }

            // appendQueryParameter encodes each value, so names and codes with spaces or symbols
            // are safe to pass in the query.
            url = Uri.parse("https://ia.stockapp.example/single/stock/h5").buildUpon()
                    .appendQueryParameter("sGPCode", mData.code)
                    .appendQueryParameter("iMarket", String.valueOf(mData.setCode))
                    .appendQueryParameter("stockName", mData.name)
                    .appendQueryParameter("sUid", uid)
                    .appendQueryParameter("token", token)
                    .toString();

        } else if (mWebType == WEB_TYPE_F10) {
            // Set code 2 is checked before the US test, and category 8 is reached only when
            // neither matches.
            if (mData.setCode == 2) {
                url = Uri.parse("https://f.stockapp.example/hk/mobile").buildUpon().appendPath(mData.code + ".html").toString();
            } else if (StockUtils.isUSMarket(mData.setCode)) {
                url = Uri.parse("https://f.stockapp.example/us/mobile").buildUpon().appendPath(mData.code + ".html").toString();
            } else if (mData.category == 8) {
                // Category 8 (a theme) uses the bare code as the path, without ".html".
                url = Uri.parse("https://theme.stockapp.example/mobile").buildUpon().appendPath(mData.code).toString();
            } else {
                url = Uri.parse("https://f.stockapp.example/mobile").buildUpon().appendPath(mData.code + ".html").toString();
            }
        } else if (mWebType == WEB_TYPE_FINANCE) {
            // Only set code 2 and US markets have a finance page. Other markets leave url null,
            // and nothing loads.
            if (mData.setCode == 2) {
                url = Uri.parse("https://f.stockapp.example/hk/finace/mobile").buildUpon().appendPath(mData.code + ".html").toString();
            } else if (StockUtils.isUSMarket(mData.setCode)) {
                url = Uri.parse("https://f.stockapp.example/us/finace/mobile").buildUpon().appendPath(mData.code + ".html").toString();
            }
        } else if (mWebType == WEB_TYPE_QA) {
            url = Uri.parse("https://interact.stockapp.example").buildUpon().appendPath(mData.code + ".html").toString();
        }
        // A null url means no page exists for this type and market, so loadUrl is not called.
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    public void stopRefreshData() {

    }
}
