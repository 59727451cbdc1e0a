/*
 * Loads a stock's web page into the WebView of BaseWebViewFragment, with the page chosen by type
 * and by the stock's market and category. type comes from the arguments bundle: newInstance sets
 * it there and the overridden setArguments copies it into the field. loadStockUrl builds the URL
 * and loads it only when the page is in load state 0 or 3, or when forceLoad is set. The title and
 * the edge-swipe touch handling also depend on type.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.webview.EdgeSwipeTouchHandler;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.quoteui.R;

/**
 * 个股详细信息Fragment
 */
public class StockWebFragment extends BaseWebViewFragment {
    private static final String ARG_TYPE = "type";
    // 类型
    private int type;
    /**
     * When true, loadStockUrl loads the page whatever the current load state.
     */
    private boolean forceLoad = false;

    public StockWebFragment() {
    }

    /**
     * Does nothing without quote data; for a combination of type and market that has no URL, url
     * stays null and nothing is loaded.
     */
    private void loadStockUrl() {
        StockInfo2 curStock = quoteData;
        if (curStock == null) {
            return;
        }
        int loadStatus = getLoadState();
        // Load states other than 0 and 3 skip the load, so repeated loadData calls do not reload a
        // page that is already loading or loaded.
        if ((loadStatus != 0) && (loadStatus != 3) && !forceLoad) {
            return;
        }

        // 类型1的页面需要带上用户信息
        String url = null;
        if (type == 1) {
            UserInfo2 user = UserManager.getUserInfo(getContext());
            // With no logged-in user, sUid and token are sent as empty strings, so the page is
            // still requested.
            String userId = "";
            String token = "";
            if (user != null) {
                userId = user.getUid();
                token = user.getUidTokenAndSign()[0];
            }
            url = Uri.parse("https://ia.quotes.example/single/stock/h5").buildUpon()
                    .appendQueryParameter("sGPCode", curStock.code).appendQueryParameter("iMarket", String.valueOf(curStock.market))
                    .appendQueryParameter("sUid", userId).appendQueryParameter("token", token).toString();
        } else if (type == 2) {
            // Market 2 and markets where isStatusThirteenToFifteen is true use a path named after
            // the code plus ".html"; category 8 uses the bare code as the path; every other stock
            // uses market and code as query parameters.
            if (curStock.market == 2) {
                url = Uri.parse("https://f.quotes.example/hk/mobile").buildUpon().appendPath(curStock.code + ".html").toString();
            } else if (QuoteColorUtil.isStatusThirteenToFifteen(curStock.market)) {
                url = Uri.parse("https://f.quotes.example/us/mobile").buildUpon().appendPath(curStock.code + ".html").toString();
            } else if (curStock.category == 8) {
                url = Uri.parse("https://theme.quotes.example/mobile").buildUpon().appendPath(curStock.code).toString();
            } else {
                url = Uri.parse("https://dc.quotedata.example/newf10/mobile").buildUpon()
                        .appendQueryParameter("market", String.valueOf(curStock.market)).appendQueryParameter("code", curStock.code).toString();
            }
        } else if (type == 3) {
            // Type 3 has a page only for these two market groups; for any other market no URL is
            // built.
            if (curStock.market == 2) {
                url = Uri.parse("https://f.quotes.example/hk/finace/mobile").buildUpon().appendPath(curStock.code + ".html").toString();
            } else if (QuoteColorUtil.isStatusThirteenToFifteen(curStock.market)) {
                url = Uri.parse("https://f.quotes.example/us/finace/mobile").buildUpon().appendPath(curStock.code + ".html").toString();
            }
        } else if (type == 4) {
            url = Uri.parse("https://interact.quotes.example").buildUpon().appendPath(curStock.code + ".html").toString();
        }
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * 根据类型返回实例对象
     *
     * @param type      类型
     * @param quoteData 行情数据
     * @return 返回详情Fragment对象
     */
    public static StockWebFragment newInstance(int type, StockQuote quoteData) {
        StockWebFragment f = new StockWebFragment();
        // setArguments also sets type.
        Bundle args = new Bundle();
        // Routing type through the bundle keeps it in the fragment arguments, and setArguments
        // fills the field from them.
        args.putInt(ARG_TYPE, type);
        f.setArguments(args);
        f.setQuoteData(quoteData);
        return f;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // The current field value is the default, so a bundle without the key leaves type as
            // it was.
            type = args.getInt(ARG_TYPE, type);
        }
    }

    @Override
    public void loadData(int loadType) {
        // Load types 0 and 1 always try to load; type 2 loads only while the page is visible. In
        // each case the load-state check in loadStockUrl still applies.
        if (loadType == 0) {
            loadStockUrl();
        } else if (loadType == 1) {
            loadStockUrl();
        } else if (loadType == 2 && isPageVisible()) {
            loadStockUrl();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullRefreshEnabled(true);
        // Turns on pull-to-refresh and sets the WebView cache mode to 1 once the base view exists.
        setCacheMode(1);
    }


    @Override
    public void initWebView() {
        super.initWebView();
        setNestedScrollEnabled(true);
        // Only type 2 pages get EdgeSwipeTouchHandler, and only when the fragment is still
        // attached to a Context.
        if (type == 2) {
            Context context = getContext();
            if (context != null) {
                setTouchHandler(new EdgeSwipeTouchHandler(context));
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        // For types 1 and 2, the index title is chosen when both isStatusZeroOrOne(market) and
        // isStatusOneTwoThreeFour(category) are true.
        if (type == 1) {
            if (quoteData != null && QuoteColorUtil.isStatusZeroOrOne(quoteData.market) && QuoteColorUtil.isStatusOneTwoThreeFour(quoteData.category)) {
                return context.getString(R.string.market_stock_index_web_title);
            }
            return context.getString(R.string.market_stock_web_title);
        } else if (type == 2) {
            if (quoteData != null) {
                if (QuoteColorUtil.isStatusZeroOrOne(quoteData.market) && QuoteColorUtil.isStatusOneTwoThreeFour(quoteData.category)) {
                    return context.getString(R.string.market_stock_index_f10_title);
                } else if (quoteData.market == 2 || QuoteColorUtil.isStatusThirteenToFifteen(quoteData.market)) {
                    return context.getString(R.string.market_stock_profile_title);
                }
            }

            return context.getString(R.string.market_stock_f10_title);
        } else if (type == 3) {
            return context.getString(R.string.market_stock_finance_title);
        } else if (type == 4) {
            return context.getString(R.string.market_stock_interact_title);
        }
        // A type outside 1 to 4 has no title and returns null.
        return null;
    }

    @Override
    public void onStopped() {
    }

    /**
     * 得到类型
     *
     * @return 返回类型
     */
    public int getType() {
        return type;
    }
}
