/*
 * Builds the trade tabs of the stock detail page. initView picks the tab titles and fragment set
 * from the market and the Level-2 status, installs them in a MarketFragmentTabHost, and reopens
 * the tab last chosen for that mode. Tab changes and setData both end in pushDataToFragment, which
 * hands the current UPMarketData only to the fragment the host is showing. Visibility and the
 * active flag are combined, so a fragment is active only while the panel is both active and
 * visible. initView must run before the other instance methods, since they read tabHost, fragments
 * and contentView.
 */
package com.velrodor.market.stock.tab;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketManager;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.stock.fragment.MarketStockBulkFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUIFiveFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITenFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITickFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITransFragment;

/**
 * 个股详情交易盘口
 */
public final class StockTradePanel implements MarketFragmentTabHost.OnTabChangedListener, UPMarketUIFiveFragment.FiveCallback, UPMarketUITenFragment.TenCallback, UPMarketUITransFragment.TransCallback {
    /**
     * Static, so it is shared by every panel instance. It is indexed by tabMode (0 to 2) and holds
     * the last tab chosen in each mode. A new panel for another stock therefore opens on the same
     * tab.
     */
    private static int[] selectedTabs = new int[3];

    private final Context context;
    private final Fragment hostFragment;

    /**
     * Also serves as the index into selectedTabs. It is set only by initView.
     */
    private int tabMode = 0;    /* 交易盘口模式，0:非沪深市场; 1:沪深市场; 2:沪深市场且L2在线 */
    /**
     * Stays null until setData is called, and is passed to the fragments as is.
     */
    private UPMarketData data;

    private View contentView;
    private MarketFragmentTabHost tabHost;
    private String[] tabTitles;
    private UPMarketUIBaseFragment[] fragments;
    /**
     * Kept apart from the view's visibility, so setVisible and setActiveState can each combine the
     * two.
     */
    private boolean active;

    /**
     * The context is read once here and is later used for resources and inflation.
     */
    public StockTradePanel(Fragment fragment) {
        hostFragment = fragment;
        context = fragment.getContext();
    }

    /**
     * 设置交易盘口数据
     *
     * @param data 交易盘口数据
     */
    public void setData(UPMarketData data) {
        // Only the fragment that is showing receives the data now. Other tabs get it when showTab
        // pushes it on their selection.
        this.data = data;
        pushDataToFragment();
    }

    /**
     * 初始化View
     *
     * @param root   根View
     * @param market 市场类型
     */
    public void initView(View root, int market) {
        // Example: an HS market with L2 supported and online gets ten-level, trans and bulk
        // fragments with tabMode 2. Without L2 it gets five-level, tick and bulk with tabMode 1.
        // Any other market gets only five-level and tick.
        if (StockUtils.isHSMarket(market)) {
            if (MarketManager.isSupportL2() && MarketManager.isL2Online()) {
                tabTitles = context.getResources().getStringArray(R.array.up_market_stock_trade_hs_l2_tab_titles);
                fragments = new UPMarketUIBaseFragment[]{
                        UPMarketUITenFragment.newInstance(this),
                        UPMarketUITransFragment.newInstance(this),
                        new MarketStockBulkFragment()
                };
                // Tab index i maps to both tabTitles[i] and fragments[i], so the string array must
                // list titles in the same order and number as the fragments.
                tabMode = 2;
            } else {
                tabTitles = context.getResources().getStringArray(R.array.up_market_stock_trade_hs_tab_titles);
                fragments = new UPMarketUIBaseFragment[]{
                        UPMarketUIFiveFragment.newInstance(this),
                        new UPMarketUITickFragment(),
                        new MarketStockBulkFragment()
                };
                tabMode = 1;
            }
        } else {
            tabTitles = context.getResources().getStringArray(R.array.up_market_stock_trade_tab_titles);
            fragments = new UPMarketUIBaseFragment[]{
                    UPMarketUIFiveFragment.newInstance(this),
                    new UPMarketUITickFragment()
            };
            tabMode = 0;
        }

        // The host must be set up with the fragments before initTabViews, because that step
        // inflates tab views into it and shows a tab.
        tabHost = root.findViewById(R.id.up_market_stock_trade_tab);
        tabHost.setup(hostFragment.getChildFragmentManager(), R.id.up_market_stock_trade_fragment, fragments);
        tabHost.setOnTabChangedListener(this);
        contentView = root.findViewById(R.id.up_market_stock_trade_content);
        // Forced visible on every init, whatever an earlier setVisible call chose.
        contentView.setVisibility(View.VISIBLE);

        initTabViews();
    }

    private void initTabViews() {
        // One tab view is inflated per title, so the title count sets the tab count that
        // updateTabSelection iterates.
        View[] tabViews = new View[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i] = LayoutInflater.from(context).inflate(R.layout.up_market_stock_trade_tab_item, null);
            ((TextView) tabViews[i].findViewById(R.id.up_market_tab_title)).setText(tabTitles[i]);
        }
        tabHost.initTabView(tabViews);
        // Example: if the last choice in mode 1 was tab 2, a new HS panel without L2 opens on the
        // bulk fragment.
        showTab(selectedTabs[tabMode]);
    }

    /**
     * 设置View的可见性
     *
     * @param isVisible true， View可见；false，View不可见
     */
    public void setVisible(boolean isVisible) {
        // Hiding the panel deactivates every fragment even while active is true. Showing it
        // reactivates them only if setActiveState last passed true.
        contentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        for (UPMarketUIBaseFragment fragment : fragments) {
            fragment.setActiveState(active && isVisible);
        }
    }

    /**
     * 获取个股详情交易盘口View的可见性
     *
     * @return 如果可见，返回true；否则，返回false
     */
    public boolean isVisible() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置交易盘口的可激活状态
     *
     * @param active 如果是可激活的，给个true，否则false
     */
    public void setActiveState(boolean active) {
        // isVisible() reads the content view, so a panel that is active but hidden leaves its
        // fragments inactive.
        this.active = active;
        for (UPMarketUIBaseFragment fragment : fragments) {
            fragment.setActiveState(active && isVisible());
        }
    }

    /**
     * 激活交易盘口
     */
    public void onActive() {
        // selectedTabs is static, so another panel instance may have changed the remembered tab
        // for this mode. If the host now shows a different tab, onTabChanged is replayed to switch
        // to it.
        int selectedTab = selectedTabs[tabMode];
        if (tabHost.getCurrentTab() != selectedTab) {
            onTabChanged(selectedTab);
        }
    }

    @Override
    public boolean canShowTenEntrance(Context context, UPMarketData marketData) {
        // Shown only when AppConfig.isUTGOrUTeachApp is false and the category passes
        // StockUtils.isHSABGroup.
        return !AppConfig.isUTGOrUTeachApp(context) && StockUtils.isHSABGroup(marketData.category);
    }

    @Override
    public void gotoTenActivePage(Context context) {
        // Opens a fixed web page through UrlNavigator, then records a click statistic under a
        // fixed id.
        UrlNavigator.navigate(context, "https://cdn.market.example/acm/201904/level2thh5/index.html");
        StatsManager.uiClick("1016036");
    }

    @Override
    public void gotoThousandActivity(Context context, UPMarketData marketData) {
        MarketNavigator.startThousandActivity(context, marketData);
    }

    @Override
    public void gotoTransExplain(Context context) {
        // Opens a fixed explanation page through UrlNavigator.
        UrlNavigator.navigate(context, "https://cdn.market.example/L2_server/v5/list_sd.html?nav=zbcj");
    }

    @Override
    public void onTabChanged(int which) {
        // Records the choice for the current mode before showing it, so onActive and later panels
        // reopen this tab.
        selectedTabs[tabMode] = which;
        showTab(which);
    }

    private void showTab(int which) {
        // The order matters: pushDataToFragment reads the host's current tab, so it must run after
        // showFragment has switched it.
        updateTabSelection(which);
        tabHost.showFragment(which);
        pushDataToFragment();
    }

    private void updateTabSelection(int selected) {
        // Exactly one title, the one at the selected index, ends up selected; all the others are
        // cleared.
        for (int i = 0; i < tabHost.getTabCount(); i++) {
            View tab = tabHost.getTab(i);
            if (i == selected) {
                ((TextView) tab.findViewById(R.id.up_market_tab_title)).setSelected(true);
            } else {
                ((TextView) tab.findViewById(R.id.up_market_tab_title)).setSelected(false);
            }
        }
    }

    private Fragment currentFragment() {
        // Relies on the tab index staying within the fragments array built in initView.
        return fragments[tabHost.getCurrentTab()];
    }

    private void pushDataToFragment() {
        Fragment fragment = currentFragment();
        // Each fragment type has its own setData, so dispatch goes by instanceof. A fragment of
        // any other type receives nothing.
        if (fragment instanceof UPMarketUIFiveFragment) {
            ((UPMarketUIFiveFragment) fragment).setData(data);
        } else if (fragment instanceof UPMarketUITickFragment) {
            ((UPMarketUITickFragment) fragment).setData(data);
        } else if (fragment instanceof UPMarketUITenFragment) {
            ((UPMarketUITenFragment) fragment).setData(data);
        } else if (fragment instanceof UPMarketUITransFragment) {
            ((UPMarketUITransFragment) fragment).setData(data);
        } else if (fragment instanceof MarketStockBulkFragment) {
            ((MarketStockBulkFragment) fragment).setData(data);
        }
    }
}
