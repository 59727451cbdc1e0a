/*
 * Builds the tab strip of a security page. initView picks a list of TabFragments and a tabType
 * from the security's setCode and category, applies any pending forced tab, and installs the
 * fragments and tab views in a MarketFragmentTabHost. The static tabIndexes array keeps the
 * selected tab per tabType across controller instances, so a later page of the same kind reopens
 * on the tab last chosen. Each selection goes through showTab, which restyles the titles, shows
 * the fragment and pushes the current UPMarketData to the shown fragment only. initView must run
 * before setData, onActive, setActiveState or removeAllFragments, because those methods use
 * tabHost or fragments.
 */
package com.velrodor.market.stock.tab;

import android.content.Context;
import android.graphics.Typeface;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.TabFragment;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketBaseWebFragment;
import com.velrodor.market.MarketManager;
import com.velrodor.market.R;
import com.velrodor.market.stock.fragment.MarketStockConstituentFragment;
import com.velrodor.market.stock.fragment.MarketStockMoneyFragment;
import com.velrodor.market.stock.fragment.MarketStockNewsFragment;
import com.velrodor.market.stock.fragment.MarketStockOrderQueueFragment;
import com.velrodor.market.stock.fragment.MarketStockShjSummaryFragment;
import com.velrodor.market.stock.fragment.MarketStockSzbSummaryFragment;
import com.velrodor.market.stock.fragment.MarketStockWebFragment;
import com.velrodor.market.subject.MarketSubjectChangeFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

public final class StockTabController implements MarketFragmentTabHost.OnTabChangedListener {

    // 每种Tab类型当前选中的Tab下标
    private static int[] tabIndexes = new int[]{0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * A one-shot request that is read and then cleared by the next applyForceShowTab call. It is
     * static, so it applies to whichever controller next runs initView.
     */
    private static String forceShowTab = null;

    private final Context context;
    private final Fragment fragment;

    /**
     * An index into tabIndexes. initView sets it to a value from 0 to 11, matching the array's
     * twelve entries.
     */
    private int tabType = 0;
    private UPMarketData data;
    private TabFragment[] fragments;

    private MarketFragmentTabHost tabHost;

    public StockTabController(Fragment fragment) {
        this.fragment = fragment;
        // The context is read once here and later used for inflation, resources and the app-config
        // check.
        this.context = fragment.getContext();
    }

    /**
     * 设置强制显示的Tab
     * <p>
     * {@link #initView(View, UPMarketData)} 方法前调用
     *
     * @param tab 强制显示的Tab
     */
    public static void setForceShowTab(String tab) {
        StockTabController.forceShowTab = tab;
    }

    /**
     * Only the fragment that is currently shown receives the new data. The others receive it from
     * showTab when they are selected.
     */
    public void setData(UPMarketData data) {
        this.data = data;
        this.refreshFragmentData();
    }

    public void removeAllFragments() {
        this.tabHost.removeAllFragments();
    }

    public void initView(View view, UPMarketData data) {
        this.data = data;

        ArrayList<TabFragment> fragments = new ArrayList<>();
        // This branch comes first, so setCode 8 or category 18 wins over the market checks below.
        // It gives a news tab and a summary tab chosen by category, with tabType 7.
        if (data.setCode == 8 || data.category == 18) {
            fragments.add(MarketStockNewsFragment.newInstance(1, data));
            fragments.add(data.category == 18 ? new MarketStockSzbSummaryFragment() : new MarketStockShjSummaryFragment());
            tabType = 7;
        } else if (StockUtils.isHSMarket(data.setCode)) {
            // 沪深市场
            if (data.category == 5) {
                // Only the security with setCode 1 and code "000001" gets the extra leading
                // subject-change tab and tabType 11. Other category-5 securities get tabType 6.
                if (data.setCode == 1 && "000001".equals(data.code)) {
                    fragments.add(MarketSubjectChangeFragment.instance(true));
                    tabType = 11;
                } else {
                    tabType = 6;
                }
                fragments.add(MarketStockNewsFragment.newInstance(1, data));
                fragments.add(new MarketStockMoneyFragment());
            } else if (StockUtils.isBlock(data.category)) {
                fragments.add(new MarketStockConstituentFragment());
                fragments.add(MarketStockNewsFragment.newInstance(1, data));
                if (data.category == 8) {
                    fragments.add(MarketStockWebFragment.newInstance(2, data));
                    tabType = 10;
                } else {
                    tabType = 5;
                }
            } else if (StockUtils.isHSABGroup(data.category)) {
                // The app config changes the tab order. Outside isUTGOrUTeachApp there are eight
                // tabs, including the order queue; inside it there are seven, with the money and
                // type-2 web tabs swapped. tabType also depends on whether L2 is online: 1 or 2
                // for the A group, 3 or 4 otherwise.
                fragments.add(MarketStockWebFragment.newInstance(1, data));
                if (!AppConfig.isUTGOrUTeachApp(context)) {
                    fragments.add(new MarketStockOrderQueueFragment());
                    fragments.add(MarketStockWebFragment.newInstance(2, data));
                    fragments.add(new MarketStockMoneyFragment());
                } else {
                    fragments.add(new MarketStockMoneyFragment());
                    fragments.add(MarketStockWebFragment.newInstance(2, data));
                }
                fragments.add(MarketStockNewsFragment.newInstance(1, data));
                fragments.add(MarketStockNewsFragment.newInstance(2, data));
                fragments.add(MarketStockNewsFragment.newInstance(3, data));
                if (StockUtils.isHSAGroup(data.category)) {
                    fragments.add(MarketStockWebFragment.newInstance(4, data));
                    tabType = MarketManager.isL2Online() ? 2 : 1;
                } else {
                    tabType = MarketManager.isL2Online() ? 4 : 3;
                }
            }
        } else if (data.setCode == 2) {
            fragments.add(MarketStockNewsFragment.newInstance(1, data));
            fragments.add(MarketStockNewsFragment.newInstance(2, data));
            fragments.add(MarketStockWebFragment.newInstance(2, data));
            fragments.add(MarketStockWebFragment.newInstance(3, data));
            fragments.add(MarketStockNewsFragment.newInstance(3, data));
            tabType = 8;
        } else if (StockUtils.isUSMarket(data.setCode)) {
            // 美股市场
            fragments.add(MarketStockNewsFragment.newInstance(1, data));
            fragments.add(MarketStockWebFragment.newInstance(2, data));
            tabType = 9;
        }
        // This fallback covers every security that no branch above filled, including
        // Shanghai/Shenzhen categories that match none of the sub-checks. They get a single news
        // tab with tabType 0.
        if (fragments.isEmpty()) {
            fragments.add(MarketStockNewsFragment.newInstance(1, data));
            tabType = 0;
        }
        this.fragments = fragments.toArray(new TabFragment[fragments.size()]);
        // This must run after fragments and tabType are set and before setupTabs, because
        // setupTabs opens the tab at tabIndexes[tabType].
        applyForceShowTab();

        tabHost = view.findViewById(R.id.up_base_ui_nested_scroll_id_tab);
        // The host receives the same fragments cast to Fragment. The cast fails with
        // ClassCastException for any TabFragment that is not a Fragment.
        tabHost.setup(fragment.getChildFragmentManager(), R.id.up_base_ui_nested_scroll_id_content, createFragments());
        tabHost.setOnTabChangedListener(this);
        setupTabs();
    }

    private Fragment[] createFragments() {
        Fragment[] result = new Fragment[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            result[i] = ((Fragment) fragments[i]);
        }
        return result;
    }

    private void setupTabs() {
        View[] tabViews = new View[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            tabViews[i] = LayoutInflater.from(context).inflate(R.layout.up_market_stock_trend_tab_item, null);
            TextView titleTv = tabViews[i].findViewById(R.id.up_market_tab_title);
            titleTv.setText(fragments[i].getFragmentTitle(context));
            // With exactly two tabs, the indicator gets the two-tab left and right margins.
            if (fragments.length == 2) {
                int margin = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_factor_2_tab_indicator_margin);
                View tabView = tabViews[i].findViewById(R.id.up_market_tab_indicator);
                ((RelativeLayout.LayoutParams) tabView.getLayoutParams()).leftMargin = margin;
                ((RelativeLayout.LayoutParams) tabView.getLayoutParams()).rightMargin = margin;
            }
        }
        // More than six tabs, such as the eight tabs of the A-group layout, use the scrolling tab
        // view, which is given 6 and the screen width.
        if (tabViews.length > 6) {
            tabHost.initScrollTabView(tabViews, 6, DisplayUtils.getScreenWidth(context));
        } else {
            tabHost.initTabView(tabViews);
        }
        // Opens the remembered tab for this tabType. The defaults are 1 for tabTypes 2 and 4 and 0
        // for every other type.
        showTab(tabIndexes[tabType]);
    }

    /**
     * Maps the forced tab name to a fragment class and a type number. The same number is compared
     * with getWebType for web fragments and getNewsType for news fragments. Unknown names select
     * nothing.
     */
    private void applyForceShowTab() {
        Class tabClass = null;
        // 网页或资讯类型
        int webType = 0;
        if (StockTabController.forceShowTab != null) {
            if ("money".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockMoneyFragment.class;
            } else if ("dynamic".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockWebFragment.class;
                webType = 1;
            } else if ("brief".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockWebFragment.class;
                webType = 2;
            } else if ("qa".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockWebFragment.class;
                webType = 4;
            } else if ("news".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockNewsFragment.class;
                webType = 1;
            } else if ("notice".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockNewsFragment.class;
                webType = 2;
            } else if ("research".equals(StockTabController.forceShowTab)) {
                tabClass = MarketStockNewsFragment.class;
                webType = 3;
            }
        }
        // The request is cleared whether or not it matched, so it affects only one initView.
        StockTabController.forceShowTab = null;
        if (tabClass != null) {
            // The comparison uses the exact class, so subclasses never match. The loop does not
            // break: with several matches the last one wins, and with none tabIndexes is
            // unchanged. For example, "news" with tabType 1 outside the UTG config matches the
            // type-1 news fragment at index 4.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i].getClass() == tabClass) {
                    if (tabClass == MarketStockWebFragment.class) {
                        if (((MarketStockWebFragment) fragments[i]).getWebType() == webType) {
                            tabIndexes[tabType] = i;
                        }
                    } else if (tabClass == MarketStockNewsFragment.class) {
                        if (((MarketStockNewsFragment) fragments[i]).getNewsType() == webType) {
                            tabIndexes[tabType] = i;
                        }
                    } else {
                        tabIndexes[tabType] = i;
                    }
                }
            }
        }
    }

    /**
     * Forwards the state to every fragment, whether or not it is shown.
     */
    public void setActiveState(boolean value) {
        for (TabFragment fragment : fragments) {
            fragment.setActiveState(value);
        }
    }

    /**
     * tabIndexes is static, so another page of the same tabType may have changed the index since
     * this host last showed a tab. This call brings the host back in line with it.
     */
    public void onActive() {
        int position = tabIndexes[tabType];
        if (tabHost.getCurrentTab() != position) {
            selectTab(position);
        }
    }

    @Override
    public void onTabChanged(int position) {
        // A user tab change is remembered, shown and reported, in that order.
        selectTab(position);
        reportTabClick(position);
    }

    private void selectTab(int position) {
        tabIndexes[tabType] = position;
        showTab(position);
    }

    /**
     * refreshFragmentData looks up the fragment from the host's current tab, so it runs after
     * showFragment.
     */
    private void showTab(int index) {
        updateTabTitles(index);
        tabHost.showFragment(index);
        refreshFragmentData();
    }

    /**
     * All tabs are restyled on each call. The selected tab gets the larger bold title, and its
     * indicator is shown only when there is more than one tab.
     */
    private void updateTabTitles(int selectIndex) {
        int unselectedSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_tab_title_size);
        int selectedSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_tab_title_selected_size);

        int count = tabHost.getTabCount();
        for (int i = 0; i < count; i++) {
            View tabView = tabHost.getTab(i);
            TextView titleTv = tabView.findViewById(R.id.up_market_tab_title);
            View indicatorView = tabView.findViewById(R.id.up_market_tab_indicator);
            if (i == selectIndex) {
                titleTv.setSelected(true);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                indicatorView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            } else {
                titleTv.setSelected(false);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedSize);
                titleTv.setTypeface(Typeface.DEFAULT);
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    private TabFragment currentFragment() {
        return fragments[tabHost.getCurrentTab()];
    }

    /**
     * Only MarketBaseFragment and MarketBaseWebFragment subclasses receive data here, and any
     * other TabFragment is skipped.
     */
    private void refreshFragmentData() {
        TabFragment fragment = currentFragment();
        if (fragment instanceof MarketBaseFragment) {
            ((MarketBaseFragment) fragment).setData(data);
        } else if (fragment instanceof MarketBaseWebFragment) {
            ((MarketBaseWebFragment) fragment).setData(data);
        }
    }

    /**
     * Sends a click event only for the order queue tab, the money tab, web types 2 and 4, and news
     * types 1 to 3. Any other tab sends nothing.
     */
    private void reportTabClick(int position) {
        if (fragments[position] instanceof MarketStockOrderQueueFragment) {
            StatsManager.uiClick("1016039");
        } else if (fragments[position] instanceof MarketStockMoneyFragment) {
            StatsManager.uiClick("1016044");
        } else if (fragments[position] instanceof MarketStockWebFragment) {
            int type = ((MarketStockWebFragment) fragments[position]).getWebType();
            if (type == 2) {
                StatsManager.uiClick("1016040");
            } else if (type == 4) {
                StatsManager.uiClick("1016045");
            }
        } else if (fragments[position] instanceof MarketStockNewsFragment) {
            int type = ((MarketStockNewsFragment) fragments[position]).getNewsType();
            if (type == 1) {
                StatsManager.uiClick("1016041");
            } else if (type == 2) {
                StatsManager.uiClick("1016042");
            } else if (type == 3) {
                StatsManager.uiClick("1016043");
            }
        }
    }
}
