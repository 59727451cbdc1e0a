/*
 * Shows a ranking screen for one theme, hosted in a ThemeRankFragment. onCreate reads the theme
 * code, name, date and column from the launching URI's query parameters, or from intent extras
 * when there is no URI, and closes at once if no code was found. A missing name is looked up
 * before the fragment is created. Toolbar taps go through onClick: search opens a reusable dialog
 * whose picks launch a new ranking screen, and share captures the fragment's scroll layout.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.region.SearchFragment2;
import com.velrodor.stocklist.ThemeRankFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.sdk.share.ShareCallbacks;

public class MarketThemeRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looks in the block tree first and falls back to KLineApi stock info for market 1; returns
     * null when neither source has a non-empty name.
     */
    private String resolveThemeName(String code) {
        BlockNode<StockSearchItem> blockNode = BlockManager.getBlock(this, code);
        if (blockNode != null && blockNode.data != null && !TextUtils.isEmpty(blockNode.data.name)) {
            return blockNode.data.name;
        }
        StockInfo stockInfo = KLineApi.getStockInfo(this, 1, code);
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.name)) {
            return stockInfo.name;
        }
        return null;
    }

    /**
     * Stays 0 unless a date is supplied; it is passed to the fragment as is.
     */
    private int date;
    /**
     * Default column, replaced only by a digit-only "column" URI parameter, so "5" gives 5 while
     * "-3" leaves 4.
     */
    private int column = 4;
    /**
     * Null until onCreate finds a code; onCreate finishes without a layout if it is still null.
     */
    private StockQuote theme;

    private ThemeRankFragment rankFragment;
    private SearchFragment2 searchDialog;

    /**
     * The same timestamp goes into both the shared path and the share info, so they match.
     */
    private void share(View nestedScrollLayout) {
        long time = System.currentTimeMillis();
        ShareCallbacks.share(this, 1, ScreenshotShareUtil.buildShareInfo(this, theme.name + " \u677f\u5757\u6295\u8d44\u673a\u4f1a\uff0c\u9644\u8be6\u7ec6\u4e2a\u80a1\u540d\u5355~\uff01", AppRouter.buildThemeSinglePath(this, theme.name, theme.market, theme.code, time), time, nestedScrollLayout), new ShareCallbacks.ShareCallback() {

            @Override
            public void onComplete(int channel) {
                // The callback can arrive after the screen is gone, so toasts are shown only while
                // the activity is alive.
                if (!destroyed) {
                    ToastUtil.makeText(MarketThemeRankActivity.this, InfoStrings.shareSuccess, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int channel) {
                if (!destroyed) {
                    // A failure is reported as a network error when no network is available, and
                    // as a plain failure otherwise.
                    if (!ShareCallbacks.isNetworkAvailable(MarketThemeRankActivity.this)) {
                        ToastUtil.makeText(MarketThemeRankActivity.this, InfoStrings.shareNetworkError, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(MarketThemeRankActivity.this, InfoStrings.shareFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel(int channel) {
                // ignore
            }
        });
    }

    private void showSearch() {
        // The dialog and its listener are built on first use and reused on later taps.
        if (searchDialog == null) {
            searchDialog = new SearchFragment2();
            searchDialog.setItemListener(new SearchFragment2.ItemListener() {
                @Override
                public void onThemeSelected(StockQuote themeQuote) {
                    if (themeQuote != null) {
                        // Each pick opens a new ranking screen with date 0, so the current
                        // screen's date is not carried over.
                        AppRouter.openThemeRank(MarketThemeRankActivity.this, themeQuote.code, themeQuote.name, 0);
                    }
                }

                @Override
                public void onResultSelected(BlockNode<StockSearchItem> node) {
                    StockSearchItem item = node.data;
                    if (item != null) {
                        AppRouter.openThemeRank(MarketThemeRankActivity.this, item.code, item.name, 0);
                    }
                }
            });
        }
        searchDialog.show(getSupportFragmentManager(), "theme_rank_search");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.themeRankBack) {
            finish();
        } else if (id == IdRes.themeRankHelp) {
            UrlSchemeUtils.startUrl(this, "https://cdn.helpdesk.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=17895");
        } else if (id == IdRes.themeRankSearch) {
            showSearch();
        } else if (id == IdRes.themeRankWheel) {
            AppRouter.openThemeWheel(this);
        } else if (id == IdRes.themeRankShare) {
            // Sharing does nothing until the fragment exists and has its scroll layout, because
            // that layout is the view captured for the screenshot.
            if (rankFragment != null) {
                UPNestedScrollLayout nestedScrollLayout = rankFragment.getNestedScrollLayout();
                if (nestedScrollLayout != null && theme != null) {
                    share(nestedScrollLayout);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // When a URI is present, only its query parameters are read and the extras are
            // ignored.
            Uri uri = intent.getData();
            if (uri != null) {
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    theme = new StockQuote(1, code);
                    theme.name = uri.getQueryParameter("name");
                }
                String dateStr = uri.getQueryParameter("date");
                // A non-numeric date such as "today" is skipped and date stays 0.
                if (!TextUtils.isEmpty(dateStr) && TextUtils.isDigitsOnly(dateStr)) {
                    date = Integer.parseInt(dateStr);
                }
                String columnStr = uri.getQueryParameter("column");
                if (!TextUtils.isEmpty(columnStr) && TextUtils.isDigitsOnly(columnStr) && !columnStr.equals("-1")) {
                    column = Integer.parseInt(columnStr);
                }
            } else {
                // The extras path has no column value, so column keeps its default of 4.
                String code = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    theme = new StockQuote(1, code);
                    theme.name = intent.getStringExtra("name");
                }
                date = intent.getIntExtra("date", 0);
            }
        }

        // This check runs before setContentView, so a screen with no theme closes without
        // inflating any views.
        if (theme == null) {
            finish();
            return;
        }
        setStatusBarColor(ContextCompat.getColor(this, ColorIds.themeRankStatusBar));
        setContentView(ResourceIds.activityMarketThemeRank);
        findViewById(IdRes.themeRankBack).setOnClickListener(this);
        findViewById(IdRes.themeRankHelp).setOnClickListener(this);
        findViewById(IdRes.themeRankSearch).setOnClickListener(this);
        findViewById(IdRes.themeRankWheel).setOnClickListener(this);
        findViewById(IdRes.themeRankShare).setOnClickListener(this);
        
        // A name that is empty or the literal text "null" is resolved again, and it can still end
        // up null if no lookup finds it.
        if (TextUtils.isEmpty(theme.name) || "null".equals(theme.name)) {
            theme.name = resolveThemeName(theme.code);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment keeps the reference used later by share, and the theme is passed after its
        // name has been settled.
        rankFragment = ThemeRankFragment.newInstance(theme, date, column, true);
        transaction.replace(IdRes.themeRankContainer, rankFragment);
        transaction.commit();
    }
}
