/*
 * Builds the child fragments for one quote, chosen by its set code and category, hands a copy of
 * them to a MarketFragmentTabHost, and keeps the tab headers, the selected fragment and the quote
 * data in step. bindStockFragments must run before any other instance method: it fills fragments,
 * turns a pending target into a remembered position, registers this object with the host and
 * builds the tab views. Everything after that finds its fragment through the host's current tab
 * index. The static selectedTabs array keeps the last tab per layout slot (factorTabPos) across
 * instances, so binding the same kind of quote again reopens that tab. A tab change from the host
 * goes through onTabChanged, which stores the position, restyles the headers, pushes the quote to
 * the new fragment and records an analytics count.
 */
package com.velrodor.market.stock.signal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.StockChangeListener;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.webview.WebViewPageFragment;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.stock.detail.CoinInfoFragment;
import com.velrodor.market.stock.detail.FinanceRankFragment;
import com.velrodor.market.stock.detail.StockDetailTabFragment;
import com.velrodor.market.stock.detail.StockEmbedFragment;
import com.velrodor.market.stock.detail.StockHighlightFragment;
import com.velrodor.market.stock.detail.StockInfoFragment;
import com.velrodor.market.stock.detail.StockNewsFragment;
import com.velrodor.market.stock.detail.StockNewsFragment2;
import com.velrodor.market.stock.detail.StockNoticeFragment;
import com.velrodor.market.stock.detail.StockOverviewFragment;
import com.velrodor.market.stock.detail.StockRankFragment2;
import com.velrodor.market.stock.detail.StockTabFragment;
import com.velrodor.market.stock.detail.StockWebFragment;
import com.velrodor.market.stock.detail.ThemeStockFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public final class StockTabPresenter implements MarketFragmentTabHost.OnTabChangedListener {
    // Last selected tab for each tab layout, shared across instances.
    private static int[] selectedTabs = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    // Tab requested from outside; consumed on the next bind.
    private static String pendingTarget = null;

    private final Context context;
    private final Fragment parentFragment;
    private MarketFragmentTabHost tabHost;
    private Fragment[] fragments;
    private StockQuote stockInfo;
    /**
     * Chooses which selectedTabs slot this layout reads and writes; bindStockFragments sets it
     * together with the fragment list.
     */
    private int factorTabPos = 0;
    private boolean updatesPaused = false;

    /**
     * Takes effect only at the next bindStockFragments; a string that applyPendingTarget does not
     * recognise is dropped without any effect.
     */
    public static void setPendingTarget(String target) {
        pendingTarget = target;
    }

    public StockTabPresenter(Fragment fragment) {
        parentFragment = fragment;
        context = fragment.getContext();
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * The position is stored in this layout's slot before the switch, so the next bind of a quote
     * with the same layout reopens it.
     */
    private void recordTabChange(int pos) {
        selectedTabs[factorTabPos] = pos;
        Log.e("========", "doTabChanged: -------------- " + pos + "  posAtGlobalFactorTab " + factorTabPos);
        selectTab(pos);
    }

    /**
     * Fragment order matches tab order because the host receives a copy of this same array in the
     * same order; tabHost is null until bindStockFragments has run.
     */
    private Fragment currentFragment() {
        return fragments[tabHost.getCurrentTab()];
    }

    /**
     * A shallow copy: the host gets its own array but the same fragment objects, so a change to
     * the host's array cannot reorder this one.
     */
    private Fragment[] copyFragments() {
        Fragment[] src = fragments;
        Fragment[] copy = new Fragment[src.length];
        System.arraycopy(src, 0, copy, 0, src.length);
        return copy;
    }

    /**
     * Builds one header view per fragment, titled by getTitle for the two base fragment types and
     * "--" for any other type, then selects the remembered tab.
     */
    private void initTabHost() {
        int count = fragments.length;
        View[] tabViews = new View[count];
        for (int i = 0; i < fragments.length; i++) {
            UPDotBadgeView tab = (UPDotBadgeView) LayoutInflater.from(context)
                    .inflate(ResourceIds.stockTabItem, null);
            TextView textView = tab.findViewById(IdRes.tabTitle);
            Fragment f = fragments[i];
            if (f instanceof BaseRefreshFragment) {
                textView.setText(((BaseRefreshFragment) f).getTitle(context));
            } else if (f instanceof BaseWebViewFragment) {
                textView.setText(((BaseWebViewFragment) f).getTitle(context));
            } else {
                textView.setText("--");
            }
            // Only a two-tab layout gets side margins on its indicator; the value comes from the
            // tabIndicatorMargin dimension.
            if (fragments.length == 2) {
                int margin = context.getResources().getDimensionPixelSize(DrawableIds.tabIndicatorMargin);
                View indicator = tab.findViewById(IdRes.tabIndicator);
                ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).leftMargin = margin;
                ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).rightMargin = margin;
            }
            tabViews[i] = tab;
            if (f instanceof StockHighlightFragment) {
                tab.setNodeId("02");
            }
        }
        // Seven or more tabs use the scrollable layout. Example: the layout with highlight, rank,
        // two web tabs, the tab fragment, notice and news2 has 7 fragments (8 with the type-4 web
        // tab), so it scrolls; the two-tab layouts use setTabs.
        if (count > 6) {
            tabHost.setScrollableTabs(tabViews, 6, DisplayUtils.getScreenWidth(context));
        } else {
            tabHost.setTabs(tabViews);
        }
        Log.e("========", "initTabHost: ---------  posAtGlobalFactorTab " + factorTabPos
                + "   " + selectedTabs[factorTabPos]);
        // A remembered position outside this layout's tab count falls back to the first tab,
        // because the position is used directly as an index.
        int remembered = selectedTabs[factorTabPos];
        selectTab(remembered < count ? remembered : 0);
    }

    /**
     * Only the current fragment is updated. BaseWebViewFragment is tested first, so a fragment of
     * both types gets only setQuoteData; a fragment of neither type gets nothing.
     */
    private void syncStockInfo() {
        Fragment f = currentFragment();
        if (f instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) f).setQuoteData(stockInfo);
        } else if (f instanceof StockChangeListener) {
            ((StockChangeListener) f).onStockChanged(stockInfo);
        }
    }

    /**
     * Maps the target string to a fragment class, plus a web type for StockWebFragment, and writes
     * the matching index into this layout's slot. It must run after fragments is built and before
     * initTabHost reads the slot. Classes are compared exactly, so subclasses never match; the
     * loop does not stop early, so if several fragments match, the last one wins.
     */
    private void applyPendingTarget() {
        Class<?> target = null;
        int webWhat = 0;
        if (pendingTarget != null) {
            if ("alarm".equals(pendingTarget)) {
                target = StockTabFragment.class;
            } else if ("event".equals(pendingTarget)) {
                target = StockWebFragment.class;
                webWhat = 1;
            } else if ("dna".equals(pendingTarget)) {
                target = StockWebFragment.class;
                webWhat = 2;
            } else if ("handicap".equals(pendingTarget)) {
                target = StockRankFragment2.class;
            } else if ("znyz".equals(pendingTarget)) {
                target = StockHighlightFragment.class;
            } else if ("cfg".equals(pendingTarget)) {
                // With no quote the category counts as 0, so "cfg" resolves to StockEmbedFragment.
                target = (stockInfo != null ? stockInfo.category : 0) == 28
                        ? ThemeStockFragment.class
                        : StockEmbedFragment.class;
            }
        }
        // Cleared before the early return, so an unknown or unmatched target does not carry over
        // to a later bind.
        pendingTarget = null;
        if (target == null) {
            return;
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i].getClass() == target) {
                // Example: "dna" needs the web fragment of type 2; in the seven-tab layout that
                // fragment is at index 4, so slot 2 becomes 4.
                if (target == StockWebFragment.class) {
                    if (((StockWebFragment) fragments[i]).getType() == webWhat) {
                        selectedTabs[factorTabPos] = i;
                    }
                } else {
                    selectedTabs[factorTabPos] = i;
                }
            }
        }
    }

    /**
     * Order matters: syncStockInfo reads the host's current tab, so it has to come after
     * tabHost.selectTab, or the quote would go to the previously shown fragment.
     */
    public void selectTab(int pos) {
        updateTabStyles(pos);
        Log.e("========", "showFragment: ---------------- " + pos);
        tabHost.selectTab(pos);
        syncStockInfo();
    }

    /**
     * The first matching instanceof branch decides the key, so a subclass that matches an earlier
     * branch is counted there. A web fragment of type 3, and any fragment class not listed here,
     * records nothing.
     */
    private void reportTabEvent(int pos) {
        Fragment f = fragments[pos];
        if (f instanceof StockOverviewFragment) {
            TeachAnalytics.trackCount("zsxqy024");
        } else if (f instanceof StockRankFragment2) {
            TeachAnalytics.trackCount("ggxqy025");
        } else if (f instanceof StockTabFragment) {
            TeachAnalytics.trackCount("ggxqy026");
        } else if (f instanceof StockWebFragment) {
            int type = ((StockWebFragment) f).getType();
            if (type == 1) {
                TeachAnalytics.trackCount("ggxqy035");
            } else if (type == 2) {
                TeachAnalytics.trackCount("ggxqy042");
            } else if (type == 4) {
                TeachAnalytics.trackCount("ggxqy056");
            }
        } else if (f instanceof StockNoticeFragment) {
            TeachAnalytics.trackCount("ggxqy045");
        } else if (f instanceof StockNewsFragment2) {
            TeachAnalytics.trackCount("ggxqy054");
        } else if (f instanceof StockNewsFragment) {
            TeachAnalytics.trackCount("ggxqy055");
        } else if (f instanceof StockHighlightFragment) {
            TeachAnalytics.trackCount("ggxqy069");
        } else if (f instanceof WebViewPageFragment) {
            TeachAnalytics.trackCount("tstcxqy16");
        }
    }

    /**
     * Bolds and selects only the tab at pos; the indicator shows only when more than one tab
     * exists. A pos outside the tab range leaves every tab unselected.
     */
    private void updateTabStyles(int pos) {
        int count = tabHost.getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = tabHost.getTabView(i);
            TextView textView = tab.findViewById(IdRes.tabTitle);
            View indicator = tab.findViewById(IdRes.tabIndicator);
            if (i == pos) {
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            } else {
                textView.setSelected(false);
                textView.setTypeface(Typeface.DEFAULT);
                indicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabChanged(int pos) {
        // The position is recorded and the tab switched before the analytics count is sent.
        recordTabChange(pos);
        reportTabEvent(pos);
    }

    /**
     * Returns the first fragment whose title equals title, or -1 if none matches or no fragments
     * are bound; fragments of neither base type can never match.
     */
    public int indexOfTitle(Context ctx, String title) {
        if (fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] instanceof BaseRefreshFragment) {
                    if (TextUtils.equals(title,
                            ((BaseRefreshFragment) fragments[i]).getTitle(ctx))) {
                        return i;
                    }
                } else if (fragments[i] instanceof BaseWebViewFragment) {
                    if (TextUtils.equals(title,
                            ((BaseWebViewFragment) fragments[i]).getTitle(ctx))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Picks one layout and its slot from setCode (status) and category. Example: status 2 with
     * category other than 18 gives news, notice, web types 2 and 3, and news2 in slot 6. A status
     * that passes isStatusZeroOrOne with category 5 gives a single overview tab in slot 4.
     */
    public void bindStockFragments(View root, StockQuote quote) {
        stockInfo = quote;
        List<Fragment> list = new ArrayList<>();
        int status = stockInfo.setCode;
        // Set code 8 or category 18 takes the two-tab news and info layout in slot 5.
        if (status != 8 && stockInfo.category != 18) {
            if (QuoteColorUtil.isStatusZeroOrOne(status)) {
                int category = stockInfo.category;
                if (category == 5) {
                    list.add(new StockOverviewFragment());
                    factorTabPos = 4;
                } else if (QuoteColorUtil.isStatusSixToEight(category)) {
                    list.add(new StockEmbedFragment());
                    factorTabPos = 3;
                } else if (QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
                    list.add(new StockHighlightFragment());
                    list.add(new StockRankFragment2());
                    list.add(StockWebFragment.newInstance(1, stockInfo));
                    list.add(new StockTabFragment());
                    list.add(StockWebFragment.newInstance(2, stockInfo));
                    list.add(new StockNoticeFragment());
                    list.add(new StockNewsFragment2());
                    if (QuoteColorUtil.isStatusOneOrThreeOrNineteen(stockInfo.category)) {
                        list.add(StockWebFragment.newInstance(4, stockInfo));
                        factorTabPos = 1;
                    } else {
                        factorTabPos = 2;
                    }
                } else {
                    // A category that reaches this branch but is neither 19 nor 28 adds nothing
                    // and falls back to the single news tab below.
                    if (stockInfo.category == 19) {
                        list.add(new StockDetailTabFragment());
                        list.add(new StockNewsFragment());
                        factorTabPos = 8;
                    } else if (stockInfo.category == 28) {
                        list.add(new ThemeStockFragment());
                        list.add(new FinanceRankFragment());
                        factorTabPos = 11;
                    }
                }
            } else {
                if (status == 2) {
                    list.add(new StockNewsFragment());
                    list.add(new StockNoticeFragment());
                    list.add(StockWebFragment.newInstance(2, stockInfo));
                    list.add(StockWebFragment.newInstance(3, stockInfo));
                    list.add(new StockNewsFragment2());
                    factorTabPos = 6;
                } else if (QuoteColorUtil.isStatusThirteenToFifteen(status)) {
                    list.add(new StockNewsFragment());
                    list.add(StockWebFragment.newInstance(2, stockInfo));
                    factorTabPos = 7;
                } else if (status == 47) {
                    list.add(new StockNoticeFragment());
                    factorTabPos = 9;
                } else if (QuoteColorUtil.isStatusSeven(status)) {
                    if (QuoteColorUtil.isLimitUpOrDown(stockInfo.setCode, stockInfo.category)) {
                        list.add(new StockOverviewFragment());
                    } else {
                        list.add(new StockHighlightFragment());
                        list.add(new StockNoticeFragment());
                    }
                    factorTabPos = 10;
                }
            }
        } else {
            list.add(new StockNewsFragment());
            list.add(stockInfo.category == 18
                    ? new CoinInfoFragment() : new StockInfoFragment());
            factorTabPos = 5;
        }
        // Keeps the host from getting an empty tab set. Example: status 47 category 5 ends here...
        // only if no branch added a fragment; any such path gets one news tab in slot 0.
        if (list.isEmpty()) {
            list.add(new StockNewsFragment());
            factorTabPos = 0;
        }
        fragments = list.toArray(new Fragment[0]);
        // Must come before initTabHost, which reads the slot this may overwrite.
        applyPendingTarget();
        tabHost = root.findViewById(IdRes.tabHost);
        // The host attaches the fragments through the parent's child fragment manager into the
        // tabContent container.
        tabHost.initFragments(parentFragment.getChildFragmentManager(), IdRes.tabContent, copyFragments());
        tabHost.setOnTabChangedListener(this);
        initTabHost();
    }

    /**
     * Only BaseRefreshFragment gets onShow; web fragments are left unchanged.
     */
    public void refreshCurrent() {
        Fragment f = currentFragment();
        if (f instanceof BaseRefreshFragment) {
            ((BaseRefreshFragment) f).onShow();
        }
    }

    /**
     * Hides the current fragment, whichever of the two base types it has.
     */
    public void pauseCurrent() {
        Fragment f = currentFragment();
        if (f instanceof BaseRefreshFragment) {
            ((BaseRefreshFragment) f).onHide();
        } else if (f instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) f).onHide();
        }
    }

    /**
     * Asks the current fragment to load with argument 2; fragments of neither base type are
     * skipped.
     */
    public void applyCurrentState() {
        Fragment f = currentFragment();
        if (f instanceof BaseRefreshFragment) {
            ((BaseRefreshFragment) f).loadData(2);
        } else if (f instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) f).loadData(2);
        }
    }

    /**
     * Only BaseRefreshFragment is told it is no longer visible.
     */
    public void disableCurrentLoad() {
        Fragment f = currentFragment();
        if (f instanceof BaseRefreshFragment) {
            ((BaseRefreshFragment) f).onVisibleChanged(false);
        }
    }

    /**
     * The fragments array is kept, so a later bindStockFragments rebuilds the tabs from scratch.
     */
    public void clearTabs() {
        tabHost.clearTabs();
    }

    /**
     * Only the current fragment is updated now. Others receive stockInfo when selectTab selects
     * them.
     */
    public void updateStock(StockQuote quote) {
        stockInfo = quote;
        syncStockInfo();
    }

    public void suspendUpdates() {
        updatesPaused = true;
    }

    public void resumeUpdates() {
        updatesPaused = false;
    }
}
