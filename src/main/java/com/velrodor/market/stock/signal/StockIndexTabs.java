/*
 * Builds and drives the row of chart tabs inside a host fragment. bindView creates the tab pages,
 * attaches them to a MarketFragmentTabHost, inflates one tab view per page and selects the
 * remembered tab. Tab clicks come back through onTabChanged, which opens the period popup for the
 * last tab, routes away from a locked special tab, or switches pages. Tab choices live in static
 * fields shared by every instance. Chart events from the pages arrive through trendListener, which
 * opens index setting dialogs, counts analytics events and toggles the long-press overlay. Methods
 * that read tabHost or tabPages need bindView to have run first.
 */
package com.velrodor.market.stock.signal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.setting.IndexSettingDialog;
import com.velrodor.market.setting.IndexSettingDialog2;
import com.velrodor.market.setting.StockIndexSettingDialog;
import com.velrodor.market.stock.detail.StockTrendFragment;
import com.velrodor.market.stock.detail.StockTrendFragment2;
import com.velrodor.market.stock.menu.KlinePeriodPopup;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketStockTrendLongClickView;
import com.velrodor.resources.ArrayIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;

/**
 * 个股详情分时/K线/多周期等页面的管理者
 *
 */
public final class StockIndexTabs implements MarketFragmentTabHost.OnTabChangedListener, StockSignalPanel.PanelHost {
    /**
     * Host fragment; its child fragment manager holds both the tab pages and the setting dialogs.
     */
    private final Fragment fragment;
    private final Context context;
    /**
     * Set from MarketFormatter.isLandscapeActivity; it picks the dialog layout, the arrow icon on
     * the last tab and the height rule in adjustTrendHeight.
     */
    private final boolean isTablet;
    /**
     * Built with this object as its PanelHost; the dialogs and statistics below read the selected
     * index, codes and item lists from it.
     */
    private final StockSignalPanel trendController;
    /**
     * Passed to every page built in bindView, so chart events from any page arrive here.
     */
    private final TrendListener trendListener = new TrendListener() {
        @Override
        public void onIndexSettingClick(AbstractChartRenderer renderer, boolean isMainChart, int index) {
            // The dialog opens even when stockInfo is null; only the event counting below is
            // skipped. The category checks run in order, and only the first match is counted.
            showSettingDialog(renderer, isMainChart, index);
            if (stockInfo == null) {
                return;
            }
            if (QuoteColorUtil.isTypeZeroOneWithFive(stockInfo.setCode, stockInfo.category)) {
                TeachAnalytics.trackCount("zsxqy025");
            } else if (QuoteColorUtil.isStatusSixToEight(stockInfo.category)) {
                TeachAnalytics.trackCount("bkxqy023");
            } else if (QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
                TeachAnalytics.trackCount("ggxqy043");
            }
        }

        @Override
        public void onIndexNameClick(boolean isMainChart, int code) {
            showSettingDialog(null, isMainChart, code);
            // The panel's selected index is passed as the stockType that reportStatistic tests for
            // minute or K-line.
            reportStatistic(trendController.getSelectedIndex(), isMainChart, code);
        }

        @Override
        public void onLongClickUpdate(AbstractChartRenderer.DataItem item) {
            // The overlay is refreshed only while it is shown, so a hidden overlay is not updated
            // on every move.
            if (longClickView != null && longClickView.getVisibility() == View.VISIBLE) {
                longClickView.setData(item, stockInfo);
            }
        }

        @Override
        public void onHeightChanged(int height) {

        }

        @Override
        public void onPauseRequested() {
            // Only StockTrendFragment2 pages can pause rendering; other page types ignore the
            // request.
            BaseTabFragment curFragment = getFragment();
            if (curFragment instanceof StockTrendFragment2) {
                ((StockTrendFragment2) curFragment).pauseRender();
            }
        }

        @Override
        public void onLoginRequired(int marketType) {
            // With no signed-in user the login page opens; with a user, the bind page opens
            // instead.
            if (UserManager.getUser(context) == null) {
                AppRouter.openLogin(context);
            } else {
                AppRouter.openUserBind(context);
            }
        }

        @Override
        public void onChartClick() {

        }

        @Override
        public void onTrendStateChanged(int activeState) {
            // States 2 and 3 count as a long press; any other state hides the overlay. The refer
            // view visibility is updated before the overlay is shown.
            boolean isLongClick = (activeState == 2 || activeState == 3);
            if (longClickView != null) {
                if (isLongClick) {
                    longClickView.updateReferVisible();
                }
                longClickView.setVisibility(isLongClick ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onIndexDetailClick(int index) {
            // A non-empty url wins; otherwise the first usable auth account from authIds is
            // opened, with "" as the fallback. A null item, or one with neither field set, does
            // nothing.
            IndexDefinition.Item item = IndexConfigManager.getIndexItem(context, index);
            if (item != null) {
                if (!TextUtils.isEmpty(item.url)) {
                    UrlSchemeUtils.startUrl(context, item.url);
                } else if (item.authIds != null && item.authIds.length > 0) {
                    UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, item.authIds, ""));
                }
            }
        }
    };

    /**
     * Static, so the remembered tab outlives this instance and is shared by all of them. Slot 0
     * serves the six-page layout and slot 1 the seven-page layout, so each layout keeps its own
     * choice.
     */
    private static int[] tabSelections = new int[2];
    /**
     * Period chosen in the popup for the last tab, shared by all instances; -1 means none chosen
     * yet.
     */
    private static int subIndex = -1;
    /**
     * Set by setPendingTab and consumed once by the next bindView.
     */
    private static String sPendingTab;

    /**
     * Index into tabSelections; set to 1 in bindView when the extra page is added.
     */
    private int tabSlot = 0;
    /**
     * Index of the tab that needs authorization, or -1 when this layout has none.
     */
    private int specialTab = -1;
    /**
     * Period whose title the last tab shows now; it starts from the static subIndex and can fall
     * behind it when another instance changes the period.
     */
    private int displayedSubIndex = subIndex;
    private MarketFragmentTabHost tabHost;
    private String[] tabTitles;
    private BaseTabFragment[] tabPages;
    private ImageView newBadgeImageView;
    private View hintView;
    private MarketStockTrendLongClickView longClickView;
    /**
     * Index of the last ("more") tab: 5 in the six-page layout, 6 in the seven-page one.
     */
    private int lastTabIndex;
    private StockQuote stockInfo;
    /**
     * Created on first use in showSubMenu and reused afterwards.
     */
    private KlinePeriodPopup subMenuDialog;

    public StockIndexTabs(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached, since Fragment.getContext returns null otherwise.
        this.context = fragment.getContext();
        this.isTablet = MarketFormatter.isLandscapeActivity(context);
        this.trendController = new StockSignalPanel(context, this);
    }

    private boolean isLastTab(int index) {
        return index == lastTabIndex;
    }

    private boolean isSpecialTab(int index) {
        // The -1 check keeps index -1 from matching when there is no special tab.
        return specialTab != -1 && index == specialTab;
    }

    public void bindView(View rootView, StockQuote info) {
        // Set up in a fixed order: pages, tab host, overlay and hint views, then the panel, then
        // the pending tab, then the tab views.
        this.stockInfo = info;

        ArrayList<BaseTabFragment> fragments = new ArrayList<>();
        // Pages get types 1 to 7. Without the extra page the indices 0 to 5 hold types 1, 2, 3, 5,
        // 6 and 7. With it, type 4 sits at index 3, which becomes the special tab, and the last
        // index moves from 5 to 6.
        fragments.add(StockTrendFragment2.newInstance(1, trendListener));
        fragments.add(StockTrendFragment2.newInstance(2, trendListener));
        fragments.add(StockTrendFragment.newInstance(3, trendListener));

        if (info != null && QuoteColorUtil.isStatusOneOrThree(info.category)) {
            fragments.add(StockTrendFragment.newInstance(4, trendListener));
            tabSlot = 1;
            specialTab = 3;
        }

        fragments.add(StockTrendFragment.newInstance(5, trendListener));
        fragments.add(StockTrendFragment.newInstance(6, trendListener));
        fragments.add(StockTrendFragment.newInstance(7, trendListener));

        tabPages = fragments.toArray(new BaseTabFragment[0]);
        lastTabIndex = tabPages.length - 1;
        // Titles indexed by the popup period in showSubTitle, so the array must cover every period
        // the popup can return.
        tabTitles = context.getResources().getStringArray(ArrayIds.klinePeriodTitles);

        tabHost = rootView.findViewById(IdRes.trendTabHost);
        // The pages must be registered before the listener, since tab changes index into tabPages.
        tabHost.setupTabs(fragment.getChildFragmentManager(), IdRes.trendContent, tabPages);
        tabHost.setOnTabChangedListener(this);

        longClickView = rootView.findViewById(IdRes.trendLongClickView);
        // The overlay needs its refer view before the first long press calls updateReferVisible.
        longClickView.setReferView(rootView.findViewById(IdRes.trendReferView));

        hintView = rootView.findViewById(IdRes.trendHintView);
        adjustTrendHeight(rootView);

        updateHintVisibility(rootView, info);

        trendController.bind(rootView, info);

        // This must run before buildTabs, which selects tabSelections[tabSlot] and so picks up the
        // pending choice.
        applyPendingTab();
        buildTabs();
    }

    /**
     * Static, so the value applies to the next bindView of any instance. Only "minute", "day" and
     * "ztkline" are recognised; applyPendingTab drops anything else.
     */
    public static void setPendingTab(String tab) {
        sPendingTab = tab;
    }

    public void onShow() {
        // The panel learns the current page type before every page reloads.
        trendController.onCodeChanged(getCurrentTabType());
        onItemsChanged();
    }

    public void onHide() {
        // Only the current page is asked to load, with mode 2.
        BaseRefreshFragment fragment = getFragment();
        if (fragment != null) {
            fragment.loadData(2);
        }
    }

    public void onDetach() {

    }

    public void releaseTabs() {
        tabHost.release();
    }

    public void setStock(StockQuote info) {
        this.stockInfo = info;
        // Only the current page receives the new stock now; other pages get it when selectTab
        // later calls refreshTabContent.
        trendController.onStockChanged(info);
        refreshTabContent();
    }

    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Keys match those written by saveState; a page with no saved entry gets the null that
        // Bundle.getBundle returns for a missing key.
        for (int i = 0; i < tabPages.length; i++) {
            tabPages[i].setDisplayArguments(bundle.getBundle("key_" + i));
        }
    }

    public void setHintVisible(boolean visible) {
        if (SecretConfig.hideStockName && hintView != null) {
            // Inverted: visible=true hides the hint. Nothing happens unless
            // SecretConfig.hideStockName is set.
            hintView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    public void refreshSelectedTab() {
        // Refreshes in place when the shown tab is the remembered one. On the last tab the shown
        // period must also equal the shared subIndex. Example: this instance shows period 1 but
        // another instance chose 3, so switchTab runs and updateTabStyles retitles the tab with 3.
        int currentTab = tabHost.getCurrentTab();
        boolean isTabMatch = currentTab == tabSelections[tabSlot];
        boolean needRefresh = isLastTab(tabSelections[tabSlot])
                ? (isTabMatch && displayedSubIndex == subIndex)
                : isTabMatch;
        if (needRefresh) {
            refreshCurrentPage();
        } else {
            switchTab(tabSelections[tabSlot]);
        }
    }

    private void refreshCurrentPage() {
        BaseTabFragment curFragment = getFragment();
        // The period is applied before the panel is told the type, so getCurrentTabType already
        // reads the new market type.
        if (curFragment instanceof StockTrendFragment) {
            applyPeriod((StockTrendFragment) curFragment);
        }
        trendController.select(getCurrentTabType());
    }

    private void applyPendingTab() {
        if (sPendingTab != null) {
            // The mapping is minute to 0 and day to 2. ztkline maps to 3 only when tab 3 is the
            // special tab, so in the six-page layout it is ignored.
            if ("minute".equals(sPendingTab)) {
                tabSelections[tabSlot] = 0;
            } else if ("day".equals(sPendingTab)) {
                tabSelections[tabSlot] = 2;
            } else if ("ztkline".equals(sPendingTab) && isSpecialTab(3)) {
                tabSelections[tabSlot] = 3;
            }
        }
        // Cleared whether or not it matched, so a value is never applied twice.
        sPendingTab = null;
    }

    @Override
    public void onTabChanged(int index) {
        // Index 3 is counted on every click, whichever page sits there in this layout.
        if (index == 3) {
            TeachAnalytics.trackCount("ggxqy049");
        }
        if (isLastTab(index)) {
            // The last tab does not switch here; the choice in the popup switches it.
            showSubMenu();
        } else if (isSpecialTab(index) && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
            // Without any of the auth ids the tab stays unchanged and an external page opens
            // instead.
            AppRouter.openTqlqPage(context, "44");
        } else {
            switchTab(index);
        }
    }

    @Override
    public void onItemsChanged() {
        // Every page reloads, not only the visible one.
        for (BaseTabFragment page : tabPages) {
            if (page instanceof StockTrendFragment2) {
                ((StockTrendFragment2) page).refreshAll();
            } else if (page instanceof StockTrendFragment) {
                ((StockTrendFragment) page).reloadData();
            }
        }
    }

    @Override
    public BaseTabFragment getFragment() {
        // The tab host's current index maps straight into tabPages, so both must hold the same
        // order.
        return tabPages[tabHost.getCurrentTab()];
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < tabPages.length; i++) {
            // Pages that return null are left out, and restoreState later hands them null.
            Bundle pageBundle = tabPages[i].saveDisplayState();
            if (pageBundle != null) {
                bundle.putBundle("key_" + i, pageBundle);
            }
        }
        return bundle;
    }

    private void showSubTitle(int index) {
        // Recorded before the title changes, so refreshSelectedTab and applyPeriod read the shown
        // period.
        displayedSubIndex = index;
        // The view is always the last tab's view, whichever tab is current.
        View tabView = getCurrentTabView();
        ((TextView) tabView.findViewById(IdRes.tabTitle)).setText(index < 0 ? context.getString(InfoStrings.tabMore) : tabTitles[index]);
    }

    private void applyPeriod(StockTrendFragment fragment) {
        // Periods apply only while the last tab is shown; other pages keep their own market type.
        if (!isLastTab(tabHost.getCurrentTab())) {
            return;
        }
        // Shown periods 1 to 4 map to market types 8 to 11, and any other value, including -1 and
        // 0, maps to 7. Example: period 3 sets type 10.
        if (displayedSubIndex == 1) {
            fragment.setMarketType(8);
        } else if (displayedSubIndex == 2) {
            fragment.setMarketType(9);
        } else if (displayedSubIndex == 3) {
            fragment.setMarketType(10);
        } else if (displayedSubIndex == 4) {
            fragment.setMarketType(11);
        } else {
            fragment.setMarketType(7);
        }
    }

    private void selectTab(int index) {
        // Styles follow the remembered selection, not the index argument, so callers must store
        // the choice first, as switchTab does.
        updateTabStyles(tabSelections[tabSlot]);
        tabHost.showTab(index);
        refreshCurrentPage();
        refreshTabContent();
    }

    private void showSettingDialog(AbstractChartRenderer renderer, boolean isMainChart, int code) {
        // The dialog type depends on the chart: the main chart gets IndexSettingDialog for simple
        // index types and StockIndexSettingDialog otherwise; a secondary chart gets
        // IndexSettingDialog2, which also receives the raw code.
        int marketType = trendController.getSelectedIndex();
        int currentCode = trendController.getCode(isMainChart, code);

        BaseBottomDialogFragment dialog;
        if (isMainChart) {
            if (MarketTypeUtils.isSimpleIndexType(marketType)) {
                IndexSettingDialog indexDialog = new IndexSettingDialog();
                indexDialog.setupData(marketType, currentCode, trendController.getPrimaryItems(), isTablet);
                dialog = indexDialog;
            } else {
                StockIndexSettingDialog stockDialog = new StockIndexSettingDialog();
                stockDialog.setupData(stockInfo, marketType, currentCode, trendController.getPrimaryItems(), isTablet);
                dialog = stockDialog;
            }
        } else {
            IndexSettingDialog2 index2Dialog = new IndexSettingDialog2();
            index2Dialog.setup(marketType, code, currentCode, trendController.getSecondaryItems(), isTablet);
            dialog = index2Dialog;
        }
        dialog.show(fragment.getChildFragmentManager(), "index_list_dialog");
        // The renderer stays highlighted while its dialog is open and is cleared on dismiss. Name
        // clicks pass a null renderer, so nothing is highlighted.
        if (renderer != null) {
            dialog.setDismissListener(new BaseBottomDialogFragment.BottomDismissListener() {
                @Override
                public void onDismiss(BaseBottomDialogFragment fragment) {
                    renderer.setHighlighted(false);
                }
            });
            renderer.setHighlighted(true);
        }
    }

    private void showSubMenu() {
        // The popup and its listener are built once and reused.
        if (subMenuDialog == null) {
            subMenuDialog = new KlinePeriodPopup(context);
            subMenuDialog.setOnPeriodSelectedListener(new KlinePeriodPopup.OnPeriodSelectedListener() {
                @Override
                public void onPeriodSelected(int index) {
                    // The choice is stored in the shared subIndex and shown at once. If the last
                    // tab is already current it refreshes in place; otherwise switchTab moves to
                    // it, and the styling then shows the same period.
                    showSubTitle(subIndex = index);
                    if (isLastTab(tabHost.getCurrentTab())) {
                        refreshCurrentPage();
                        refreshTabContent();
                    } else {
                        switchTab(lastTabIndex);
                    }
                }
            });
        }
        // Anchored to the last tab view, with the shown period passed as the current choice.
        subMenuDialog.show(getCurrentTabView(), tabHost, displayedSubIndex, isTablet);
    }

    private void reportStatistic(int stockType, boolean isMainChart, int code) {
        // Events are chosen by category group, then minute or K-line type, then main chart or
        // secondary code 0 to 3. The first matching group wins; other codes, other types or
        // unmatched categories log nothing.
        if (stockInfo == null) {
            return;
        }
        if (QuoteColorUtil.isTypeZeroOneWithFive(stockInfo.setCode, stockInfo.category)) {
            if (MarketTypeUtils.isMinuteType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("zsxqy013");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("zsxqy014");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("zsxqy015");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("zsxqy016");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("zsxqy017");
                }
            } else if (MarketTypeUtils.isKLineType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("zsxqy018");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("zsxqy019");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("zsxqy020");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("zsxqy021");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("zsxqy022");
                }
            }
        } else if (QuoteColorUtil.isStatusSixToEight(stockInfo.category)) {
            if (MarketTypeUtils.isMinuteType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("bkxqy013");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("bkxqy014");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("bkxqy015");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("bkxqy016");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("bkxqy017");
                }
            } else if (MarketTypeUtils.isKLineType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("bkxqy018");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("bkxqy019");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("bkxqy020");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("bkxqy021");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("bkxqy022");
                }
            }
        } else if (QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            if (MarketTypeUtils.isMinuteType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("ggxqy015");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("ggxqy016");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("ggxqy017");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("ggxqy018");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("ggxqy019");
                }
            } else if (MarketTypeUtils.isKLineType(stockType)) {
                if (isMainChart) {
                    TeachAnalytics.trackCount("ggxqy020");
                } else if (code == 0) {
                    TeachAnalytics.trackCount("ggxqy021");
                } else if (code == 1) {
                    TeachAnalytics.trackCount("ggxqy022");
                } else if (code == 2) {
                    TeachAnalytics.trackCount("ggxqy023");
                } else if (code == 3) {
                    TeachAnalytics.trackCount("ggxqy024");
                }
            }
        }
    }

    private void refreshTabContent() {
        // Pushes stockInfo only to the visible page, whatever its type.
        BaseTabFragment curFragment = getFragment();
        if (curFragment instanceof StockTrendFragment2) {
            ((StockTrendFragment2) curFragment).onStockChanged(stockInfo);
        } else if (curFragment instanceof StockTrendFragment) {
            ((StockTrendFragment) curFragment).onStockChanged(stockInfo);
        }
    }

    private void updateTabStyles(int index) {
        for (int i = 0; i < tabHost.getTabCount(); ++i) {
            View view = tabHost.getTabView(i);
            TextView textView = view.findViewById(IdRes.tabTitle);
            View bottomView = view.findViewById(IdRes.tabIndicator);
            // Tab 3 always gets the smaller text, even in the six-page layout where it is not
            // special.
            if (i == 3) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
            if (i == index) {
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                textView.setTypeface(Typeface.DEFAULT);
                bottomView.setVisibility(View.GONE);
            }
        }
        // The last tab shows the shared period only while it is the selected tab; otherwise it
        // reverts to the "more" title.
        showSubTitle(isLastTab(index) ? subIndex : -1);
    }

    private void switchTab(int index) {
        // The choice is recorded in the shared slot before selecting, since selectTab styles from
        // that slot.
        tabSelections[tabSlot] = index;
        selectTab(index);
    }

    private int getCurrentTabType() {
        BaseTabFragment curFragment = getFragment();
        if (curFragment instanceof StockTrendFragment2) {
            return ((StockTrendFragment2) curFragment).getPageType();
        } else if (curFragment instanceof StockTrendFragment) {
            return ((StockTrendFragment) curFragment).getMarketType();
        }
        // -1 when the current page is neither page type.
        return -1;
    }

    private View getCurrentTabView() {
        // Always the last tab's view, used as the anchor and title holder for the period.
        return tabHost.getTabView(lastTabIndex);
    }

    private void updateHintVisibility(View rootView, StockQuote info) {
        // && binds tighter than ||, so the hint shows when the market check holds and the category
        // is neither 9 nor 17, or when isLimitUpOrDown holds. A null info hides it.
        if (info != null && (QuoteColorUtil.isStatusZeroOrOne(info.setCode) && info.category != 9 && info.category != 17 || QuoteColorUtil.isLimitUpOrDown(info.setCode, info.category))) {
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    private void buildTabs() {
        // Views are inflated with a null parent; the tab host attaches them in setTabViews.
        View[] tabViews = new View[tabPages.length];
        for (int i = 0; i < tabPages.length; ++i) {
            tabViews[i] = LayoutInflater.from(context).inflate(ResourceIds.tabItemLayout, null);
            TextView textView = tabViews[i].findViewById(IdRes.tabTitle);
            if (isSpecialTab(i)) {
                // The lock icon reflects authorization when the tabs are built and is not
                // refreshed afterwards.
                if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.tabLockedIcon, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ImageIds.tabUnlockedIcon, 0);
                }
            }
            if (isLastTab(i)) {
                // The last tab starts with the "more" title and arrow; updateTabStyles then
                // replaces the title with the chosen period.
                textView.setText(InfoStrings.tabMore);
                newBadgeImageView = tabViews[i].findViewById(IdRes.tabArrow);
                newBadgeImageView.setVisibility(View.VISIBLE);
                newBadgeImageView.setImageResource(isTablet ? ImageIds.tabMoreArrowLandscape : ImageIds.tabMoreArrow);
            } else {
                textView.setText(tabPages[i].getTitle(context));
            }
        }
        // The special tab gets weight 4 and the others weight 3. Example: seven tabs give 4 + 6*3
        // = 22, so the special tab takes 4/22 of the row.
        tabHost.setTabReadyListener(new MarketFragmentTabHost.TabReadyListener() {
            @Override
            public void onTabReady(int i, LinearLayout.LayoutParams params) {
                if (isSpecialTab(i)) {
                    params.weight = 4;
                } else {
                    params.weight = 3;
                }
            }
        });
        // Tab views must exist before selectTab, since updateTabStyles reads them.
        tabHost.setTabViews(tabViews);
        selectTab(tabSelections[tabSlot]);
    }

    private void adjustTrendHeight(View rootView) {
        // On a phone, only screens shorter than 1920 pixels get the fixed small height; taller
        // screens keep the layout height.
        final int screenHeight = DisplayUtils.getScreenHeight(context);
        if (!isTablet) {
            if (screenHeight < 1920)
                rootView.findViewById(IdRes.trendContent).getLayoutParams().height = context.getResources().getDimensionPixelSize(DrawableIds.trendSmallScreenHeight);
        } else {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            // In landscape the height is the shorter screen side minus the top and bottom offsets.
            // Example: a 1200 by 1920 screen gives 1200 minus both offsets.
            rootView.findViewById(IdRes.trendContent).getLayoutParams().height = Math.min(screenWidth, screenHeight) - context.getResources().getDimensionPixelSize(DrawableIds.trendTopOffset) - context.getResources().getDimensionPixelSize(DrawableIds.trendBottomOffset);
        }
    }

    /**
     * Joins the chart view's state, index click, chart action and long-press listener interfaces
     * with two more callbacks, so a page can report every chart event through one object.
     */
    public interface TrendListener extends UPMarketUIStockTrendView.TrendStateListener, UPMarketUIStockTrendView.IndexClickListener, UPMarketUIStockTrendView.ChartActionListener, UPMarketUIStockTrendView.LongClickUpdateListener {

        void onHeightChanged(int height);

        void onPauseRequested();
    }
}
