/*
 * Shows one of nine web pages for the current stock in a web view, chosen by an integer page type
 * that also picks the title from string resources. Both loadData and onShow funnel into
 * loadTargetUrl. It builds the URL from the inherited quoteData (code, market, name) and, for type
 * 3, the signed-in user. It loads only when the base class reports load state 0 or 3, or when
 * forceLoad is set, and then clears forceLoad. The page type is kept in the arguments Bundle so
 * onCreate can restore it after recreation.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.chart.MarketCodeUtil;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.market.R;

public class H5WebFragment extends BaseWebViewFragment {

    /**
     * Values 1 to 9 each have a title and a URL; any other value gives a null title and loads
     * nothing.
     */
    private int pageType;
    /**
     * Set only by onShow for page type 8, so the next loadTargetUrl pass skips the load-state
     * check once.
     */
    private boolean forceLoad = false;

    /**
     * pageType is kept in a field and in the arguments Bundle, so it survives recreation.
     */
    public static H5WebFragment newInstance(int pageType) {
        H5WebFragment fragment = new H5WebFragment();
        fragment.pageType = pageType;
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps whatever newInstance
            // stored.
            pageType = getArguments().getInt("pageType", pageType);
        }
    }

    @Override
    public void loadData(int loadType) {
        // Load types 0 and 1 take the same path; any other value loads nothing.
        if (loadType == 0) {
            loadTargetUrl();
        } else if (loadType == 1) {
            loadTargetUrl();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(false);
    }

    @Override
    public String getTitle(Context context) {
        // Any page type outside 1 to 9 falls through to the null return below.
        if (pageType == 1) {
            return context.getString(R.string.market_h5_title_big_deal);
        } else if (pageType == 2) {
            return context.getString(R.string.market_h5_title_all_holding);
        } else if (pageType == 3) {
            return context.getString(R.string.market_h5_title_smart);
        } else if (pageType == 4) {
            return context.getString(R.string.market_h5_title_org_traders);
        } else if (pageType == 5) {
            return context.getString(R.string.market_h5_title_leader);
        } else if (pageType == 6) {
            return context.getString(R.string.market_h5_title_block_deal);
        } else if (pageType == 7) {
            return context.getString(R.string.market_h5_title_zhiku);
        } else if (pageType == 8) {
            return context.getString(R.string.market_h5_title_zst);
        } else if (pageType == 9) {
            return context.getString(R.string.market_h5_title_presale);
        }
        return null;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onShow() {
        // Only page type 8 reacts. The flag is set before the foreground check, so when the page
        // is not in the foreground the flag stays set and the next loadTargetUrl call reloads
        // regardless of load state.
        if (pageType == 8) {
            forceLoad = true;
            if (isInForeground()) {
                loadTargetUrl();
            }
        }
    }

    private void loadTargetUrl() {
        int loadState = getLoadState();
        // Only (re)load in load states 0 and 3, unless a reload was forced
        if (loadState == 0 || loadState == 3 || forceLoad) {
            String targetUrl = null;
            // Types 1 to 6 need quoteData; when it is null targetUrl stays null and nothing loads,
            // yet forceLoad is still cleared below.
            if (pageType == 1) {
                if (quoteData != null) {
                    // Code and the numeric market code from MarketCodeUtil are sent as query
                    // parameters.
                    targetUrl = Uri.parse("https://lhdj.stockapp.example/lhb/ggxq").buildUpon()
                            .appendQueryParameter("sGPCode", quoteData.code)
                            .appendQueryParameter("iMarket", String.valueOf(MarketCodeUtil.toMarketCode(quoteData.market))).toString();
                }
            } else if (pageType == 2) {
                if (quoteData != null) {
                    // Code, market code and, if not empty, the name become separate path segments;
                    // appendPath encodes each segment, so a name with spaces or slashes stays one
                    // segment.
                    Uri.Builder builder = Uri.parse("https://i.stockapp.example/ggcg/detail").buildUpon()
                            .appendPath(quoteData.code)
                            .appendPath(String.valueOf(MarketCodeUtil.toMarketCode(quoteData.market)));
                    if (!TextUtils.isEmpty(quoteData.name)) {
                        builder.appendPath(quoteData.name);
                    }
                    targetUrl = builder.toString();
                }
            } else if (pageType == 3) {
                if (quoteData != null) {
                    // With no signed-in user, uid and token are sent as empty strings rather than
                    // left out.
                    String uid = "";
                    String sessionKey = "";
                    UserInfo2 userInfo = UserManager.getUserInfo(getContext());
                    if (userInfo != null) {
                        uid = userInfo.getUid();
                        // Only the first element of the array from getUidTokenAndSign is used.
                        sessionKey = userInfo.getUidTokenAndSign()[0];
                    }
                    // Unlike the other types, the market goes out as quoteData.market itself, not
                    // through MarketCodeUtil.
                    targetUrl = Uri.parse("https://ntgai.stockapp.example/single/stock/h5").buildUpon()
                            .appendQueryParameter("sGPCode", quoteData.code)
                            .appendQueryParameter("iMarket", String.valueOf(quoteData.market))
                            .appendQueryParameter("stockName", quoteData.name)
                            .appendQueryParameter("sUid", uid)
                            .appendQueryParameter("token", sessionKey).toString();
                }
            } else if (pageType == 4) {
                if (quoteData != null) {
                    targetUrl = Uri.parse("https://i.stockapp.example/yjbx/stockDetail").buildUpon()
                            .appendQueryParameter("code", quoteData.code)
                            .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(quoteData.market)))
                            .appendQueryParameter("name", quoteData.name).toString();
                }
            } else if (pageType == 5) {
                if (quoteData != null) {
                    targetUrl = Uri.parse("https://i.stockapp.example/zlcc/stockdetail").buildUpon()
                            .appendQueryParameter("stkCode", quoteData.code)
                            .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(quoteData.market)))
                            .appendQueryParameter("codeName", quoteData.name).toString();
                }
            } else if (pageType == 6) {
                if (quoteData != null) {
                    // One path segment joins "0", the market code and the stock code, so market
                    // code 1 with code "000001" gives "01000001".
                    targetUrl = Uri.parse("https://i.stockapp.example/dzjy/tradedetail").buildUpon()
                            .appendPath("0" + MarketCodeUtil.toMarketCode(quoteData.market) + quoteData.code).toString();
                }
            } else if (pageType == 7) {
                // Type 7 does not depend on the quote, so it loads even when quoteData is null.
                targetUrl = DefaultValues.fallbackUrl;
            } else if (pageType == 8) {
                targetUrl = "https://ntgpspro.stockapp.example/index.html";
            } else if (pageType == 9) {
                targetUrl = "https://nnfp.stockapp.example/pmsl";
            }
            // A null or empty URL, for example from a missing quote, skips the load.
            if (!TextUtils.isEmpty(targetUrl)) {
                loadUrl(targetUrl);
            }
            // Cleared even when nothing was loaded, so a forced reload is spent by this pass.
            forceLoad = false;
        }
    }
}
