/*
 * Runs the minute-chart and K-line tab strip of the stock detail page. Six fragments, two minute
 * charts followed by four K-line charts, are bound to a MarketFragmentTabHost. The tab at the last
 * title index opens a popup of sub-options that change the K-line type of the fragment on that
 * tab. The chosen tab and the last popup pick sit in static fields, so they carry over to later
 * panel instances. Tab changes, popup picks and data updates flow through selectMainTab, showTab,
 * refreshCurrentFragment and pushDataToFragment. These keep the tab styling, the SceneKpmsPanel
 * indicator selection and the current fragment's data in step, and initView must come first
 * because they all read tabHost.
 */
package com.velrodor.market.stock.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketStockTrendLongClickView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.IndexPainter;

/**
 * 个股详情分时k线
 */
public final class StockTrendPanel implements View.OnClickListener, SceneKpmsPanel.Host,
        MarketFragmentTabHost.OnTabChangedListener, UPMarketUIStockTrendView.TrendViewCallback {
    /**
     * Static, so it is shared across instances, and it indexes fragments. applyForceShowTab sets
     * it to 0 for the minute chart and 2 for the day K-line.
     */
    private static int selectedTab = 0;
    /**
     * A one-shot request. applyForceShowTab clears it after reading it, whether or not the name
     * matched.
     */
    private static String forceShowTab = null;
    /**
     * Starts at -1, meaning no sub-option. subOptionClickListener overwrites it with each popup
     * pick, so from then on it holds the last pick. updateTabStyles copies it into subOptionIndex
     * whenever the popup tab is selected.
     */
    private static int noSubOption = -1;

    private final Context context;
    private final Fragment hostFragment;
    private final boolean landscape;

    /**
     * Set through the callback setter and restored from the display-arguments bundle.
     * getDisplayArguments saves it under "mask_data".
     */
    private UPMarketData maskData;
    private UPMarketData data;
    private MarketFragmentTabHost tabHost;
    private String[] tabTitles;
    private String[] subOptionTitles;
    /**
     * The order fixes each tab's meaning. Indexes 0 and 1 are minute fragments built with 1 and 5,
     * and indexes 2 to 5 are K-line fragments. isRTMinuteTab, isDayKLineTab and isKLineTab all
     * depend on this order.
     */
    private MarketBaseFragment[] fragments = new MarketBaseFragment[]{
            MarketStockMinuteFragment.newInstance(1, this),
            MarketStockMinuteFragment.newInstance(5, this),
            MarketStockKLineFragment.newInstance(1, this),
            MarketStockKLineFragment.newInstance(2, this),
            MarketStockKLineFragment.newInstance(3, this),
            MarketStockKLineFragment.newInstance(4, this),
    };

    private MarketStockTrendLongClickView longClickView;
    private final SceneKpmsPanel indicatorManager;
    /**
     * Set in initView to the last title index, which is the only tab that opens the sub-option
     * popup.
     */
    private int popupTabIndex;

    /**
     * -1 shows the tab's default title. Values 0 to 4 index subOptionTitles and pick the K-line
     * type in applyKLineType.
     */
    private int subOptionIndex = noSubOption;
    private FocusPopupWindow popupWindow;

    private SwitchLandPortListener landPortListener;

    public StockTrendPanel(Fragment fragment, SwitchLandPortListener listener) {
        hostFragment = fragment;
        landPortListener = listener;
        context = fragment.getContext();
        // Captured once, so an orientation change needs a new panel for the layout and popup
        // behaviour to follow it.
        landscape = StockFormatUtils.isLandscape(context);
        indicatorManager = new SceneKpmsPanel(context, this);
    }

    /**
     * 通过这个方法强制切换到某个Tab下
     *
     * @param tabName 分时：minute；日K：day
     */
    public static void setForceShowTab(String tabName) {
        forceShowTab = tabName;
    }

    /**
     * 设置行情数据
     *
     * @param marketData 行情数据
     */
    public void setData(UPMarketData marketData) {
        data = marketData;
        // The indicator panel receives the data before the fragment does, so a later indicator
        // selection sees the same data.
        indicatorManager.setMarketData(marketData);
        pushDataToFragment();
    }

    /**
     * 移除所有的分时k线界面Fragment
     */
    public void removeAllFragments() {
        tabHost.removeAllFragments();
    }

    /**
     * 初始化View
     *
     * @param root       根View
     * @param marketData 行情数据
     */
    public void initView(View root, UPMarketData marketData) {
        data = marketData;

        tabTitles = context.getResources().getStringArray(R.array.up_market_stock_trend_tab_titles);
        subOptionTitles = context.getResources().getStringArray(R.array.up_market_stock_minute_option);
        // The last title becomes the popup tab. With the six fragments, a six-title array puts it
        // on the last K-line fragment.
        popupTabIndex = tabTitles.length - 1;

        tabHost = root.findViewById(R.id.up_market_stock_trend_tab);
        // The host must hold the fragments before initTabs builds tab views and calls showTab.
        tabHost.setup(hostFragment.getChildFragmentManager(), R.id.up_market_stock_trend_fragment, fragments);
        tabHost.setOnTabChangedListener(this);

        longClickView = root.findViewById(R.id.up_market_stock_trend_long_click_view);
        longClickView.setOnClickListener(this);

        adjustTrendHeight(root);

        setupSceneEntrance(root, marketData);

        indicatorManager.bindView(root, marketData);

        // Must run before initTabs, so that showTab(selectedTab) uses a forced tab instead of the
        // remembered one.
        applyForceShowTab();

        initTabs();
    }

    private void adjustTrendHeight(View root) {
        int screenHeight = DisplayUtils.getScreenHeight(context);

        if (landscape) {
            // In landscape the chart fills what is left of the screen. Example: a height of 1080
            // with a 300 px panel and a 120 px tab strip gives a 660 px chart.
            int panelHeight = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_handicap_height_land);
            int tabHeight = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_tab_height);
            root.findViewById(R.id.up_market_stock_trend_fragment).getLayoutParams().height = screenHeight - panelHeight - tabHeight;
        } else {
            // In portrait, only screens shorter than 1920 px get the small dimension; taller
            // screens keep the layout's own height.
            if (screenHeight < 1920) {
                root.findViewById(R.id.up_market_stock_trend_fragment).getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_fragment_small_height);
            }
        }
    }

    private void setupSceneEntrance(View root, UPMarketData marketData) {
        // The entrance views are null-checked, so a layout without them is skipped quietly.
        if (!StockUtils.isHSMarket(marketData.setCode) || marketData.category == 9 || marketData.category == 17) { // 非沪深市场或类型为9、17时隐藏入口
            View container = root.findViewById(R.id.up_market_stock_scene_container);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        } else {
            View sceneGpc = root.findViewById(R.id.up_market_stock_scene_gpc);
            if (sceneGpc != null) {
                sceneGpc.setOnClickListener(this);
            }
        }
    }

    private void initTabs() {
        View[] tabViews = new View[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i] = LayoutInflater.from(context).inflate(R.layout.up_market_stock_trend_tab_item, null);
            ((TextView) tabViews[i].findViewById(R.id.up_market_tab_title)).setText(tabTitles[i]);

            // Only the popup tab shows the extra "more" marker.
            if (isSubOptionTab(i)) {
                tabViews[i].findViewById(R.id.up_market_tab_more).setVisibility(View.VISIBLE);
            }
        }

        tabHost.initTabView(tabViews);
        // Opens the remembered tab, or the forced one just applied.
        showTab(selectedTab);
    }

    private void applyForceShowTab() {
        if (forceShowTab != null) {
            // Only "minute" and "day" are recognised. Any other name leaves selectedTab unchanged.
            if ("minute".equals(forceShowTab)) {
                selectedTab = 0;
            } else if ("day".equals(forceShowTab)) {
                selectedTab = 2;
            }
        }
        forceShowTab = null;
    }

    /**
     * 开始刷新数据
     *
     * @param type 刷新类型
     */
    public void startRefreshData(int type) {
        // Null-checked here, unlike refreshCurrentFragment, which calls the fragment directly.
        MarketBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.startRefreshData(type);
        }
    }

    /**
     * 设置所有Fragment的可激活状态
     *
     * @param ok true表示可激活
     */
    public void setActiveState(boolean ok) {
        // Every fragment gets the flag as given, with no visibility check.
        for (MarketBaseFragment fragment : fragments) {
            fragment.setActiveState(ok);
        }
    }

    /**
     * 激活当前显示的分时或k线
     */
    public void onActive() {
        // If the host already shows the remembered tab, only the fragment is refreshed. On the
        // popup tab this shortcut applies only while subOptionIndex equals noSubOption. Every
        // other case runs selectMainTab, which redoes styling, fragment switching and the data
        // push.
        boolean sameTab = tabHost.getCurrentTab() == selectedTab;
        if (isSubOptionTab(selectedTab)) {
            boolean notSwitchTitle = subOptionIndex == noSubOption;
            if (sameTab && notSwitchTitle) {
                refreshCurrentFragment();
                return;
            }
        } else if (sameTab) {
            refreshCurrentFragment();
            return;
        }
        selectMainTab(selectedTab);
    }

    private void refreshCurrentFragment() {
        // The indicator selection is updated first, then the fragment is activated. Last, the
        // K-line type is reapplied, because the fragment may have been rebuilt or reactivated.
        indicatorManager.selectIndex(isKLineTab(), tabHost.getCurrentTab());
        MarketBaseFragment fragment = getCurrentFragment();
        fragment.onActive();

        if (fragment instanceof MarketStockKLineFragment) {
            applyKLineType((MarketStockKLineFragment) fragment);
        }
    }

    /**
     * When selectIndex is true, the current chart kind and tab index are first passed to the
     * indicator panel, and then all fragments are told to reload.
     */
    public void onIndexSettingChanged(boolean selectIndex) {
        if (selectIndex) {
            indicatorManager.onIndexSelected(isKLineTab(), tabHost.getCurrentTab());
        }
        onIndexSettingChanged();
    }

    @Override
    public void onIndexSettingChanged() {
        // Every fragment is notified, not only the one showing, so hidden tabs are already current
        // when selected.
        for (MarketBaseFragment fragment : fragments) {
            if (fragment instanceof MarketStockMinuteFragment) {
                ((MarketStockMinuteFragment) fragment).onIndexSettingChanged();
            } else if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).onIndexSettingChanged();
            }
        }
    }

    private void applyKLineType(MarketStockKLineFragment fragment) {
        // K-line types are changed only on the popup tab. The other K-line tabs keep the types
        // they were built with.
        if (!isSubOptionTab(tabHost.getCurrentTab())) {
            return;
        }

        // subOptionIndex 1 to 4 maps to types 5 to 8, and any other value, including -1 and 0,
        // maps to 4. Example: picking the fourth entry (index 3) calls setType(7).
        if (subOptionIndex == 1) {
            fragment.setType(5);
        } else if (subOptionIndex == 2) {
            fragment.setType(6);
        } else if (subOptionIndex == 3) {
            fragment.setType(7);
        } else if (subOptionIndex == 4) {
            fragment.setType(8);
        } else {
            fragment.setType(4);
        }
    }

    @Override
    public void onCrossStateChanged(boolean isCrossState) {
        // Null before initView, so cross-state callbacks arriving earlier are ignored.
        if (longClickView != null) {
            longClickView.setVisibility(isCrossState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClickIndexName(boolean isMainTrend, int index) {
        // The indicator panel switches the index, and a fixed-id click statistic is recorded.
        indicatorManager.switchIndex(isMainTrend, index);
        StatsManager.uiClick("1016057");
    }

    @Override
    public void onClickIndexSetting(boolean isMainTrend, int index) {
        indicatorManager.showIndexList(isMainTrend, index, landscape);
        // The main chart records one id. Sub-chart indexes 0 to 3 each record their own id, and
        // other indexes record nothing.
        if (isMainTrend) {
            StatsManager.uiClick("1016050");
        } else {
            if (index == 0) {
                StatsManager.uiClick("1016051");
            } else if (index == 1) {
                StatsManager.uiClick("1016052");
            } else if (index == 2) {
                StatsManager.uiClick("1016053");
            } else if (index == 3) {
                StatsManager.uiClick("1016054");
            }
        }
    }

    @Override
    public void onClickLockView(int mode) {
        // The checks run in order and only the first match navigates. Modes 6 and 7 are tested
        // only after the three IndexHelper checks fail, and any other mode does nothing.
        if (IndexHelper.isL2Index(mode)) {
            UrlNavigator.navigate(context, "https://cdn.market.example/acm/201907/l2jybh5/index.html");
        } else if (IndexHelper.isVipIndex(mode)) {
            UrlNavigator.navigate(context, ServerUrls.getVipURL(context));
        } else if (IndexHelper.isCjddIndex(mode)) {
            UrlNavigator.navigate(context, "https://cdn.market.example/acm/201904/cjddtowh5/index.html");
        } else if (mode == 6) {
            UrlNavigator.navigate(context, "https://range.market.example/index.html");
        } else if (mode == 7) {
            UrlNavigator.navigate(context, "https://timeshare.market.example/index.html");
        }
    }

    @Override
    public void onClickMainGraph() {
        // Tapping the main chart always switches to index 0 on the main trend.
        indicatorManager.switchIndex(true, 0);
    }

    @Override
    public void onClickViceGraph(int index) {
        indicatorManager.switchIndex(false, index);
    }

    @Override
    public void updateTrendLongClickView(IndexPainter.PointData data) {
        if (longClickView != null) {
            longClickView.setData(data);
        }
    }

    @Override
    public void onSwitchLandPort() {
        if (landPortListener != null) {
            landPortListener.onSwitchLandPort();
        }
    }

    @Override
    public void setMaskData(UPMarketData marketData) {
        maskData = marketData;
    }

    @Override
    public UPMarketData getMaskData() {
        return maskData;
    }

    @Override
    public void onClick(View v) {
        // Two views share this listener: the stock-pool entrance and the shade view of the
        // sub-option popup, which closes the popup.
        if (v.getId() == R.id.up_market_stock_scene_gpc) { // 个股池
            UrlNavigator.navigate(context, "https://webshare.market.example/share/pool");
            StatsManager.uiClick("1016058");
        } else if (v.getId() == R.id.up_market_shader_view) {
            dismissPopup();
        }
    }

    @Override
    public MarketBaseFragment getCurrentFragment() {
        // The current tab index must stay below the six fragments in the array.
        return fragments[tabHost.getCurrentTab()];
    }

    @Override
    public boolean isRTMinuteTab() {
        return tabHost.getCurrentTab() == 0;
    }

    @Override
    public boolean isDayKLineTab() {
        return tabHost.getCurrentTab() == 2;
    }

    private boolean isSubOptionTab(int index) {
        return index == popupTabIndex;
    }

    private boolean isKLineTab() {
        // Relies on the fragment order: every index from 2 up is a K-line fragment.
        return tabHost.getCurrentTab() >= 2;
    }

    @Override
    public void onTabChanged(int which) {
        // Tapping the popup tab only opens the popup and leaves selectedTab unchanged. The tab is
        // actually selected in subOptionClickListener.
        if (isSubOptionTab(which)) {
            showSubOptionPopup();
        } else {
            selectMainTab(which);
        }
    }

    private void selectMainTab(int which) {
        // Static, so the choice also becomes the starting tab of later panel instances.
        selectedTab = which;
        showTab(selectedTab);
    }

    private void showTab(int which) {
        // Styling uses selectedTab rather than which. Every caller passes selectedTab, so the two
        // agree.
        updateTabStyles(selectedTab);
        tabHost.showFragment(which);
        refreshCurrentFragment();
        pushDataToFragment();
    }

    private void updateTabStyles(int selected) {
        // Dimensions come back in pixels and are applied with COMPLEX_UNIT_PX, so they are not
        // scaled a second time.
        int normalSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_tab_title_size);
        int selectSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_tab_title_selected_size);

        for (int i = 0; i < tabHost.getTabCount(); i++) {
            View tab = tabHost.getTab(i);
            TextView title = tab.findViewById(R.id.up_market_tab_title);
            View indicator = tab.findViewById(R.id.up_market_tab_indicator);
            if (i == selected) {
                title.setSelected(true);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectSize);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                indicator.setVisibility(View.VISIBLE);
            } else {
                title.setSelected(false);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
                title.setTypeface(Typeface.DEFAULT);
                indicator.setVisibility(View.GONE);
            }
        }

        // While noSubOption is still -1, the selected popup tab keeps its default title. After a
        // pick it shows that pick's title.
        setSubOptionIndex(isSubOptionTab(selected) ? noSubOption : -1); // 选中子菜单Tab时显示所选子项标题，否则恢复默认标题
    }

    private void pushDataToFragment() {
        MarketBaseFragment fragment = getCurrentFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) fragment).setData(data);
        } else if (fragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) fragment).setData(data);
        }
    }

    private View getPopupTab() {
        return tabHost.getTab(popupTabIndex);
    }

    /**
     * A negative index restores the default title. Any other index must be below the length of
     * subOptionTitles.
     */
    private void setSubOptionIndex(int index) {
        subOptionIndex = index;
        ((TextView) getPopupTab().findViewById(R.id.up_market_tab_title)).setText(index < 0 ? tabTitles[popupTabIndex] : subOptionTitles[index]);
    }

    private void dismissPopup() {
        // The reference is cleared only when the popup was showing. A popup that is already
        // dismissed stays referenced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void showSubOptionPopup() {
        View root = LayoutInflater.from(context).inflate(R.layout.up_market_stock_minute_popup_view, null);
        root.findViewById(R.id.up_market_shader_view).setOnClickListener(this);
        // Five fixed title views, so subOptionTitles must hold at least five entries.
        TextView[] titles = new TextView[]{
                (TextView) root.findViewById(R.id.up_market_title_1),
                (TextView) root.findViewById(R.id.up_market_title_2),
                (TextView) root.findViewById(R.id.up_market_title_3),
                (TextView) root.findViewById(R.id.up_market_title_4),
                (TextView) root.findViewById(R.id.up_market_title_5)
        };

        for (int i = 0; i < titles.length; i++) {
            // The tag holds the position that subOptionClickListener reads back.
            titles[i].setTag(i); // 仅作为记录位置使用
            titles[i].setText(subOptionTitles[i]);
            titles[i].setOnClickListener(subOptionClickListener);
            // Highlights the current pick. With subOptionIndex at -1, nothing is highlighted.
            if (i == subOptionIndex) {
                titles[i].setSelected(true);
            }
        }

        View tab = getPopupTab();
        int[] location = new int[2];
        tab.getLocationOnScreen(location);

        ViewGroup.LayoutParams params = root.findViewById(R.id.up_market_content_view).getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).leftMargin = location[0] + tab.getWidth() / 2 - 2 * params.width / 3;

        // Full-screen and focusable. The background drawable and setOutsideTouchable let outside
        // taps close it, and the shade view closes it through onClick.
        popupWindow = new FocusPopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        popupWindow.showAsDropDown(tab);
    }

    private View.OnClickListener subOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pick is stored in the static noSubOption, so updateTabStyles and onActive read
            // it later.
            noSubOption = (Integer) v.getTag();
            dismissPopup();
            setSubOptionIndex(noSubOption);
            // Already on the popup tab, the fragment is refreshed in place with the new K-line
            // type. Otherwise selectMainTab switches to the popup tab, and its showTab refreshes
            // and pushes the data.
            if (isSubOptionTab(tabHost.getCurrentTab())) {
                refreshCurrentFragment();
                pushDataToFragment();
            } else {
                selectMainTab(popupTabIndex);
            }
        }
    };

    public void setDisplayArguments(Bundle args) {
        // A null bundle leaves both the fragment state and maskData untouched.
        if (args == null) {
            return;
        }

        for (int i = 0; i < fragments.length; i++) {
            // The keys match getDisplayArguments. A missing "key_i" entry hands null to that
            // fragment.
            fragments[i].setDisplayArguments(args.getBundle("key_" + i));
        }
        // Overwrites maskData, setting it to null when the bundle has no "mask_data".
        this.maskData = args.getParcelable("mask_data");
    }

    public Bundle getDisplayArguments() {
        Bundle result = new Bundle();
        // Fragments that return null are left out of the bundle, and setDisplayArguments then
        // gives them null back.
        for (int i = 0; i < fragments.length; i++) {
            Bundle resultArg = fragments[i].getDisplayArguments();
            if (resultArg == null) {
                continue;
            }
            result.putBundle("key_" + i, resultArg);
        }

        if (maskData != null) {
            result.putParcelable("mask_data", maskData);
        }
        return result;
    }

    /**
     * Implemented by the host. onSwitchLandPort forwards to it when it is not null.
     */
    public interface SwitchLandPortListener {
        /**
         * 切换横竖屏
         */
        void onSwitchLandPort();
    }
}
